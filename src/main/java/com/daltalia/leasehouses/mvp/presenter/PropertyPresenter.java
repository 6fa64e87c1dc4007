/*
 * Shows the property notifications list and keeps it in step with the notification store. The
 * constructor registers an observer with NotificationDbDao whose updates reload all notifications
 * into the adapter on the presenter's handler. initView creates that adapter only when a default
 * owner exists, so updates arriving before then are ignored. Clicking an item marks it read,
 * stores it in preferences, then, on the handler, writes it back and opens the detail view;
 * onDestroy unregisters the observer.
 */
package com.daltalia.leasehouses.mvp.presenter;

import android.content.Context;

import com.daltalia.leasehouses.db.NotificationDbDao;
import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.fragment.NotificationsAdapter;
import com.daltalia.leasehouses.model.Notification;
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.mvp.view.PropertyView;
import com.daltalia.leasehouses.observer.ZhihuichengObserverAbstract;
import com.daltalia.leasehouses.preferences.PreferencesUtil;
import com.daltalia.leasehouses.util.Constants;

public class PropertyPresenter extends IPresenterAbs {

	private PropertyView propertyView;
	private OwnersDbDao ownersDbDao;
	private PreferencesUtil preferencesUtil;
	private NotificationDbDao notificationDbDao;
	private NotificationsAdapter notificationAdapter;
	// 新消息观察者
	private ZhihuichengObserverAbstract notifiObserver = null;

	public PropertyPresenter(Context context, PropertyView propertyView) {
		super(context);
		this.propertyView = propertyView;
		this.ownersDbDao = OwnersDbDao.getSingle(context);
		preferencesUtil = PreferencesUtil.getInstance();
		notificationDbDao = NotificationDbDao.getSingle(context);
		//注册观察者
		notifiObserver = new ZhihuichengObserverAbstract() {
			@Override
			public void update(Object arg) {
				// Null until initView has run with a default owner; updates arriving earlier are
				// dropped, and initView reads the whole table anyway.
				if (notificationAdapter != null) {
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							// Reloads the whole table instead of merging in only the new item.
							notificationAdapter.updateData(notificationDbDao.queryAll());
						}
					});
				}
			}
		};
		notificationDbDao.registerNotificationSubject(notifiObserver);
	}
	
	public void initView(){
		Owners owners=ownersDbDao.getDefaultOwners();
		if(owners!=null){
			propertyView.onAreaNameChange(owners.getAreaName());
			
			notificationAdapter = new NotificationsAdapter(getContext(),	notificationDbDao.queryAll());
			propertyView.onNotificationAdapterChange(notificationAdapter);
			
		}
	}
	
	/**
	 * 界面销毁时注销观察者
	 */
	public void onDestroy(){
		notificationDbDao.unRegisterNotificationSubject(notifiObserver);
	}
	
	public void onItemClick(int position){
		// Requires initView to have created the adapter; position indexes the adapter's current
		// data.
		final Notification notify = (Notification) notificationAdapter.getItem(position);
		notify.setIsNew(Constants.NOTIFICATION_ISREAD);
		// Stored under "content" before the switch below, so it is already in place when the
		// detail view opens.
		preferencesUtil.setTempVariate("content", notify);
		// The database write and the screen switch are posted together, so the update runs before
		// the switch.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				notificationDbDao.update(notify);
				propertyView.switchToNotifyDetail();
			}
		});
	}
}

/*
 * Drives the home screen: initView reads the default owner from the owners store. When an owner
 * exists, it shows the area name and starts a repeating timer task that builds a fresh QR bitmap
 * through the open-door helper and hands it to the view. With no owner, it asks the view for its
 * stock QR image instead. The open-door button checks the same default owner: it routes to login
 * when there is none, and otherwise opens the door through the shared listener if the helper
 * allows it. The timer and its task are shared state that startUpdateQRCodeTimer replaces, and a
 * running timer keeps firing until stopUpdateQRCodeTimer is called.
 */
package com.daltalia.leasehouses.mvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.activity.KMOpenDoorStateListener;
import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.fragment.OnSwitchFragmentListener;
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.mvp.view.HomeView;
import com.daltalia.leasehouses.opendoor.RalreliaOpenDoorHelper;
import com.daltalia.leasehouses.preferences.PreferencesUtil;
import com.daltalia.leasehouses.util.L;
import com.daltalia.leasehouses.util.QRUtils;

import java.util.Timer;
import java.util.TimerTask;

public class HomePresenter extends IPresenterAbs{

	private HomeView homeView=null;
	private OwnersDbDao ownersDbDao=null;
	//扫码定时刷新
	private Timer updateQRTimer=null;
	/**
	 * Task currently scheduled on updateQRTimer; a new instance is created on every start because
	 * a TimerTask cannot be scheduled a second time.
	 */
	private UpdateQRCodeTask updateQRTask=null;
	private PreferencesUtil preferencesUtil=null;
	private RalreliaOpenDoorHelper openDoorHelper=null;
	/**
	 * Static, so each new HomePresenter replaces the single listener held by the class; it is
	 * passed to openDoor on every button press.
	 */
	private static KMOpenDoorStateListener openStateListener;
	

	public HomePresenter(Context context,HomeView homeView) {
		super(context);
		this.homeView=homeView;
		ownersDbDao=OwnersDbDao.getSingle(context);
		openStateListener = new KMOpenDoorStateListener(context);
		preferencesUtil=PreferencesUtil.getInstance();
		openDoorHelper=RalreliaOpenDoorHelper.getSingle(context);
	}
	
	public void initView(){
		L.i("initView");
		// The default owner doubles as the logged-in check: null means no account, so the refresh
		// timer is not started and the placeholder QR is shown.
		Owners owners=ownersDbDao.getDefaultOwners();
		if(owners!=null){
			homeView.updateAreaName(owners.getAreaName());
			
			homeView.updateViewBackImage(null);
			startUpdateQRCodeTimer();
			
		}else{
			homeView.loadQRImage();
		}
		
		homeView.loadLeftImage();
		homeView.loadRightImage();
		homeView.updateOpenDoorView(R.drawable.icon_opendoor_welcome);
	}

	
	public void clickOpenDoorBtn(){
		L.i("BORTURN","onClickOpenDoor");
		// Re-queried on each click rather than cached, so a login or logout since initView is
		// taken into account.
		if(ownersDbDao.getDefaultOwners()==null){
			//未登录
			homeView.switchToFragment(OnSwitchFragmentListener.CODE_SWITCH_LOGIN);
			homeView.show(R.string.show_login);
		}else{
			String lingId=preferencesUtil.getLingLingId(getContext());
			// When the helper refuses, only a message is shown, yet the animation below still runs
			// in both branches.
			if(openDoorHelper.isAllowOpenDoor()){
				openDoorHelper.openDoor(lingId,openStateListener);
			}else{
				homeView.show(R.string.show_open_time_limit);
			}
			
			homeView.startOpenDoorAnimation();
		}
	}
	
	/**
	 * 启动自动刷新二维码定时器
	 */
	private void startUpdateQRCodeTimer() {
		L.i("startUpdateQRCodeTimer");
		// Cancels any earlier timer first, so repeated initView calls never leave two timers
		// refreshing the QR at the same time.
		stopUpdateQRCodeTimer();
		updateQRTimer = new Timer("TIMER_UPDATE_QR");
		updateQRTask = new UpdateQRCodeTask();
		// The first run is immediate (delay 0), then it repeats every interval; the value read
		// with 3*60 as its second argument is in seconds and is multiplied by 1000 for
		// milliseconds, e.g. 180 gives a period of 180000 ms.
		updateQRTimer.schedule(updateQRTask, 0, preferencesUtil.getQrRefreshInterval(getContext(), 3*60)*1000);
	}
	
	/**
	 * 停止自动刷新二维码定时器
	 */
	public void stopUpdateQRCodeTimer() {
		if (updateQRTimer != null) {
			// purge drops cancelled tasks from the queue and cancel stops the timer thread; a task
			// already executing is allowed to finish.
			updateQRTimer.purge();
			updateQRTimer.cancel();
			updateQRTimer = null;
		}
	}
	
	/**
	 * run executes on the timer's background thread, not the UI thread, and calls homeView from
	 * there.
	 */
	private class UpdateQRCodeTask extends TimerTask {
		@Override
		public void run() {
			// Checked on every tick, so once opening is no longer allowed the QR falls back to the
			// stock image while the timer keeps running.
			if(!openDoorHelper.isAllowOpenDoor()){
				//超出使用时间 加载默认图片
				homeView.loadQRImage();
				return;
			}
			
			
			String lingId=preferencesUtil.getLingLingId(getContext());
			// The same interval value that sets the timer period is passed to creatUserQR.
			int interval=preferencesUtil.getQrRefreshInterval(getContext(), 3*60);
			String qrContent=openDoorHelper.creatUserQR(interval,lingId);
			Bitmap bitmap=null;
			if(qrContent!=null){
				try {
					// Encodes with 600 as the size argument and the app icon bitmap as the third
					// argument; any exception leaves bitmap null.
					bitmap=QRUtils.encodeToQR(qrContent, 600, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Both a null QR string and a failed encode end here with the stock image.
			if(bitmap!=null){
				homeView.updateQRImage(new BitmapDrawable(bitmap));
			}else{
				homeView.loadQRImage();
			}
				
		}
	
	}
	
}

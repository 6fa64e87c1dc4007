/*
 * Lists every stored notification in a screen that can show over the lock screen, and opens the
 * chosen one in HomeActivity. onCreate binds the list and the NotificationDbDao. initNotifications
 * then loads all rows into notifyList and builds a fresh NotifyAdapter on them. onNewIntent
 * repeats that load, so a relaunch shows the current rows. A tap reads the same notifyList the
 * adapter was built from, so positions match.
 */
package com.daltalia.leasehouses.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.db.NotificationDbDao;
import com.daltalia.leasehouses.fragment.OnSwitchFragmentListener;
import com.daltalia.leasehouses.model.Notification;

import java.util.List;

/**
 * @Description 个人通知栏弹出的activity
 */
public class NotificationPopupsActivity extends BaseActivity {

	private ListView notifyLv = null;
	private NotificationDbDao notifyDao = null;
	private List<Notification> notifyList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 点亮屏幕
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// The window flags above are added before the content view is set, so this screen can wake
		// the device and appear over the keyguard.
		setContentView(R.layout.activity_popups_notification);
		// init must run first, since initNotifications reads from notifyDao and fills notifyLv.
		init();
		initNotifications();
	}

	/**
	 * 初始化控件和数据库Dao
	 */
	private void init() {
		notifyLv = (ListView) findViewById(R.id.activity_popups_notification_lv);
		notifyDao = NotificationDbDao.getSingle(NotificationPopupsActivity.this);
	}

	/**
	 * 初始化通知列表
	 */
	private void initNotifications() {
		notifyList = notifyDao.queryAll();
		NotifyAdapter notifyAdapter = new NotifyAdapter(getBaseContext(),
				notifyList);
		notifyLv.setAdapter(notifyAdapter);
		notifyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes notifyList, which initNotifications replaces together with the
				// adapter, so the row shown and the row opened are the same.
				Notification notify = notifyList.get(position);
				Intent intent = new Intent(NotificationPopupsActivity.this,
						HomeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("id", notify.getId());
				// HomeActivity gets the row id and a fragment code asking for the
				// notification-detail fragment. finish() then closes this popup.
				bundle.putInt(HomeActivity.KEY_SAVEDFRAGMENTCODE, OnSwitchFragmentListener.CODE_SWITCH_NOTIFICATION_DETAIL);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initNotifications();
	}

	private class NotifyAdapter extends BaseAdapter {
		Context context = null;
		List<Notification> notifyList = null;

		public NotifyAdapter(Context context, List<Notification> notifyList) {
			this.context = context;
			this.notifyList = notifyList;
		}

		@Override
		public int getCount() {
			// A null list from queryAll yields zero rows instead of an exception.
			int size = 0;
			if (notifyList != null) {
				size = notifyList.size();
			}
			return size;
		}

		@Override
		public Object getItem(int position) {
			return notifyList == null ? null : notifyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are plain positions, so they shift whenever the list is reloaded.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows carry their ViewHolder as the tag, so findViewById runs only when a
			// row is first inflated.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.adapter_popups_notification, null);
				holder = new ViewHolder();
				holder.titleTxt = (TextView) view
						.findViewById(R.id.adapter_popups_notification_title);
				holder.contentTxt = (TextView) view
						.findViewById(R.id.adapter_popups_notification_content);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			Notification notify = notifyList.get(position);
			holder.titleTxt.setText(notify.getTitle());
			holder.contentTxt.setText(notify.getContent());
			return view;
		}

		class ViewHolder {
			TextView titleTxt;
			TextView contentTxt;
			TextView dateTxt;
		}

	}
}

/*
 * Shows the property screen: a title set to an area name and a list of notifications, both driven
 * by a PropertyPresenter. initUI builds the presenter, wires list clicks to it and then asks it to
 * set up the view. Results come back through onAreaNameChange and onNotificationAdapterChange, and
 * switchToNotifyDetail handles navigation. The presenter is released in onDestroyView before the
 * base teardown.
 */
package com.daltalia.leasehouses.fragment;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.mvp.presenter.PropertyPresenter;
import com.daltalia.leasehouses.mvp.view.PropertyView;

/**
 * @description 物业
 * 
 */
public class PropertyFragment extends BaseFragment implements PropertyView {

	private TextView titleTxt;
	private ListView notificationLv;
	private PropertyPresenter propertyPresenter;
	@Override
	protected View getLayoutView(LayoutInflater inflater) {
		// With a null root the attach flag has no effect, so the inflated layout is returned
		// unattached.
		return inflater.inflate(R.layout.fragment_property, null, true);
	}

	@Override
	protected void initUI() {
		propertyPresenter = new PropertyPresenter(context,this);
		titleTxt = (TextView) view.findViewById(R.id.include_title_txt);
		notificationLv = (ListView) view.findViewById(R.id.fragment_property_notification_lv);

		titleTxt = (TextView) view.findViewById(R.id.include_title_txt);
		notificationLv = (ListView) view.findViewById(R.id.fragment_property_notification_lv);

		notificationLv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
									int position, long id) {
				// Only the row position reaches the presenter; the item id and row view are
				// dropped.
				propertyPresenter.onItemClick(position);
			}
			
		});
		
		// Runs after the list listener is set and the widgets are found, so view methods called
		// during setup see assigned fields.
		propertyPresenter.initView();
	}

	@Override
	public void onDestroyView() {
		// initUI registers a new presenter's observer on every onCreateView.
		propertyPresenter.onDestroy();
		super.onDestroyView();
	}

	@Override
	protected void handlerUIMessage(Message msg) {

	}

	@Override
	public void onAreaNameChange(String areaName) {
		titleTxt.setText(areaName);
	}

	@Override
	public void onNotificationAdapterChange(NotificationsAdapter adapter) {
		notificationLv.setAdapter(adapter);
	}

	@Override
	public void switchToNotifyDetail() {
		// Uses the fixed notification-detail code rather than a caller-supplied one.
		switchFragment(OnSwitchFragmentListener.CODE_SWITCH_NOTIFICATION_DETAIL);
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void dissmissLoading() {

	}

	@Override
	public void show(int resId) {

	}

	@Override
	public void show(String text) {

	}

	@Override
	public void switchToFragment(int code) {

	}
}

/*
 * Shows the details of one notification, read from the temporary value stored by preferencesUtil
 * under the key "content". initUI binds the views, shows a back icon that returns to the property
 * notices, and fills the title, date, body and issuer when a notification is stored. onShow calls
 * initUI again, so every showing rebinds the views and reads the currently stored notification.
 */
package com.daltalia.leasehouses.fragment;

import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.model.Notification;
import com.daltalia.leasehouses.util.MethodUtils;

import java.util.Date;

public class NotificationDetailFragment extends BaseFragment {

	private ImageView backIv = null;// 返回
	private TextView titleTxt = null;// 标题
	private TextView nTitleTxt = null;// 通知标题
	private TextView nContentTxt = null;// 通知内容
	private TextView nDateTxt = null;// 通知日期
	private TextView organizationTxt = null;

	@Override
	protected View getLayoutView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_notification_detail, null, true);
	}

	@Override
	protected void initUI() {
		backIv = (ImageView) view.findViewById(R.id.include_back_iv);
		titleTxt = (TextView) view.findViewById(R.id.include_title_txt);
		nTitleTxt = (TextView) view.findViewById(R.id.fragment_notification_detail_title_txt);
		nContentTxt = (TextView) view.findViewById(R.id.fragment_notification_detail_content_txt);
		nDateTxt = (TextView) view.findViewById(R.id.fragment_notification_detail_date_txt);
		organizationTxt = (TextView) view.findViewById(R.id.fragment_notification_detail_organization_txt);

		backIv.setVisibility(View.VISIBLE);
		backIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Back always leads to the property notices screen, not to the previous screen in
				// general.
				switchFragment(OnSwitchFragmentListener.CODE_SWITCH_PROPERTY);

			}
		});

		Notification notify = (Notification) preferencesUtil.getTempVariate("content");
		// With no stored notification, the texts from any earlier showing stay as they were.
		if (notify != null) {
			titleTxt.setText(R.string.txt_notification_detail_title);
			// The issued date string is parsed as epoch milliseconds, so a non-numeric value
			// throws NumberFormatException. It is then formatted with the given pattern.
			nDateTxt.setText(MethodUtils.getFormatDate(new Date(Long.valueOf(notify.getIssuedDate())), "yyyy-MM-dd HH:mm:ss"));
			nTitleTxt.setText(notify.getTitle());
			nContentTxt.setText(notify.getContent());
			// The scrolling movement method lets long content scroll inside the TextView itself.
			nContentTxt.setMovementMethod(new ScrollingMovementMethod());
			organizationTxt.setText(notify.getIssuedOrganization());
		}
	}

	@Override
	protected void onShow() {
		super.onShow();
		initUI();
	}

	@Override
	protected void handlerUIMessage(Message msg) {

	}
}

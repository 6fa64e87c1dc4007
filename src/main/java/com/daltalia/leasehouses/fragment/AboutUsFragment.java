/*
 * Shows a static about screen. The base class inflates the layout and then calls initUI, which
 * wires the shared header's back arrow to return through the host activity, sets the title, and
 * renders an HTML-formatted string resource as the description.
 */
package com.daltalia.leasehouses.fragment;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalia.leasehouses.R;

public class AboutUsFragment extends BaseFragment {

	private ImageView backImg;
	private TextView titleTxt;
	private TextView descTxt;

	@Override
	protected void handlerUIMessage(Message msg) {

	}

	@Override
	protected View getLayoutView(LayoutInflater inflater) {
		// The view is inflated without a parent, so root layout params from the XML are not
		// applied.
		return inflater.inflate(R.layout.fragment_about_us, null, true);
	}

	/**
	 * 初始化UI
	 */
	@SuppressLint("NewApi")
	@Override
	protected void initUI() {
		backImg = (ImageView) view.findViewById(R.id.include_back_iv);
		titleTxt = (TextView) view.findViewById(R.id.include_title_txt);
		descTxt = (TextView) view.findViewById(R.id.fragment_about_desc_txt);

		backImg.setVisibility(View.VISIBLE);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchFragment(OnSwitchFragmentListener.CODE_SWITCH_BACK);
			}
		});
		titleTxt.setText(R.string.title_fragment_my_about);
		// Html.fromHtml turns the markup in the resource into styled text; passing the raw string
		// would show the tags literally.
		descTxt.setText(Html.fromHtml(getString(R.string.txt_about)));

	}

}

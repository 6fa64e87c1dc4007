/*
 * Compound view that inflates an icon image and a description text into itself, then sets them
 * from XML attributes when attrs is given. The public setters change the same two child views
 * later, so code and XML share one path for icon, text, colour, size and spacing.
 * setIconBackground always calls recycle first, which hands the icon view to ImageUtils.recycle
 * before a new image is set.
 */
package com.daltalia.leasehouses.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.util.ImageUtils;

/**
 * usage:
 * 		<com.daltalia.leasehouses.ui.MyIconView
 *	    	    android:id="@+id/main_house_rent_icon_miv"
 *	            android:layout_width="wrap_content"
 *	            android:layout_height="wrap_content"
 *	            myiconview:MyIconViewIcon="@drawable/house_rent"
 *	            myiconview:MyIconViewIconHeight="40dp"
 *	            myiconview:MyIconViewIconWidth="40dp"
 *	            myiconview:MyIconViewDesc="@string/house_rent"
 *	            myiconview:MyIconViewDescColor="@color/gray_1"
 *	            myiconview:MyIconViewDescSize="10dp"
 *	            myiconview:MyIconViewIconAndDescInterval="0dp" />
 */
public class MyIconView extends LinearLayout {
	private Context context = null;
	
	private View view = null;
	private ImageView iconIv = null;
	private TextView descTxt = null;

	public MyIconView(Context context) {
		super(context);
		initLayout(context, null);
	}

	public MyIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context, attrs);
	}

	@SuppressLint("NewApi")
	public MyIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context, attrs);
	}
	
	@SuppressLint("Recycle")
	private void initLayout(Context context, AttributeSet attrs) {
		this.context = context;
		
		// Passing this as root attaches the inflated layout to this view, so the returned view is
		// this view itself.
		view = LayoutInflater.from(context).inflate(R.layout.view_life_service_layout, this);
		iconIv = (ImageView)view.findViewById(R.id.view_life_service_icon_iv);
		descTxt = (TextView)view.findViewById(R.id.view_life_service_desc_txt);
		
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyIconView);
			// 0 means the attribute is absent, so the icon is left unset.
			int iconResId = ta.getResourceId(R.styleable.MyIconView_MyIconViewIcon, 0);
			if (iconResId != 0) {
				setIconBackground(iconResId);
			}
			
			// A missing size falls back to WRAP_CONTENT, so the icon takes its drawable's size.
			int iconWidth = ta.getDimensionPixelSize(R.styleable.MyIconView_MyIconViewIconWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			int iconHeight = ta.getDimensionPixelSize(R.styleable.MyIconView_MyIconViewIconHeight, LinearLayout.LayoutParams.WRAP_CONTENT);
			iconIv.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconHeight));

			String descStr = ta.getString(R.styleable.MyIconView_MyIconViewDesc);
			if (!TextUtils.isEmpty(descStr)) {
				setDescText(descStr);
			}
			
			// -1 marks an absent attribute, so a real spacing of -1 px would also be skipped.
			int interval = ta.getDimensionPixelSize(R.styleable.MyIconView_MyIconViewIconAndDescInterval, -1);
			if (interval != -1) {
				setIconAndDescInterval(interval);
			}
			
			// Falls back to the color_black resource when no colour is given.
			int descColor = ta.getColor(R.styleable.MyIconView_MyIconViewDescColor, context.getResources().getColor(R.color.color_black));
			descTxt.setTextColor(descColor);

			// A size in pixels, unlike setDescTextSize, which takes scaled points.
			float textSize = ta.getDimensionPixelSize(R.styleable.MyIconView_MyIconViewDescSize, -1);
			// Example: 10dp at density 2.0 arrives as 20 and is set as 20 px, so it is not scaled
			// again.
			if (textSize != -1) {
				descTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
			
			ta.recycle();
		}
	}
	
	public void setIconBackground(int backResId) {
		recycle();
		iconIv.setBackgroundDrawable(ImageUtils.readBitMap(context, backResId, 0));
	}

	public void setDescText(String text) {
		descTxt.setText(text);
	}

	/**
	 * Takes a colour resource id, not a colour value.
	 */
	public void setDescTextColor(int colorResId) {
		descTxt.setTextColor(context.getResources().getColor(colorResId));
	}
	
	public void setDescTextSize(float textSize) {
		descTxt.setTextSize(textSize);
	}

	public void setIconAndDescInterval(int interval) {
		// Sets the gap as top padding on the text and resets its other paddings to 0.
		descTxt.setPadding(0, interval, 0, 0);
	}
	
	public void recycle() {
		ImageUtils.recycle(iconIv);
	}
}

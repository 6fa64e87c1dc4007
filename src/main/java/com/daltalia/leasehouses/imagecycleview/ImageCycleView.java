package com.daltalia.leasehouses.imagecycleview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.util.ImageUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Banner view: a ViewPager over the adapter's pages plus one indicator ImageView per page in
 * mGroup. While the cycle runs, a Timer moves to the next page every pageSwitchTime ms.
 */
public class ImageCycleView extends LinearLayout {

	private ViewPager   mAdvPager   = null;
	private ImageView   mImageView  = null;
	private ImageView[] mImageViews = null;
	private ViewGroup mGroup;
	private PagerAdapter mAdvAdapter;
	private Context      mContext;
	/** image index */
	private int          mImageIndex     = 0;
	/** focus resource */
	private int          onFocusDrawableResid = R.drawable.banner_dian_focus;
	/** blur resource */
	private int          onBlurDrawableResid = R.drawable.banner_dian_blur;
	/** screen density */
	private float       mScale;
	// timer
	private final int   DEFAULT_PAGE_SWITCH_TIME = 3000;
	private int         pageSwitchTime = DEFAULT_PAGE_SWITCH_TIME;
	private Handler     mHandler = new Handler();//default main thread's Handler
	private Timer       pageSwitchTimer = null;
	private PageSwitchTask pageSwitchTask = null;

	private class PageSwitchTask extends TimerTask{

		@Override
		public void run() {
			//Can't call the mAdvPager#setCurrentItem directly
			//Only the original thread that created a view hierarchy can touch its views.
			if(mImageViews != null){
				// This runs on the Timer thread and wraps after the last indicator. With 3 images
				// the ticks go 1, 2, 0, 1.
				mImageIndex++;

				if(mImageIndex == mImageViews.length)
					mImageIndex = 0;

				//must in the main thread;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// mImageIndex is read when the posted runnable runs, not when it was
						// posted. A swipe handled in between changes the target.
						mAdvPager.setCurrentItem(mImageIndex);
					}});
			}
		}
	}

	public ImageCycleView(Context context) {  //android 使用代码创建一个实例的时候使用的构造器
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mScale = context.getResources().getDisplayMetrics().density;
		LayoutInflater.from(context).inflate(R.layout.view_ad_cycle, this);
		mAdvPager = (ViewPager) findViewById(R.id.adv_pager);
		mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());
		// Any touch event except ACTION_UP and ACTION_CANCEL stops auto-advance, so the timer does
		// not move the page under a finger. Those two restart it, with a full delay. Returning
		// false leaves the event to the pager for scrolling.
		mAdvPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						startImageTimerTask(); //resume task
						break;
					default:
						stopImageTimerTask();  //stop ImageTask
						break;
				}
				return false;
			}
		});
		mGroup = (ViewGroup) findViewById(R.id.viewGroup);
	}

	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		boolean isScrolled = false;

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:
					// isScrolled is cleared on drag and set on settle, so this branch runs only
					// when a drag ends without the pager moving. From the last page it jumps to
					// the first, and from the first to the last.
					if (mImageIndex == mImageViews.length - 1 && !isScrolled) {
						mImageIndex = 0;
						mAdvPager.setCurrentItem(mImageIndex);
					} else if(mImageIndex == 0 && !isScrolled) {
						mImageIndex = mImageViews.length - 1;
						mAdvPager.setCurrentItem(mImageIndex);
					}
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:
					isScrolled = false;//finger dragging
					break;
				case ViewPager.SCROLL_STATE_SETTLING:
					isScrolled = true;
					break;
			}
		}

		@Override
		public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			if(mImageViews == null || mImageViews.length == 0)
				return;

			mImageIndex = index;

			// The focused dot is set first, then every other dot gets the blur image. A bitmap is
			// read for each dot on every page change.
			mImageViews[index].setBackgroundDrawable(ImageUtils.readBitMap(mContext, onFocusDrawableResid, 0));
			for (int i = 0; i < mImageViews.length; i++) {
				if (index != i) {
					mImageViews[i].setBackgroundDrawable(ImageUtils.readBitMap(mContext, onBlurDrawableResid, 0));
				}
			}
		}
	}

	/**
	 * 开始图片轮换，必须在调用notifyGroupDataChange后调用
	 */
	private void startImageTimerTask() {
		// Stopping first keeps at most one Timer alive, so repeated starts do not stack tasks. The
		// first switch comes after one full pageSwitchTime, then every pageSwitchTime (3000 ms by
		// default).
		stopImageTimerTask();
		pageSwitchTask = new PageSwitchTask();
		pageSwitchTimer  = new Timer("TIMER_PAGE_SWITCH");
		pageSwitchTimer.scheduleAtFixedRate(pageSwitchTask, pageSwitchTime, pageSwitchTime);//TimerTask
	}

	/**
	 * A cancelled java.util.Timer cannot schedule again, so the reference is dropped and start
	 * builds a new one.
	 */
	private void stopImageTimerTask() {
		if(pageSwitchTimer != null){
			pageSwitchTimer.purge();
			pageSwitchTimer.cancel();
			pageSwitchTask.cancel();
			pageSwitchTimer = null;
			pageSwitchTask  = null;
		}
	}

	/**
	 * 开始图片轮换，默认时间3秒
	 */
	public void startImageCycle() {
		startImageTimerTask();
	}

	/**
	 * 停止图片轮换并回收指示点图片
	 */
	public void stopImageCycle() {
		stopImageTimerTask();
		//recycle BitMap
		if(mImageViews != null){
			for(ImageView image : mImageViews)
				ImageUtils.recycle(image);
		}
	}

	/**
	 * Create the indicator ImageViews, adding them into the indicator group.
	 */
	private void initPageCount(int viewCount) {
		// Old dots are removed so the group holds exactly viewCount of them. A count of 0 gives an
		// empty array and no dots.
		mGroup.removeAllViews();
		mImageViews = new ImageView[viewCount];
		for (int i = 0; i < viewCount; i++) {

			mImageView = new ImageView(mContext);
			// 5 dp rounded to pixels. At density 2.0: 5*2+0.5 = 10.5, which gives 10 px. The
			// leftMargin below is 25 raw pixels and is not scaled.
			int imagePadding = (int) (mScale * 5 + 0.5f);

			LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 25;
			mImageView.setLayoutParams(layoutParams);
			mImageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);

			mImageViews[i] = mImageView;

			if (i == 0) {
				mImageViews[i].setBackgroundDrawable(ImageUtils.readBitMap(mContext, onFocusDrawableResid, 0));
			} else {
				mImageViews[i].setBackgroundDrawable(ImageUtils.readBitMap(mContext, onBlurDrawableResid, 0));
			}

			mGroup.addView(mImageViews[i]);
		}
	}

	/**
	 * Rebuild the indicators for the given number of images.
	 * @param imageCount number of images
	 */
	public void notifyGroupDataChange(int imageCount){
		initPageCount(imageCount);
	}

	/**
	 * temporarily pause image switch
	 */
	public void pushImageCycle() {
		// Only stops the timer; unlike stopImageCycle, it leaves the indicator bitmaps alone.
		stopImageTimerTask();
	}

	public int getPageSwitchTime() {
		return pageSwitchTime;
	}

	/**
	 * A running Timer keeps its old period; the new value applies from the next start.
	 */
	public void setPageSwitchTime(int pageSwitchTime) {
		this.pageSwitchTime = pageSwitchTime;
	}

	/**
	 * 获取关注时的focus图标
	 *
	 * @return the onFocusImgResource
	 */
	public int getOnFocusDrawableResid() {
		return onFocusDrawableResid;
	}

	/**
	 * 设置关注时的focus图标
	 *
	 * @param onFocusImgResource the onFocusImgResource to set
	 */
	public void setOnFocusDrawableResid(int onFocusImgResource) {
		this.onFocusDrawableResid = onFocusImgResource;
	}

	/**
	 * 获取未关注时的focus图标
	 *
	 * @return the onBlurImgResource
	 */
	public int getOnBlurDrawableResid() {
		return onBlurDrawableResid;
	}

	/**
	 * 设置未关注时的focus图标
	 *
	 * @param onBlurImgResource the onBlurImgResource to set
	 */
	public void setOnBlurDrawableResid(int onBlurImgResource) {
		this.onBlurDrawableResid = onBlurImgResource;
	}

	public PagerAdapter getAdapter() {
		return this.mAdvAdapter;
	}

	/**
	 * Indicators are sized from the adapter count at this moment. A null adapter is stored, but
	 * the pager and the dots keep their previous state.
	 */
	public void setAdapter(PagerAdapter pagerAdapter) {
		this.mAdvAdapter = pagerAdapter;
		if(pagerAdapter != null){
			this.initPageCount(pagerAdapter.getCount());
			mAdvPager.setAdapter(pagerAdapter);
		}
	}

}

/*
 * Holds the shared lifecycle and UI plumbing for the app's screens. onAttach captures the
 * application, preferences, context and a main-thread handler. onCreateView inflates the layout
 * once through getLayoutView, caches it, and calls initUI on every creation. Subclasses then use
 * runInMainThread, the loading dialog and the toast helpers, which all post to that handler.
 * Navigation goes through the HomeActivity host. Hidden-state changes are turned into onShow and
 * onHidden hooks.
 */
package com.daltalia.leasehouses.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.activity.HomeActivity;
import com.daltalia.leasehouses.application.ZhihuichengApplication;
import com.daltalia.leasehouses.preferences.PreferencesUtil;
import com.daltalia.leasehouses.ui.LoadingDialog;
import com.daltalia.leasehouses.util.ImageUtils;
import com.daltalia.leasehouses.util.L;

import java.lang.reflect.Field;

/**
 * Subclasses must supply handlerUIMessage, getLayoutView and initUI. The field view is the cached
 * root that they query in initUI.
 */
@SuppressLint("NewApi") 
/**
 * 所有Fragment的基类
 */
public abstract class BaseFragment extends Fragment {
	/**
	 * Set to the concrete class name in onCreateView and used as the log tag. It stays null for
	 * any log call made before that.
	 */
	protected String TAG = null;

	protected ZhihuichengApplication application = null;
	protected PreferencesUtil preferencesUtil = null;
	protected Context context = null;
	protected UIHandler uiHandler = null;
	/**
	 * The view survives across onCreateView calls, so returning to a fragment reuses the same
	 * hierarchy, and any field state in it, instead of inflating again.
	 */
	protected View view = null;
	/**
	 * Created lazily on the first show and cleared on dismiss. It is touched only from runnables
	 * posted to uiHandler.
	 */
	private LoadingDialog loadingDlg = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.application = (ZhihuichengApplication) activity.getApplication();
		this.preferencesUtil = PreferencesUtil.getInstance();
		this.context = getActivity();
		// A Handler built with no looper binds to the looper of the calling thread. onAttach runs
		// on the main thread, so posted work runs there.
		this.uiHandler = new UIHandler();
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TAG = getClass().getName();
		// 如果view已经存在，获取传出来的view,否则就重新创建一个view
		if (view == null) {
			view = getLayoutView(inflater);
		}
		if (view != null) {
			// A view that still has a parent cannot be attached again. Clearing the old parent's
			// children detaches it before it is returned.
			if (view.getParent() != null) {
				ViewGroup p = (ViewGroup) view.getParent();
				p.removeAllViewsInLayout();
			}
			// initUI runs on each creation, including with a reused view, so subclasses re-find
			// their widgets and re-register their listeners every time.
			initUI();
		}

		return view;

	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		L.i(TAG, "onActivityCreated");
	}

	@Override
	public void onPause() {
		super.onPause();
		L.i(TAG, "onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		System.gc();
		L.i(TAG, "onStop");
	}

	@Override
	public void onDestroyView() {
		((ViewGroup) view.getParent()).removeView(view);
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears android.app.Fragment's private mChildFragmentManager field through reflection
			// after detach. If the field is absent on the running platform, the exception is
			// rethrown unchecked and detach fails.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Called when the hidden state (as returned by {@link #isHidden()} of
	 * the fragment has changed.  Fragments start out not hidden; this will
	 * be called whenever the fragment changes state from that.
	 *
	 * @param hidden True if the fragment is now hidden, false if it is not
	 *               visible.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Fragments start visible, so onShow fires only after a hide followed by a show, never on
		// the first display.
		if (hidden) {
			onHidden();
		} else {
			onShow();
		}
	}

	/**
	 * 当fragment从隐藏状态变为显示状态，此方法会被调用
	 */
	protected void onShow() {
	}

	/**
	 * 当fragment从显示状态变为隐藏状态，此方法会被调用
	 */
	protected void onHidden() {
	}

	protected void runInMainThread(Runnable runnable) {
		uiHandler.post(runnable);
	}

	@SuppressLint("HandlerLeak")  
	class UIHandler extends Handler {
		public UIHandler() {
			super();
		}

		public UIHandler(Callback callback) {
			super(callback);
		}

		public UIHandler(Looper looper, Callback callback) {
			super(looper, callback);
		}

		public UIHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Every message sent to this handler reaches the subclass's handlerUIMessage on the
			// main thread.
			handlerUIMessage(msg);
		}

	}


	// 这个方法是獲取該界面的UI處理
	protected abstract void handlerUIMessage(Message msg);

	// 获取该界面的View
	protected abstract View getLayoutView(LayoutInflater inflater);

	// 初始化界面
	protected abstract void initUI();

	/**
	 * 跳转到指定的Fragment
	 * 
	 * @param code
	 *            跳转的界面
	 */
	protected void switchFragment(int code) {
		// The host must be a HomeActivity; any other activity throws ClassCastException here.
		HomeActivity activity = (HomeActivity) getActivity();
		activity.switchFragment(code);
	}

	/**
	 * 显示Loading对话框
	 */
	protected void showLoadingDialog() {
		showLoadingDialog(true);
	}

	/**
	 * 消失Loading对话框
	 */
	protected void disMissLoadingDialog() {
		showLoadingDialog(false);
	}

	/**
	 * 显示或者消失Loading
	 * 
	 * @param isShow
	 *            真为显示，假为消失
	 */
	private void showLoadingDialog(final boolean isShow) {
		L.i(TAG, "showLoadingDialog(isShow=" + isShow + ")");
		// Show and dismiss are posted to the same main-thread handler, so they run in the order
		// they were requested, whatever thread calls them.
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					// A new dialog is built only for a show request. A dismiss with no dialog
					// leaves the reference null.
					if (loadingDlg == null && isShow) {
						loadingDlg = new LoadingDialog(getActivity(), R.style.LoadingDialog);
					}
					if (isShow) {
						L.i(TAG, "show loading dialog");
						loadingDlg.show();
					} else {
						L.i(TAG, "dismiss loading dialog");
						loadingDlg.dismiss();
						// Dropping the reference makes the next show build a fresh dialog from the
						// current activity.
						loadingDlg = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// On any failure, including a dismiss request when no dialog exists, the stack
					// trace is printed and any remaining dialog is dismissed and discarded.
					if (loadingDlg != null) {
						loadingDlg.dismiss();
						loadingDlg = null;
					}
				}
			}
		});
	}


	/**
	 * 设置界面背景
	 */
	protected void setViewBackground(View view, int resId) {
		view.setBackgroundDrawable(ImageUtils.readBitMap(getActivity(), resId));
	}

	/**
	 * 回收View
	 *
	 * @param view
	 */

	protected void recycleView(View view) {
		ImageUtils.recycle(view);
	}


	/**
	 * 显示Toast
	 * 
	 * @param content
	 */
	protected void showToast(final String content) {
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				// Uses the context captured in onAttach, so the toast is tied to the activity that
				// attached this fragment.
				Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 显示Toast
	 * 
	 * @param resId
	 */
	protected void showToast(final int resId) {
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
			}
		});
	}
}

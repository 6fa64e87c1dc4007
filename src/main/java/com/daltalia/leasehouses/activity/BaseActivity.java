/*
 * Hosts one fragment at a time in the R.id.fragment container and moves between screens by integer
 * codes. switchFragment(int) resolves a code, including the back code that pops history, records
 * it in a history list, and builds a fresh fragment through getFragment. It then hands that
 * fragment to the private switchFragment(Fragment), which runs the transaction and tracks the
 * shown fragment. Subclasses learn of each switch through the onSwitchFragment hook, called after
 * the transaction step.
 */
package com.daltalia.leasehouses.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.fragment.AboutUsFragment;
import com.daltalia.leasehouses.fragment.BindpnFragment;
import com.daltalia.leasehouses.fragment.CreateVisitorFragment;
import com.daltalia.leasehouses.fragment.FellBackFragment;
import com.daltalia.leasehouses.fragment.HomeFragment;
import com.daltalia.leasehouses.fragment.LoginFragment;
import com.daltalia.leasehouses.fragment.MyFragment;
import com.daltalia.leasehouses.fragment.NotificationDetailFragment;
import com.daltalia.leasehouses.fragment.OnSwitchFragmentListener;
import com.daltalia.leasehouses.fragment.PnLoginFragment;
import com.daltalia.leasehouses.fragment.PropertyFragment;
import com.daltalia.leasehouses.fragment.VisitorDescFragment;
import com.daltalia.leasehouses.fragment.VisitorFragment;
import com.daltalia.leasehouses.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseActivity extends GeneralActivity {
	/**
	 * 切换界面监听器--回调
	 */
	private OnSwitchFragmentListener onSwitchListener = null;
	/**
	 * 历史界面记录
	 */
	private static List<Integer> historyFragmentCodes = null;
	/**
	 * fragment管理器
	 */
	private FragmentManager fragmentManager;
	/**
	 * fragmentTransaction管理器
	 */
	private FragmentTransaction ft = null;

	private Map<Integer, Fragment> fragmentStack;
	/** 当前显示的Fragment */
	private Fragment currShowFragment = null;
	/** 上下文 */
	protected Context context = null;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getBaseContext();
		// The history list is static, so only the first instance creates it; after that every
		// instance shares it for the life of the process, and a recreated activity continues with
		// the old history.
		if (null == historyFragmentCodes) {
			historyFragmentCodes = new ArrayList<Integer>();
		}
		if (null == onSwitchListener) {
			// Callback that routes a code into switchFragment(int), so codes raised through it
			// follow the same history and fallback rules.
			onSwitchListener = new OnSwitchFragmentListener() {

				@Override
				public void callBack(int code) {
					BaseActivity.this.switchFragment(code);
				}
			};
		}

		if (null == fragmentManager) {
			fragmentManager = getFragmentManager();
		}
		fragmentStack = new HashMap<Integer, Fragment>();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		L.i(TAG, "onRestart");
		// Re-applies the current fragment after a restart; since it is already added, the
		// transaction hides and shows the same instance, and nothing happens if no fragment has
		// been shown yet.
		switchFragment(currShowFragment);
	}

	/**
	 * 切换Fragment
	 * 
	 * @param code
	 */
	protected void switchFragment(int code) {
		L.e("BaseActivity.switchFragment");
		int fragmentCode = code;
		switch (code) {
		case OnSwitchFragmentListener.CODE_SWITCH_BACK:
			// 返回上一界面
			if (historyFragmentCodes.size() > 1) {
				historyFragmentCodes.remove(historyFragmentCodes.size() - 1);
				fragmentCode = historyFragmentCodes.get(historyFragmentCodes
						.size() - 1);
				historyFragmentCodes.remove(historyFragmentCodes.size() - 1);
			}
			break;
		default:
			break;
		}
		L.i(TAG, "增加code:" + fragmentCode + ",historyFragmentCodes="
				+ historyFragmentCodes);
		// Appends only when the code differs from the last entry, so repeating the same screen
		// does not grow the history; repeats that are not consecutive are still recorded.
		if (0 >= historyFragmentCodes.size()
				|| fragmentCode != historyFragmentCodes.get(historyFragmentCodes
						.size() - 1)) {
			historyFragmentCodes.add(fragmentCode);
		}

		// Every call builds a new fragment instance; none is reused from earlier switches.
		Fragment newReplaceFragment = getFragment(fragmentCode);

		// A code that getFragment has no case for falls back to a new home fragment, while the
		// history and onSwitchFragment still receive the original code.
		if (null == newReplaceFragment) {
			L.i(TAG, "At method switchFragment fragmentCode=" + fragmentCode);
			newReplaceFragment = getFragment(OnSwitchFragmentListener.CODE_SWITCH_HOME);

		}

		switchFragment(newReplaceFragment);
		// Runs even if the transaction threw and was swallowed, so the hook reports the requested
		// code rather than what is displayed.
		onSwitchFragment(fragmentCode);

	}

	/**
	 * 切换fragment
	 * 
	 * @param newReplaceFragment
	 */
	@SuppressLint("NewApi")
	private void switchFragment(Fragment newReplaceFragment) {
		L.i(TAG, "switchFragment");
		// A null fragment is ignored. currShowFragment changes only when commit returns without an
		// exception, so a failed transaction leaves the previous fragment recorded as shown.
		if (null != newReplaceFragment) {
			try {
				ft = fragmentManager.beginTransaction();
				// The earlier fragment is removed, since every switch builds a new one.
				if (null == currShowFragment) {
					L.i(TAG, "null == currShowFragment");
					// First switch in this activity, so there is nothing to remove or hide yet.
					ft.add(R.id.fragment, newReplaceFragment);
				} else {
					if (!newReplaceFragment.isAdded()) {
						L.i(TAG, "!newReplaceFragment.isAdded()");
						// fragment need to be added to activity
						ft.remove(currShowFragment).add(R.id.fragment,
								newReplaceFragment);
					} else {
						// Branch for an instance that is already added; the current fragment is
						// only hidden, so it stays in the manager.
						ft.hide(currShowFragment).show(newReplaceFragment);
					}
				}
				ft.commit();
				currShowFragment = newReplaceFragment;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	private Fragment getFragment(int code) {
		L.i(TAG, "getFragment:code=" + code);
		Fragment newReplaceFragment = null;
		switch (code) {
		case OnSwitchFragmentListener.CODE_SWITCH_HOME: {
			// 首页
			newReplaceFragment = new HomeFragment();

		}
			break;
		case OnSwitchFragmentListener.CODE_SWITCH_PROPERTY: {
			// 物业界面
			newReplaceFragment = new PropertyFragment();

		}
			break;
		case OnSwitchFragmentListener.CODE_SWITCH_MY: {
			// 我
			newReplaceFragment = new MyFragment();
		}
			break;

		case OnSwitchFragmentListener.CODE_SWITCH_REGISTER: {
			// 绑定住户
			newReplaceFragment = new BindpnFragment();

		}
			break;
		case OnSwitchFragmentListener.CODE_SWITCH_LOGIN: {
			// 登录界面
			newReplaceFragment = new LoginFragment();

		}
			break;
		case OnSwitchFragmentListener.CODE_SWITCH_PNLOGIN:
			// 住户登录
			newReplaceFragment = new PnLoginFragment();
			break;
		case OnSwitchFragmentListener.CODE_SWITCH_NOTIFICATION_DETAIL: {
			// 通知详情
			newReplaceFragment = new NotificationDetailFragment();

		}
			break;
		case OnSwitchFragmentListener.CODE_SWITCH_VISITOR: {
			// 访客
			newReplaceFragment = new VisitorFragment();

		}
			break;
		case OnSwitchFragmentListener.CODE_SWITCH_CREATE_VISITOR: {
			// 创建访客
			newReplaceFragment = new CreateVisitorFragment();

		}
			break;
		case OnSwitchFragmentListener.CODE_SWITCH_VISITOR_DESC: {
			// 访客详情
			newReplaceFragment = new VisitorDescFragment();

		}
			break;
		case OnSwitchFragmentListener.CODE_SWITCH_ABOUT_US: {
			// 关于我们
			newReplaceFragment = new AboutUsFragment();

		}
			break;
		case OnSwitchFragmentListener.CODE_SWITCH_FELLBACK: {
			// 意见反馈
			newReplaceFragment = new FellBackFragment();

		}
			break;
		default:
			break;
		}
		return newReplaceFragment;
	}

	/**
	 * 切换界面后回调
	 * 
	 * @param fragmentCode
	 */
	protected void onSwitchFragment(int fragmentCode) {

	}

}

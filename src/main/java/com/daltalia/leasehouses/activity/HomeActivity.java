/*
 * Main screen activity with a bottom navigation bar whose three tab codes map to the home,
 * property and my switch codes; the first screen comes from an intent extra. Screen changes go
 * through the inherited switchFragment. The onSwitchFragment hook then shows and highlights the
 * bar for those three screens and hides it for every other screen. While resumed, the activity
 * forwards lifecycle events to the push SDK and switches Wi-Fi on.
 */
package com.daltalia.leasehouses.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.fragment.OnSwitchFragmentListener;
import com.daltalia.leasehouses.ui.NavigateBar;
import com.daltalia.leasehouses.util.L;

/**
 * 首页界面
 *
 */
public class HomeActivity extends BaseActivity {
    /**
     * Intent extra key that getFragmentCode reads to choose the screen shown on launch.
     */
    public static final String KEY_SAVEDFRAGMENTCODE = "FRAGMENT_CODE";

    private NavigateBar navigateBar;
    // 首页切换界面监听器
    private NavigateBar.OnNavigateItemClickListener onNavigateItemClickListener = null;

    /**
     * Package whose permissions checkPermission inspects.
     */
    private String packName = "com.zhihuicheng";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(TAG, "onCreate");
        // requestWindowFeature must run before setContentView, which follows, or the platform
        // rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);
        // application is inherited from GeneralActivity; push setup runs on every creation of this
        // activity.
        application.initJPush();
        onNavigateItemClickListener = new NavigateBar.OnNavigateItemClickListener() {

            @Override
            public void onClick(int code) {
                L.i(TAG, "onClick:" + code);
                int switchCode = OnSwitchFragmentListener.CODE_SWITCH_DEFAULT;
                switch (code) {
                    case NavigateBar.OnNavigateItemClickListener.CODE_HOME:
                        switchCode = OnSwitchFragmentListener.CODE_SWITCH_HOME;

                        break;
                    case NavigateBar.OnNavigateItemClickListener.CODE_PROPERT:
                        switchCode = OnSwitchFragmentListener.CODE_SWITCH_PROPERTY;

                        break;
                    case NavigateBar.OnNavigateItemClickListener.CODE_MY:
                        switchCode = OnSwitchFragmentListener.CODE_SWITCH_MY;

                        break;
                    // Any other bar code returns without switching, so CODE_SWITCH_DEFAULT is
                    // never passed on.
                    default:
                        return;
                }
                switchFragment(switchCode);
            }
        };
        navigateBar = (NavigateBar) findViewById(R.id.bar_navigate);
        navigateBar.setOnItemClick(onNavigateItemClickListener);

        // Shows the launch screen after the bar listener is set; the code comes from the intent
        // extra, or is home when the extra is absent.
        switchFragment(getFragmentCode());
    }

    /**
     * 权限检验
     *
     * @param permission
     * @return
     */
    private boolean checkPermission(String permission) {
        // The result comes only from pm.checkPermission for the target package. The loop below
        // only logs that package's requested permissions and does not change the result. If the
        // package is not installed, the exception is printed and the earlier result is returned.
        boolean isPermission = false;
        PackageManager pm = this.getPackageManager();
        if (pm.checkPermission(permission, packName) == PackageManager.PERMISSION_GRANTED) {
            isPermission = true;
        }
        try {
            PackageInfo pack = pm.getPackageInfo(packName, PackageManager.GET_PERMISSIONS);
            String[] permissionStrings = pack.requestedPermissions;
            for (String per : permissionStrings) {
                L.i("^^^^^" + per);

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isPermission;
    }

    @Override
    public void switchFragment(int code) {
        super.switchFragment(code);

    }

    /**
     * 获得控制界面的Code
     *
     * @return
     */
    private int getFragmentCode() {
        // Home is the default both when there are no extras and when the bundle lacks the key.
        Bundle bundle = this.getIntent().getExtras();
        int savedFragmentCode = OnSwitchFragmentListener.CODE_SWITCH_HOME;
        if (null != bundle) {
            savedFragmentCode = bundle.getInt(KEY_SAVEDFRAGMENTCODE, OnSwitchFragmentListener.CODE_SWITCH_HOME);
        }
        L.i(TAG, "getFragmentCode:" + savedFragmentCode);
        return savedFragmentCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.i(TAG, "onResume");
        // Paired with JPushInterface.onPause in onPause.
        JPushInterface.onResume(this);
        // 打开wifi
        openWifi();
    }

    /**
     * Requests that Wi-Fi be switched on. Because this runs on every resume, Wi-Fi that the user
     * turned off is turned back on whenever this screen returns.
     */
    private void openWifi() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onSwitchFragment(int fragmentCode) {
        L.i(TAG, "onSwitchFragment.fragmentCode=" + fragmentCode);
        // Only the three tab screens show the bar. Both UI updates go through runOnUiThread, so
        // the hook also works when a switch is requested off the main thread.
        boolean isShow = false;
        switch (fragmentCode) {
            case OnSwitchFragmentListener.CODE_SWITCH_HOME:
            case OnSwitchFragmentListener.CODE_SWITCH_PROPERTY:
            case OnSwitchFragmentListener.CODE_SWITCH_MY:
                isShow = true;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Highlights the tab for the code; the bar receives the switch code, not
                        // its own click code.
                        navigateBar.initNavigateShow(fragmentCode);
                    }
                });
                break;

            default:
                break;
        }
        initNavigateBarShow(isShow);
    }

    /**
     * 是否显示底部导航条
     *
     * @param isShow
     */
    private void initNavigateBarShow(boolean isShow) {
        // Uses GONE rather than INVISIBLE, so the bar takes no layout space on screens that are
        // not tabs.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isShow) {

                    navigateBar.setVisibility(View.VISIBLE);
                } else {

                    navigateBar.setVisibility(View.GONE);
                }
            }
        });

    }
}

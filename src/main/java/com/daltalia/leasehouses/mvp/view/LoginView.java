/*
 * Standalone login view, outside BaseView: supplies numbers via getTeleNumber and getIdenNumber,
 * shows toasts and loading, and switches fragments.
 */
package com.daltalia.leasehouses.mvp.view;

public interface LoginView {
    void switchToHomeFragment();
    void switchToFragment(int fragId);
    String getTeleNumber();
    String getIdenNumber();
    void showToast(String msg);
    void showToast(int msgId);
    void showLoading();
    void dismissLoading();
}

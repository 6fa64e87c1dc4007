/*
 * Common view calls: messages by id or text, fragment switching, loading indicator.
 */
package com.daltalia.leasehouses.mvp.view;

public interface BaseView {
    void show(int stringId);
    void show(String content);
    void switchToFragment(int fragId);
    void showLoading();
    void dissmissLoading();
}

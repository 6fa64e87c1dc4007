/*
 * Phone binding view: receives auth timer updates and stop, sets title, registration code and
 * number field focus, and exposes the application.
 */
package com.daltalia.leasehouses.mvp.view;

import com.daltalia.leasehouses.application.ZhihuichengApplication;

public interface BindPnView extends BaseView {
    void onAuthTimeUpdate(int time);
    void onAuthTimeStop();
    void initTitleContent(int stringId);
    void initRegisterCode(String registerCode);
    void setPhoneNumberEtFocusable(boolean flag);
    ZhihuichengApplication getApplication();
}

/*
 * Base view calls plus title, account text and back button visibility, with access to the
 * application object and a Context.
 */
package com.daltalia.leasehouses.mvp.view;

import android.content.Context;

import com.daltalia.leasehouses.application.ZhihuichengApplication;

public interface PnLoginView extends BaseView {
    ZhihuichengApplication getApplication();
    void initTitleContent(int stringId);
    void initAccountContent(String accountContent);

    void initBackVisible(int visiable);

    Context getContext();
}

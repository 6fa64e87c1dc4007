/*
 * Property screen view: shows the area name, takes the notifications adapter, and opens a
 * notification's detail.
 */
package com.daltalia.leasehouses.mvp.view;

import com.daltalia.leasehouses.fragment.NotificationsAdapter;

public interface PropertyView extends BaseView {
    void onAreaNameChange(String areaName);
    void onNotificationAdapterChange(NotificationsAdapter notificationAdapter);

    void switchToNotifyDetail();
}

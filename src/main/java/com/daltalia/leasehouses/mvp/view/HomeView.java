/*
 * Home screen view: loads and updates the QR, side and background images, shows the area name, and
 * runs the open-door animation.
 */
package com.daltalia.leasehouses.mvp.view;

import android.graphics.drawable.Drawable;

public interface HomeView extends BaseView {
    void loadQRImage();
    void updateQRImage(Drawable drawable);
    void loadLeftImage();
    void updateAreaName(String areaName);
    void loadRightImage();
    void updateViewBackImage(Drawable drawable);
    void startOpenDoorAnimation();
    void updateOpenDoorView(int imageId);
}

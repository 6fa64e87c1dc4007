/*
 * Callbacks for a cycling image view: load an image URI into an ImageView and report clicked
 * positions.
 */
package com.daltalia.leasehouses.imagecycleview;

import android.view.View;
import android.widget.ImageView;

/**
 * 图片轮播视图事件监听器
 */
public interface ImageCycleViewListener {

    /**
     * async query URI to ImageView
     */
    void displayImage(String imgURI, ImageView imageView);

    void onImageClick(int position, View imageView);
}

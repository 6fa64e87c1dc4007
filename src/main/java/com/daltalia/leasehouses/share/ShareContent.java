/*
 * Abstract accessors a share action reads: a title, a picture bitmap, a share-way code, text
 * content and a URL, with no behaviour of its own.
 */
package com.daltalia.leasehouses.share;

import android.graphics.Bitmap;

public abstract class ShareContent {

    protected abstract String getTitle();

    protected abstract Bitmap getPicBitmap();
    
    protected abstract int getShareWay();

    protected abstract String getContent();

    protected abstract String getURL();
}

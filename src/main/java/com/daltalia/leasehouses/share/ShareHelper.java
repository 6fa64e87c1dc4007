/*
 * Base that keeps a Context for subclasses; only code in the same package can call its
 * constructor.
 */
package com.daltalia.leasehouses.share;

import android.content.Context;

public abstract class ShareHelper {
    protected Context context;

    ShareHelper(Context context) {
        this.context = context;
    }
}

/*
 * Forwards observer notifications to an Android Handler: each update ignores its argument and
 * posts a fresh message carrying the code given at construction.
 */
package com.daltalia.leasehouses.observer;

import android.os.Handler;
import android.os.Message;

public class NotificationObserver extends ZhihuichengObserverAbstract
{
    private static final String TAG = "NotificationObserver";
    
    private Handler handler = null;
    private int what = 0;
    
    public NotificationObserver(Handler h, int w)
    {
        handler = h;
        what = w;
    }
    
    @Override
    public void update(Object arg)
    {
        // A null handler makes this throw NullPointerException.
        Message msg = handler.obtainMessage(what);
        if (msg != null)
        {
            msg.sendToTarget();
        }
    }
    
}

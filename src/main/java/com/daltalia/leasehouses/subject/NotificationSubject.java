/*
 * Subject whose onChange first notifies every registered observer through the base class, then
 * writes a log line.
 */
package com.daltalia.leasehouses.subject;

import com.daltalia.leasehouses.util.L;

public class NotificationSubject extends ZhihuichengSubjectAbstract {
    private static final String TAG = "NotificationSubject";

    @Override
    public void onChange(Object o) {
        super.onChange(o);
        L.i(TAG, "onChange");
    }
}

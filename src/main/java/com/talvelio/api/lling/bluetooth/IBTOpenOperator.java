/*
 * Base for Bluetooth door-opening operators: keeps the Context passed at construction and declares
 * start, taking devices, a listener and a retry count, plus cancel.
 */
package com.talvelio.api.lling.bluetooth;

import android.content.Context;

import com.talvelio.api.lling.OpenDoorStateListener;
import com.ralrelia.lling.model.LLingDevice;

import java.util.List;

/**
 * 蓝牙的开门操作
 */
public abstract class IBTOpenOperator {

    protected Context context = null;

    public IBTOpenOperator(Context context) {
        this.context = context;
    }

    abstract public void start(List<LLingDevice> deviceDescs, OpenDoorStateListener btStateListener, int retryTimes);

    abstract public void cancel();

}

/*
 * Chooses a BLE door-open operator by connection type and starts it, keeping the chosen operator
 * so that cancel can reach it.
 */
package com.talvelio.api.lling.bluetooth;

import android.content.Context;

import com.talvelio.api.lling.OpenDoorImpl;
import com.talvelio.api.lling.OpenDoorStateListener;
import com.talvelio.api.lling.bluetooth.BLE.AutoBLEOpenOperator;
import com.talvelio.api.lling.bluetooth.BLE.SimpleBLEOpenOperator;
import com.talvelio.api.lling.utils.Constants;
import com.ralrelia.lling.model.LLingDevice;

import java.util.List;

public class OpenDoorForBluetoothHelper implements OpenDoorImpl {
    private static OpenDoorForBluetoothHelper instance = null;

    private IBTOpenOperator operator = null;
    private Context context = null;

    private OpenDoorForBluetoothHelper(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates one instance under a class lock. It returns null while no instance exists and
     * con is null, and only the first Context is kept.
     */
    public static OpenDoorForBluetoothHelper getSingle(Context con) {
        if (instance == null) {
            if (con != null) {
                synchronized (OpenDoorForBluetoothHelper.class) {//加锁
                    if (instance == null && con != null) {
                        instance = new OpenDoorForBluetoothHelper(con);
                    }
                }
            }
        }

        return instance;
    }

    @Override
    public void cancel() {
        // Acts on the operator chosen by the latest openDoor call, if any.
        if (operator != null) {
            operator.cancel();
        }
    }

    @Override
    public void openDoor(List<LLingDevice> deviceDescs, int connType, OpenDoorStateListener stateListener) {
        // OPENDOOR_TYPE_PRIOR_V3 and OPENDOOR_TYPE_WIFI_AND_BLUE both map to
        // SimpleBLEOpenOperator. Any other connType leaves operator as the previous call set it,
        // so that operator starts again, or nothing runs if none was ever chosen.
        switch (connType) {
            case Constants.OPENDOOR_TYPE_PRIOR_V3:
            case Constants.OPENDOOR_TYPE_WIFI_AND_BLUE:
                operator = SimpleBLEOpenOperator.getSingle(context);
                break;
            case Constants.OPENDOOR_TYPE_BLUETOOTH:
                operator = AutoBLEOpenOperator.getSingle(context);
                break;
        }
        if (operator != null) {
            // This path always passes a retry count of 3.
            operator.start(deviceDescs, stateListener, 3);
        }
    }

}

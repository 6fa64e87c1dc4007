/*
 * Drives one BLE session for a single payload. The constructor splits the payload into 20-byte
 * chunks, and the GATT callbacks then discover services, write the chunks one at a time, read the
 * reply and disconnect. Each write completion in onCharacteristicWrite sends the next chunk. Once
 * every chunk is acknowledged, it reads the read characteristic and enables notifications on it. A
 * 13-byte value from a read or notification ends the session early; otherwise a Timer disconnects
 * after 4, 2 or 6 seconds depending on the stage. Disconnection hands the last received value to
 * the listener and closes the GATT.
 */
package com.talvelio.api.lling.bluetooth.BLE;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.SystemClock;

import com.talvelio.api.lling.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * BLE Gatt处理回调
 */
@SuppressLint("NewApi")
public class LLingBLEGattCallback extends BluetoothGattCallback {

    /**
     * Chunks still to be sent. writePacks(BluetoothGatt) removes the head after each write, so
     * this list shrinks as the session advances.
     */
    private List<byte[]> writePacks     = null;
    private BluetoothGattService gattService = null;
    private BluetoothGattCharacteristic writeGattCharacteristic = null;
    private BluetoothGattCharacteristic readGattCharacteristic = null;

    /**
     * Last value from a read or notification. It stays null if nothing arrives and is passed as is
     * to onReadPerform on disconnect.
     */
    private byte[] readData = null;

    private Timer readOverTimer = null;
    private TimerTask readOverTask = null;
    /**
     * When set to true before the connection completes, service discovery is skipped after
     * connecting, so no write ever starts.
     */
    private boolean isConnTimeOut = false;
    private boolean isConnected = false;
    private OnStateChangeListener stateListener = null;
    /**
     * Count of chunks whose write completion has not yet arrived. It is set to the chunk count in
     * the constructor and decremented in onCharacteristicWrite, reaching 0 only after the last
     * chunk is acknowledged.
     */
    private int packSize = 0;

    public LLingBLEGattCallback(byte[] writeData, OnStateChangeListener stateListener) {
        // Splits the payload into 20-byte chunks. A null payload yields a null list; an empty
        // payload yields an empty list.
        writePacks = getPackages(writeData, 20);
        this.stateListener = stateListener;

        if (writePacks == null) {
            L.i("writeData.len=" + writeData.length);
            L.e("***********************崩溃");
        }
        packSize = writePacks.size();
        readData = null;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        L.i("onConnectionStateChange.status=" + newState);

        if (newState == BluetoothProfile.STATE_CONNECTED) {
            L.i("Connected to GATT server.");
            isConnected = true;
            stateListener.onConnected(gatt);
            // 发现设备
            if (!isConnTimeOut) {
                // Waits 500 ms on the callback thread before starting discovery; the listener has
                // already been told about the connection.
                SystemClock.sleep(500);
                gatt.discoverServices();
            }

        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            L.i("Disconnected from GATT server.");
            // Reports readData before onDisConnected however the session ended (reply, timeout or
            // failed discovery), so readData may be null or a value shorter or longer than 13
            // bytes.
            stateListener.onReadPerform(gatt, readData);
            stateListener.onDisConnected();
            gatt.close();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        L.i("onServicesDiscovered");
        stateListener.onDiscovered(gatt);
        // An empty chunk list means there is nothing to send, so the session ends without looking
        // at services.
        if (null == writePacks || writePacks.size() == 0) {
            gatt.disconnect();
            return;
        }

        List<BluetoothGattService> services = gatt.getServices();
        // A failed or empty discovery ends the session the same way.
        if (status != BluetoothGatt.GATT_SUCCESS || services.isEmpty()) {
            gatt.disconnect();
            return;
        }
        // Uses the last discovered service as the one holding both the write and read
        // characteristics.
        gattService = services.get(services.size() - 1);
        writeGattCharacteristic = getWriteCharacteristic();
        writePacks(gatt);
        // Only the first chunk is written here; the rest follow from onCharacteristicWrite. The
        // 4-second timer disconnects if no write completion arrives.
        startReadOverTimer(gatt, 4000);
    }

    private BluetoothGattCharacteristic getWriteCharacteristic() {
        BluetoothGattCharacteristic gattC = null;
        if (gattService != null) {
            List<BluetoothGattCharacteristic> serviceUUIDs =
                gattService.getCharacteristics();
            if (serviceUUIDs != null && serviceUUIDs.size() != 0) {
                for (BluetoothGattCharacteristic s : serviceUUIDs) {
                    L.i("getWriteCharacteristic s.uuid1=:" + s.getUuid());
                }
                // Picks the second characteristic when there are several, otherwise the only one.
                // For example, with characteristics [c0, c1, c2], writes go to c1 while
                // getReadCharacteristic reads from c0.
                if (serviceUUIDs.size() > 1) {
                    gattC = serviceUUIDs.get(1);
                } else {
                    gattC = serviceUUIDs.get(0);
                }

                // The default write type asks for a write response, and that response is what
                // fires onCharacteristicWrite and drives the next chunk.
                gattC.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                L.i("使用的写的UUID为" + gattC.getUuid());
            }
        }
        return gattC;
    }

    private BluetoothGattCharacteristic getReadCharacteristic() {
        BluetoothGattCharacteristic gattC = null;
        if (gattService != null) {
            List<BluetoothGattCharacteristic> serviceUUIDs =
                gattService.getCharacteristics();
            if (serviceUUIDs != null && serviceUUIDs.size() != 0) {
                gattC = serviceUUIDs.get(0);
            }
        }
        return gattC;
    }

    private void writePacks(BluetoothGatt gatt) {
        L.i("writePacks");
        // Sends the head chunk after a 50 ms pause and removes it whether or not the write was
        // accepted, so a rejected write is not retried.
        if (writePacks.size() > 0) {
            SystemClock.sleep(50);
            if (writeByteData(gatt, writePacks.get(0))) {
                L.i("writeByteData success");
            } else {
                L.i("writeByteData faild");
            }
            writePacks.remove(0);
        }
    }

    private boolean writeByteData(BluetoothGatt gatt, byte[] bytes) {
        L.i("writeByteData size:" + bytes.length);
        boolean isSuccess = false;
        // Returns false when no write characteristic was found or the stack refuses the write; the
        // caller only logs the outcome.
        if (null != writeGattCharacteristic) {
            gatt.setCharacteristicNotification(writeGattCharacteristic, true);
            writeGattCharacteristic.setValue(bytes);
            isSuccess = gatt.writeCharacteristic(writeGattCharacteristic);
        }
        return isSuccess;
    }

    /**
     * 通过给的packageSize来得到传过来的包
     */
    private List<byte[]> getPackages(byte[] data, int packageSize) {
        List<byte[]> packages = null;
        int index = 0;
        if (data != null && packageSize > 0) {
            packages = new ArrayList<byte[]>();
            int len = data.length;
            byte[] tempByte = null;
            while (index < len) {
                if (index + packageSize <= len) {
                    tempByte = new byte[packageSize];
                } else {
                    tempByte = new byte[len - index];
                }

                int tempLen = tempByte.length;
                for (int i = 0; i < tempLen; i++) {
                    tempByte[i] = data[index];
                    index++;
                }
                packages.add(tempByte);
            }
        }
        return packages;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
        BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        L.i("onCharacteristicChanged");
        readData = characteristic.getValue();
        // A 13-byte value is taken as the complete reply: the timeout is cancelled, and
        // disconnecting leads onConnectionStateChange to pass the value on. Values of any other
        // length are kept, but the session then waits for the timer.
        if (readData.length == 13) {
            stopReadOverTimer();
            gatt.disconnect();
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
        BluetoothGattCharacteristic characteristic,
        int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        readData = characteristic.getValue();
        // Same completion rule as onCharacteristicChanged, applied to a value fetched by the
        // explicit read.
        if (readData.length == 13) {
            stopReadOverTimer();
            gatt.disconnect();
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
        BluetoothGattCharacteristic characteristic,
        int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        L.i("onCharacteristicWrite.status=" + status);
        byte temp[] = characteristic.getValue();
        for (byte b : temp) {
            L.i("Write:" + Integer.toHexString(b & 0xff));
        }
        // Each completion cancels the pending timeout before choosing the next step, so the timer
        // only ever guards the latest stage.
        stopReadOverTimer();
        // packSize counts acknowledgements separately from the list. With 3 chunks, completions
        // take it from 3 to 2 to 1 to 0, and the read starts on the third.
        packSize --;
        if (writePacks.size() > 0) {
            writePacks(gatt);
            startReadOverTimer(gatt, 2000);
        } else if (packSize == 0) {
            L.i("开始读");
            readGattCharacteristic = getReadCharacteristic();
            gatt.readCharacteristic(readGattCharacteristic);
            gatt.setCharacteristicNotification(readGattCharacteristic, true);
            startReadOverTimer(gatt, 6000);
        }
    }

    /**
     * Runs on the Timer thread and only disconnects; reporting to the listener happens in
     * onConnectionStateChange.
     */
    private class ReadOverTask extends TimerTask {
        BluetoothGatt gatt = null;
        private ReadOverTask(BluetoothGatt gatt) {
            this.gatt = gatt;
        }
        @Override
        public void run() {
            if (gatt != null) {
                L.i("主动断开");
                gatt.disconnect();
            }
        }
    }

    /**
     * 启动读超时定时器
     */
    private void startReadOverTimer(BluetoothGatt gatt, long delay) {
        // Replaces any pending timer, so only one timeout is scheduled at a time.
        stopReadOverTimer();
        readOverTimer = new Timer("TIMER_BLE_READ_TIMEOUT");
        readOverTask = new ReadOverTask(gatt);
        readOverTimer.schedule(readOverTask, delay);
    }

    /**
     * 停止读超时定时器
     */
    private void stopReadOverTimer() {
        // Does nothing when no timer is pending; otherwise it cancels both the timer and its task.
        if (readOverTimer != null) {
            readOverTimer.purge();
            readOverTimer.cancel();
            readOverTimer = null;
            readOverTask.cancel();
            readOverTask = null;
        }
    }

    /**
     * 连接超时
     *
     * @return the isConnTimeOut
     */
    public boolean isConnTimeOut() {
        return isConnTimeOut;
    }

    /**
     * @param isConnTimeOut - the isConnTimeOut to set
     */
    public void setConnTimeOut(boolean isConnTimeOut) {
        this.isConnTimeOut = isConnTimeOut;
    }

    /**
     * 已连接到设备
     *
     * @return the isConnected
     */
    public boolean isConnected() {
        return isConnected;
    }

    /**
     * This class calls only onConnected, onDiscovered, onReadPerform and onDisConnected, each from
     * a GATT callback.
     */
    public interface OnStateChangeListener {

        public void onConnected(BluetoothGatt gatt);

        public void onDisConnected();

        public void onDiscovered(BluetoothGatt gatt);

        public void onWritePerform(BluetoothGatt gatt, byte[] writeData);

        public void onWriteLose(BluetoothGatt gatt, byte[] writeData);

        public void onReadPerform(BluetoothGatt gatt, byte[] readData);

        public void onReadLose(BluetoothGatt gatt);
    }
}

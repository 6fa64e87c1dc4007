/*
 * Wraps the default Bluetooth adapter to reach a device by MAC address over an RFCOMM socket on
 * the Serial Port Profile UUID, write bytes to it and read a short reply. connectBluetooth
 * resolves the device, replaces any held socket with a new one and blocks in connect. sendData and
 * readBluetoothSocket then use that same socket field, so they only work after a successful
 * connect. The device, socket, isConnected and currentTime fields are shared by all methods
 * without locking, except closeSocket, which synchronizes on the socket it closes.
 */
package com.talvelio.api.lling.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.text.TextUtils;

import com.talvelio.api.lling.utils.L;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothAdmin {

    private static final String SerialPortServiceClass_UUID = "00001101-0000-1000-8000-00805f9b34fb";
    private static BluetoothAdmin instance = new BluetoothAdmin();
    private BluetoothAdapter bluetoothAdapter = null;
    private UUID uuid = null;
    private BluetoothDevice device = null;
    private BluetoothSocket socket = null;
    /**
     * Start timestamp reused by getTargetDevice and connectBluetooth to log elapsed milliseconds.
     */
    long currentTime = 0;
    /**
     * Set to true only by sendData when it finds the socket connected, and cleared by closeSocket;
     * connectBluetooth does not change it.
     */
    private boolean isConnected = false;


    public BluetoothAdmin() {
        // getDefaultAdapter returns null on hardware without Bluetooth, which is exactly what
        // isBluetoothUsable checks.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        uuid = UUID.fromString(SerialPortServiceClass_UUID);
    }

    public static BluetoothAdmin getSingle() {
        return instance;
    }

    /**
     * 设置蓝牙状态
     *
     * @param isEnable
     */
    private void setBluetoothEnable(boolean isEnable) {
        if (isBluetoothUsable()) {
            if (isEnable == true) {
                // enable only requests the switch and returns before the radio is on, so
                // getBluetoothEnable can still be false right afterwards.
                bluetoothAdapter.enable();
            } else {
                bluetoothAdapter.disable();
            }
        }
    }

    /**
     * 获取蓝牙状态
     *
     * @return true: 蓝牙打开 false: 蓝牙没有打开
     */
    private boolean getBluetoothEnable() {
        if (isBluetoothUsable()) {
            return bluetoothAdapter.isEnabled();
        } else {
            return false;
        }
    }

    @SuppressLint("NewApi")
    private BluetoothDevice getTargetDevice(String devMac) {
        L.i("getTargetDevice:" + devMac);
        BluetoothDevice device = null;
        // A null or empty MAC skips the lookup and returns null.
        if (!TextUtils.isEmpty(devMac)) {
            currentTime = getCurrentMills();
            try {
                // getRemoteDevice throws IllegalArgumentException for a malformed address; that is
                // caught and logged, and device stays null. The UUID list that follows is only
                // logged and may be null when none are cached.
                device = bluetoothAdapter.getRemoteDevice(devMac);
                ParcelUuid[] uuids = device.getUuids();
                if (uuids != null) {
                    L.i("uuids.len=" + uuids.length);
                    for (ParcelUuid uu : uuids) {
                        L.i("uuid=" + uu.toString());
                    }
                } else {
                    L.i("uuids = null");
                }
            } catch (IllegalArgumentException e) {
                L.e(e.getMessage());
            }
            L.i("获取设备时间：" + (getCurrentMills() - currentTime));
        }

        return device;
    }

    /**
     * 尝试获取socket对象
     *
     * @param device
     * @return
     * @throws IOException
     */
    @SuppressLint("NewApi")
    private boolean getTargetSocket(BluetoothDevice device) throws IOException {
        Boolean ret = false;
        // Any previous socket is closed first, so at most one socket is held at a time; this also
        // incurs the 500 ms pause in closeSocket.
        if (socket != null) {
            closeSocket();
        }
        if (device != null) {
            try {
                ParcelUuid[] uuids = device.getUuids();
                if (uuids != null) {
                    L.i("ParcelUuid.uuid1=" + uuids.length);
                    for (ParcelUuid parcelUuid : uuids) {
                        L.i("ParcelUuid.uuid1=" + parcelUuid.toString());
                    }
                }
                L.i("创建非安全通道Socket方法");
                // The insecure variant connects without requiring an authenticated link key. ret
                // becomes true when a socket object is returned, and any exception here is logged
                // and leaves ret false.
                socket = device.createInsecureRfcommSocketToServiceRecord(uuid);

                ret = (socket != null);


            } catch (IllegalArgumentException e) {
                L.i("getClientSocket 失败　:　IllegalArgumentException :" + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                L.i("getClientSocket 失败　:　Exception :" + e.getMessage());
                e.printStackTrace();
            }
        }

        return ret;
    }

    public boolean sendToTargetDevice(String ssid, String pwd, String devMac, byte[] writeBytes) {

        boolean bln = false;
        // When Bluetooth is off, this only asks to turn it on and returns false without
        // connecting, so the caller must call again once the adapter is on.
        if (getBluetoothEnable() == false) {
            // TODO:蓝牙是否需要自动打开
            setBluetoothEnable(true);
        } else {
            if (connectBluetooth(ssid, pwd, devMac)) {
                // 10 ms pause after connecting, before the first write.
                SystemClock.sleep(10);
                if (sendData(writeBytes)) {
                    L.i("写数据成功!");
                    bln = true;
                    // The socket is closed only after a successful write. After a failed connect
                    // or write it stays in the field until the next getTargetSocket closes it.
                    closeSocket();
                }
            }
        }
        return bln;
    }

    private long getCurrentMills() {
        return System.currentTimeMillis();
    }

    /**
     * 尝试连接目标设备
     *
     * @param ssid
     * @param pwd
     * @param devMac
     */
    @SuppressLint("NewApi")
    public boolean connectBluetooth(String ssid, String pwd, String devMac) {
        // Stores the looked-up device in the field, so getDevice returns the latest target even
        // when connecting fails.
        device = getTargetDevice(devMac);

        if (device != null) {
            try {
                if (getTargetSocket(device)) {
                    //连接的过程为阻塞过程，一直到连接建立或者连接失败函数才返回。
                    currentTime = getCurrentMills();
                    // Blocks until connected. An IOException returns false and leaves the
                    // unconnected socket stored.
                    socket.connect();
                    L.i("SOCKET连接结束,耗时：" + (getCurrentMills() - currentTime));
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            L.i("connectBluetooth null == device");
        }
        return false;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public BluetoothDevice getDevice() {
        return device;
    }


    /**
     * 尝试写入数据，如果没有连接则返回false
     */
    @SuppressLint("NewApi")
    public boolean sendData(byte[] writeBytes) {
        // An empty array writes nothing and still returns true. false means there is no connected
        // socket or the write failed.
        if (socket != null && socket.isConnected()) {
            isConnected = true;
            try {
                OutputStream out = socket.getOutputStream();
                out.write(writeBytes, 0, writeBytes.length);//写数据
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 关闭socket
     */
    public void closeSocket() {
        // Closes the socket, connected or not, then pauses 500 ms while holding its lock; socket
        // becomes null, so the next connect creates a new one.
        if (socket != null) {
            try {
                isConnected = false;
                synchronized (socket) {
                    socket.close();//关闭连接socket
                    socket = null;
                    SystemClock.sleep(500);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取socket
     *
     * @return
     */
    public byte[] readBluetoothSocket() {
        byte[] resultBytes = null;
        byte[] tempBytes = null;
        int sum = 0;
        // Returns null when no socket is held or its input stream cannot be opened.
        if (socket != null) {
            InputStream inputStream = null;
            int len = 0;
            int readLen = 0;
            tempBytes = new byte[256];
            byte[] buff = new byte[256];
            try {
                inputStream = socket.getInputStream();
                // Makes at most two read attempts, each followed by a 500 ms sleep, and stops
                // after the first read that returns bytes; a read of -1 or 0 just uses up an
                // attempt. Example: the first read returns 12 bytes, len becomes 12, and a 12-byte
                // array is returned.
                while (len <= 0 && sum < 2) {
                    try {
                        readLen = inputStream.read(buff);
                        if (readLen > 0) {
                            System.arraycopy(buff, 0, tempBytes, len, readLen);
                            len += readLen;
                        }
                        sum++;
                        SystemClock.sleep(500);
                    } catch (Exception e) {
                        L.i("读异常");
                        L.i(e.getMessage());
                        break;
                    }
                }
            } catch (IOException e) {
                return resultBytes;
            } finally {
                // The input stream is closed after every call, whatever the outcome.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        L.i("读异常");
                        L.i(e.getMessage());
                    }
                }
            }
            // Copied into an exact-length array, which is empty rather than null when nothing
            // arrived; at most 256 bytes can be returned.
            resultBytes = new byte[len];
            System.arraycopy(tempBytes, 0, resultBytes, 0, len);
            L.i("readBluetoothSocket.len=" + resultBytes.length);
        }

        return resultBytes;
    }


    /**
     * 蓝牙是否可用
     *
     * @return true: 可用 false: 不可用
     */
    public boolean isBluetoothUsable() {
        if (bluetoothAdapter == null) {
            return false;
        }
        return true;
    }
}

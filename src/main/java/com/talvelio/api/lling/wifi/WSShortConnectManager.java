/*
 * Sends one binary payload over a short-lived WebSocket and waits for a single outcome.
 * sendMessage starts a thread that runs run, which connects and sends the payload once the
 * handshake opens. The thread then polls isRunning until the first message, error or close, and
 * then closes the connection. Every client event is forwarded to wsStateListener. closeConnected,
 * called from another thread, ends the wait early.
 */
package com.talvelio.api.lling.wifi;

import com.talvelio.api.lling.utils.L;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

import org.java_websocket.handshake.ServerHandshake;

public class WSShortConnectManager implements Runnable {
    /**
     * Polled every 500 ms by run; set by sendMessage, cleared by a message, an error, a close or
     * closeConnected.
     */
    private volatile boolean isRunning = true;
    /**
     * Created in run and read by the callbacks to send and close, so it is set before any callback
     * fires.
     */
    private talveLioWSClient wsClient = null;
    private String uri;
    private byte[] text;
    private OnWSStateChangeListener wsStateListener = null;
    private Thread mThread = null;

    public WSShortConnectManager(byte[] text, String uri, OnWSStateChangeListener wsStateListener) {
        this.uri = uri;
        this.text = text;
        this.wsStateListener = wsStateListener;

    }
    public void sendMessage(){
        // Reset so the same manager can run another exchange after an earlier one ended. Each call
        // starts a new thread.
        isRunning = true;
        mThread = new Thread(this, "LLING_WS");
        mThread.start();
    }

    @Override
    public void run() {
        try {
            wsClient = new talveLioWSClient(new URI(uri), new OnWSStateChangeListener() {
                @Override
                public void onOpen(ServerHandshake serverHandshake) {
                    L.i("onOpen");
                    // The payload is sent only after the handshake completes.
                    wsClient.send(text);

                    if (null != wsStateListener) {
                        wsStateListener.onOpen(serverHandshake);
                    }
                }

                @Override
                public void onMessage(String s) {
                    L.i("onMessage");

                    if (null != wsStateListener) {
                        wsStateListener.onMessage(s);
                    }
                    // The first text reply ends the exchange. For example, a reply arriving 200 ms
                    // into a sleep lets the loop exit within the next 300 ms, and run then closes
                    // the socket.
                    isRunning = false;
                }

                @Override
                public void onError(Exception e) {
                    L.i("onError");
                    L.e(e.getMessage());
                    e.printStackTrace();
                    if (null != wsStateListener) {
                        wsStateListener.onError(e);
                    }
                    isRunning = false;
                    try {
                        // On this error path the connection is closed at once from the callback.
                        wsClient.closeBlocking();
                    } catch (Exception ex) {
                        L.i("onError:"+ex.getMessage());
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    L.i("onClose");

                    if (null != wsStateListener) {
                        wsStateListener.onClose(code, reason, remote);
                    }
                    isRunning = false;
                }

                @Override
                public void onError(Throwable error) {
                    L.i("onError");
                    L.e(error.getMessage());
                    if (null != wsStateListener) {
                        wsStateListener.onError(error);
                    }
                    isRunning = false;
                }

                @Override
                public void onMessage(ByteBuffer bytes) {
                    L.i("onMessage");

                    if (null != wsStateListener) {
                        wsStateListener.onMessage(bytes);
                    }
                    isRunning = false;
                }
            });
            wsClient.connectBlocking();
            // With 500 ms polls, up to half a second can pass between the outcome and the close,
            // unless closeConnected interrupts the sleep.
            while (isRunning) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // closeConnected woke the loop; the connection is still closed below
                }
            }
            // Reached after every normal exit from the loop, whatever ended it.
            wsClient.closeBlocking();
        } catch (NullPointerException e) {
            L.e(e.getMessage());

        } catch (URISyntaxException e) {
            // Only a malformed URI is reported to the listener. Other failures in run are just
            // logged.
            wsStateListener.onError(e);
        } catch (Exception e) {
            L.e(e.getMessage());
        } catch (Throwable throwable) {
            L.e(throwable.getMessage());
        }
    }

    public void closeConnected() {
        // Acts only while a thread is recorded. The interrupt cuts the current sleep short, and
        // nulling the field makes a second call do nothing.
        if (null != mThread) {
            isRunning = false;
            mThread.interrupt();
            mThread = null;
        }
    }

    public interface OpenDoorStateListener {
        void onRecvResult(String resultMsg);
        void onError(Exception e);
    }
}

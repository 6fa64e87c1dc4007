/*
 * WebSocket client that logs each connection event and forwards it to an optional listener given
 * at construction; with a null listener the events are only logged. Text and binary messages both
 * reach the listener, the binary one after the base class has handled it.
 */
package com.talvelio.api.lling.wifi;

import com.talvelio.api.lling.utils.L;

import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class talveLioWSClient extends WebSocketClient {

    private OnWSStateChangeListener stateChangeListener;

    /**
     * serverUri goes to the base client, and nothing connects until the caller starts the
     * connection.
     */
    public talveLioWSClient(URI serverUri, OnWSStateChangeListener stateChangeListener) {
        super(serverUri);
        this.stateChangeListener = stateChangeListener;
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        L.i("onClose");
        if (stateChangeListener != null) {
            stateChangeListener.onClose(code, reason, remote);
        }
    }

    @Override
    public void onError(Exception ex) {
        L.i("onError");
        if (stateChangeListener != null) {
            stateChangeListener.onError(ex);
        }
    }

    @Override
    public void onMessage(String message) {
        L.i("<#######################################>");
        // Text frames are logged in full between marker lines.
        L.i("onMessage=***" + message);

        if (stateChangeListener != null) {
            stateChangeListener.onMessage(message);
        }

        L.i("<#######################################>");
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        L.i("onOpen");
        if (stateChangeListener != null) {
            stateChangeListener.onOpen(handshake);
        }
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        super.onMessage(bytes);
        L.i("<#######################################>");
        if (stateChangeListener != null) {
            stateChangeListener.onMessage(bytes);
        }
    }

}

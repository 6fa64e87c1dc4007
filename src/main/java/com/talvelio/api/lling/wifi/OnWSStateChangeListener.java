/*
 * Callbacks a WebSocket short connection reports to: open, text or binary messages, errors through
 * two overloads, and close with its code, reason and remote flag.
 */
package com.talvelio.api.lling.wifi;

import java.nio.ByteBuffer;

import org.java_websocket.handshake.ServerHandshake;

public interface OnWSStateChangeListener {

    //在连接打开时触发
    public void onOpen(ServerHandshake handshakedata);

    //在接受到消息 时触发
    public void onMessage(String message);

    //在有error发生时触发
    public void onError(Throwable ex);

    //在有error发生时触发
    public void onError(Exception e);

    //在连接断开(正常或者非正常断开时都会触发)
    public void onClose(int code, String reason, boolean remote);

    public void onMessage(ByteBuffer bytes);


}

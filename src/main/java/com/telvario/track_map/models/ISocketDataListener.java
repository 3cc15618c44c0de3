/*
 * Callbacks a socket thread raises for received frames and for the connection opening and closing,
 * plus a way to pass on Android messages.
 */
package com.telvario.track_map.models;

import android.os.Message;

public interface ISocketDataListener
{

    public void handlerProtocolData(byte typeObj, byte[] data);

    public void handlerConnClose();

    public void handlerConnectioned();
    
    public void sendMessage(Message msg);
}

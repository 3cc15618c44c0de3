/*
 * Binds to a DataServiceSocket and forwards the account, serial number and messages to it. An
 * account or serial number set before the bind completes is held and applied in
 * onServiceConnected.
 */
package com.telvario.track_map.server;

import android.app.Service;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import com.telvario.model.GPSClientAccount;

public class DataServiceConnection implements ServiceConnection
{
    DataServiceSocket server;
    DataServiceSocket.MsgBinder binder;
    GPSClientAccount tmpgca = null;
    String tmpSerialNumber = null;

    public Service getService()
    {
        return server;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        System.out.println("onServiceConnected");
        // The cast holds only for a same-process bind that returns DataServiceSocket's binder.
        binder = (DataServiceSocket.MsgBinder) service;
        server = binder.getService();
        if (tmpgca != null)
            server.setAccount(tmpgca);
        if (tmpSerialNumber != null)
            server.setSerialNumber(tmpSerialNumber);
    }

    /**
     * server stays set after a disconnect, so later calls still go to that instance.
     */
    @Override
    public void onServiceDisconnected(ComponentName name)
    {
    }

    public void setSerialNumber(String sn)
    {
        // Before the bind only the latest value is kept; an earlier pending one is overwritten.
        if (server != null)
            server.setSerialNumber(sn);
        else
            tmpSerialNumber = sn;
    }

    public void setAccount(GPSClientAccount gca)
    {
        System.out.println("server is null : " + (server == null));
        if (server != null)
            server.setAccount(gca);
        else
            tmpgca = gca;
    }

    public void putMessage(Message msg) {
        // Messages put before the service is connected are dropped, not queued.
        if (server != null)
            server.putMessage(msg);
    }

}

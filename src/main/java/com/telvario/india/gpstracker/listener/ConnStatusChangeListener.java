/*
 * Receives broadcasts and, on each one, asks the connectivity service for the currently active
 * network, then passes the result to one registered callback: the network's type when one is
 * active, or a close call when there is none.
 */
package com.telvario.india.gpstracker.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telvario.india.gpstracker.interfaces.ConnStatusChangeListenerInterface;

/**
 *network connection status change listener
 */

public class ConnStatusChangeListener extends BroadcastReceiver {

    /**
     * Must be set through the setter before any broadcast arrives, because onReceive calls it in
     * both branches.
     */
    private ConnStatusChangeListenerInterface _listener;
    public void SetConnStatusChangeListenerInterface(ConnStatusChangeListenerInterface lis){

        _listener=lis;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        //getSystemService获取一个连接管理器
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        //getActiveNetworkInfo获取一个连接管理器的信息
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null) {
            _listener.CloseInternal();
        }
        else {
            _listener.OpenInternal(networkInfo.getType());
        }
    }
}

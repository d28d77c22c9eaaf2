/*
 * Handles the connectivity-change broadcast by reading the active network from ConnectivityManager
 * and calling the INetCallback's onConnect when one is available. It never calls onLost, so a
 * disconnect broadcast produces only the action log line.
 */
package com.obbetia.angel.voice.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 描述：监听网络连接状态
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private INetCallback iNetCallback;

    public NetworkChangeReceiver(INetCallback iNetCallback){
        this.iNetCallback = iNetCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception thrown while handling the broadcast, such as from the system service
        // lookup, is printed and swallowed, so the receiver does not crash.
        try {
            Log.d("NetworkChangeReceiver", "onReceive: " + intent.getAction());
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                // A null active network means no connection, and an unavailable one counts the
                // same way: both skip the callback.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    Log.d("NetworkChangeReceiver", " networkInfo isAvailable");
                    if (iNetCallback != null){
                        iNetCallback.onConnect();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

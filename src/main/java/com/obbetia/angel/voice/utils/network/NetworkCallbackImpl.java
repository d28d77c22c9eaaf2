/*
 * Adapts ConnectivityManager network callbacks to an INetCallback. When a network becomes
 * available, the listener's onConnect is called, and when one is lost, its onLost is called.
 * Capability changes are only logged by transport type, and only for validated networks, so they
 * never reach the listener.
 */
package com.obbetia.angel.voice.utils.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

/**
 * 描述：监听网络连接状态
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback{

    private static final String TAG = "NetworkCallbackImpl";

    /**
     * May be null: each forwarding call checks it first, so with no listener an event only
     * produces a log line.
     */
    private INetCallback iNetCallback;

    public NetworkCallbackImpl(INetCallback iNetCallback){
        this.iNetCallback = iNetCallback;
    }

    //网络可用的回调
    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        Log.d(TAG, "onAvailable: 网络已连接");

        if (iNetCallback != null)
            iNetCallback.onConnect();
    }

    //网络丢失的回调
    @Override
    public void onLost(Network network) {
        super.onLost(network);
        Log.e(TAG, "onLost: 网络已断开");
        if (iNetCallback != null)
            iNetCallback.onLost();
    }

    //网络属性发生改变的回调
    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        // Capability updates for networks that are not yet validated are ignored without any log
        // line, and no branch here calls the listener.
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)){
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
                Log.d(TAG, "onCapabilitiesChanged: 网络类型为wifi");
            }else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                Log.d(TAG, "onCapabilitiesChanged: 以太网");
            }else {
                Log.d(TAG, "onCapabilitiesChanged: 其他网络");
            }
        }
    }
}

/*
 * Turns connectivity changes into a Flow<Boolean> that tells whether the active network is
 * connected. Each collector first gets the current state, then a NetworkCallback (API 21+) or a
 * CONNECTIVITY_ACTION receiver is registered. Every event re-reads activeNetworkInfo instead of
 * using the event's data, and the listener is removed when collection ends. Values are not
 * deduplicated, so the same state can arrive several times.
 */
package com.selsarix.sdk.protocol.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

object NetUtil {
    private const val TAG = "NetUtil"

    //检测本机是否联网(默认网卡)
    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeConnected(context: Context): Flow<Boolean> {
        return callbackFlow {
            val manager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Sending before registering lets a collector learn the state without waiting for the
            // first change.
            notifyState(this, manager)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //使用 networkcallback
                val callback = object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        Logger.d(TAG, "onAvailable: $network")

                        notifyState(this@callbackFlow, manager)
                    }

                    override fun onUnavailable() {
                        Logger.d(TAG, "onUnavailable: ")
                        notifyState(this@callbackFlow, manager)
                    }

                    override fun onLost(network: Network) {
                        Logger.d(TAG, "onLost: ")
                        notifyState(this@callbackFlow, manager)
                    }

                }

                // Before API 24 an empty request watches every network. Because each event
                // re-reads the active network, events from other networks just send the current
                // state again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //默认网卡的监听 API24
                    manager.registerDefaultNetworkCallback(callback)
                }
                else {
                    //需要注册任意网络的监听
                    manager.registerNetworkCallback(NetworkRequest.Builder().build(), callback)
                }

                // callbackFlow requires awaitClose; it keeps the producer running until the
                // collector cancels, then unregisters the callback.
                awaitClose {
                    manager.unregisterNetworkCallback(callback)
                }
            }
            else {
                //使用 connectivity 广播
                val receiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        Logger.d(TAG, "onReceive: action = ${intent?.action}")
                        notifyState(this@callbackFlow, manager)
                    }

                }
                context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
                awaitClose {
                    context.unregisterReceiver(receiver)
                }
            }

        }.flowOn(Dispatchers.Default)
    }

    private fun notifyState(flow: ProducerScope<Boolean>, manager: ConnectivityManager) {
        val info = manager.activeNetworkInfo
        // Having no active network counts as false. trySend does not suspend, and a failed send is
        // ignored.
        flow.trySend(info?.isConnected == true)
    }
}

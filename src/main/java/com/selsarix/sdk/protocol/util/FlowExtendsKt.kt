/*
 * Turns Android change sources (shared preferences, SettingsApi observers, broadcasts and content
 * URIs) into Kotlin flows. Each builder sends the current value once on collection and registers a
 * listener that recomputes the value through the caller's generator on each matching change. It
 * unregisters in awaitClose when collection stops, and every emission is logged.
 */
package com.selsarix.sdk.protocol.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.database.ContentObserver
import android.net.Uri

import com.selsarix.os.softsettings.sdk.SettingsApi

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onEach

private const val TAG = "FlowExtends"

fun <T> SharedPreferences.spFlow(
    key: String, generator: SharedPreferences.(String) -> T
): Flow<T> = callbackFlow {
    // Sending before registering gives a collector the current state even if the key never
    // changes.
    trySend(generator(key))
    val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, k ->
        if (k == key) {
            trySend(generator(key))
        }
    }
    registerOnSharedPreferenceChangeListener(listener)
    // awaitClose keeps the flow open until cancellation and then unregisters, so the listener does
    // not outlive the collector.
    awaitClose {
        unregisterOnSharedPreferenceChangeListener(listener)
    }
}.onEach { Logger.d(TAG, "key $key changed on sp $this : emit $it") }

fun <T> Context.ccSettingFlow(k: String, generator: (String) -> T) = callbackFlow {
    trySend(generator(k))
    val observer = object : SettingsApi.SettingsObserver() {
        override fun onChanged(selfChange: Boolean, uri: Uri?, key: String?) {
            // Callbacks for other keys, or with a null key, are ignored.
            if (k == key) {
                trySend(generator.invoke(k))
            }
        }
    }
    SettingsApi.registerObserver(contentResolver, observer)
    awaitClose { SettingsApi.unRegisterObserver(contentResolver, observer) }
}.onEach { Logger.d(TAG, "selsarix settings changed on key $k: emit $it") }

fun <T> Context.receiverFlow(action: String, generator: () -> T) = callbackFlow {
    trySend(generator())
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Every broadcast matching the action triggers a fresh generator call; the intent's
            // contents are not read.
            trySend(generator())
        }
    }
    registerReceiver(receiver, IntentFilter(action))
    awaitClose { unregisterReceiver(receiver) }
}.onEach { Logger.d(TAG, "received action $action: emit $it") }

fun <T> Context.contentFlow(uri: String, generator: (Uri) -> T) = callbackFlow {
    trySend(generator(Uri.parse(uri)))
    val observer = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            trySend(generator(Uri.parse(uri)))
        }
    }
    // Passing true also reports changes to descendant URIs below this one.
    contentResolver.registerContentObserver(Uri.parse(uri), true, observer)
    awaitClose { contentResolver.unregisterContentObserver(observer) }
}.onEach { Logger.d(TAG, "content from $uri: $it") }

/**
 * Each access wraps the flow in a new JavaFlow.
 */
val <T> Flow<T>.javaFlow: JavaFlow<T>
    get() = JavaFlow(this)

package com.selsarix.sdk.protocol.util

import android.util.Log

/** Debug log of the protocol SDK; every tag is prefixed so its lines can be filtered. */
object Logger {
    private const val PREFIX = "ProtocolSdk-"

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(PREFIX + tag, msg)
    }
}

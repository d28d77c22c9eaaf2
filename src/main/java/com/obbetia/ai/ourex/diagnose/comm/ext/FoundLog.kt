/*
 * Wraps android.util.Log with a default tag; every level writes only while the private DEBUG flag
 * is true, and nothing in this object changes it.
 */
package com.obbetia.ai.ourex.diagnose.comm.ext

import android.util.Log

object FoundLog {
    private val DEFAULT_TAG = "FoundLog"
    private var DEBUG = true

    fun d(s: String, tag: String = DEFAULT_TAG) {
        if (DEBUG)
            Log.d(tag, s)
    }

    fun w(s: String, tag: String = DEFAULT_TAG) {
        if (DEBUG) {
            Log.w(tag, s)
        }
    }

    fun e(s: String, tag: String = DEFAULT_TAG) {
        if (DEBUG)
            Log.e(tag, s)
    }

    fun i(s: String, tag: String = DEFAULT_TAG) {
        if (DEBUG)
            Log.i(tag, s)
    }
}

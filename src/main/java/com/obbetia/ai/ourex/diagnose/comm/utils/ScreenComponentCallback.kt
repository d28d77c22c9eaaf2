/*
 * Turns a lambda into ComponentCallbacks so it runs on each non-null configuration change.
 * Low-memory notices are ignored.
 */
package com.obbetia.ai.ourex.diagnose.comm.utils

import android.content.ComponentCallbacks
import android.content.res.Configuration

private class ScreenComponentCallback(private val block: (Configuration) -> Unit) :
    ComponentCallbacks {
    override fun onConfigurationChanged(newConfig: Configuration?) {
        if (newConfig != null) {
            block(newConfig)
        }
    }

    override fun onLowMemory() {}
}

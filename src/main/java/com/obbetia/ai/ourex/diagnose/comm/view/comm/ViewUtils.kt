/*
 * Holds two helpers: one hides the soft keyboard after a touch outside an EditText, and one posts
 * a focus change to a view.
 */
package com.obbetia.ai.ourex.diagnose.comm.view.comm

import android.view.MotionEvent
import android.view.View
import android.widget.EditText

object ViewUtils {

    fun hideKeyboardIfNeed(ev: MotionEvent?, v: View?) {
        if (ev == null || v == null) return
        if (v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.height
            val right = left + v.width
            // Strict comparisons treat a touch exactly on the edge as outside, so it also hides
            // the keyboard.
            if (!(ev.x > left && ev.x < right && ev.y > top && ev.y < bottom)) {
                v.hideSoftInput()
            }
        }
    }

    fun focusable(view: View, focus: Boolean) {
        // Posted, so it runs later on the view's queue. Enabled state follows focus too.
        view.post {
            view.isFocusable = focus
            view.isFocusableInTouchMode = focus
            view.isEnabled = focus
            if (focus) view.requestFocus()
        }
    }

}

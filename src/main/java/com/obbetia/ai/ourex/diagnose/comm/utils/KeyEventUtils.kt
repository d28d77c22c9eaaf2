/*
 * True only for the D-pad centre, space, Enter and keypad Enter key codes, which count as confirm.
 */
package com.obbetia.ai.ourex.diagnose.comm.utils

import android.view.KeyEvent

object KeyEventUtils {
    fun isConfirm(code: Int) = when(code) {
        KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER  -> true
        else -> false
    }
}

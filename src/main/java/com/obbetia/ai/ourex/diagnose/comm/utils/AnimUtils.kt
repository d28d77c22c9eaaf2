/*
 * Builds a looping 0 to 360 degree spin for a view and resets its angle. The caller starts and
 * cancels the animator.
 */
package com.obbetia.ai.ourex.diagnose.comm.utils

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

object AnimUtils {
    fun rotate(view: View, duration: Long = 800, interpolator: TimeInterpolator = LinearInterpolator()) =
        ObjectAnimator.ofFloat(view,"rotation",0f,360f).apply {
            this.interpolator = interpolator
            // The spin repeats until the animator is cancelled.
            repeatCount = ValueAnimator.INFINITE
            this.duration = duration
        }

    /**
     * A cancelled animator leaves the view at its last angle, so call this to restore it.
     */
    fun cleanRotate(view: View) {
        view.rotation = 0f
    }
}

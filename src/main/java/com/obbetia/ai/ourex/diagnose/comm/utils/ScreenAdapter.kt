/*
 * match turns the screen's pixel size divided by a design size into a density and writes it into
 * the context's DisplayMetrics, so layout dp scale with the design. The three fields are shared by
 * every caller. setup has to run before cancelMatch can restore anything, and before match can
 * keep the user's font scale.
 */
package com.obbetia.ai.ourex.diagnose.comm.utils

import android.app.Application
import android.content.Context
import android.util.DisplayMetrics

/**
 * 屏幕适配：按设计稿尺寸改写 DisplayMetrics 的 density，cancelMatch 还原为系统值
 */
object ScreenAdapter {

    const val MATCH_BASE_WIDTH = 0
    const val MATCH_BASE_HEIGHT = 1

    private var appDensity = 0f
    private var appScaledDensity = 0f
    private var appDensityDpi = 0

    /**
     * Records the application's own metrics once, so cancelMatch has values to go back to.
     */
    fun setup(application: Application) {
        // Only the first call records. If match has already changed the application's metrics,
        // setup stores the changed values.
        if (appDensity > 0f) return
        val metrics = application.resources.displayMetrics
        appDensity = metrics.density
        appScaledDensity = metrics.scaledDensity
        appDensityDpi = metrics.densityDpi
    }

    /**
     * @param designSize 设计稿的宽（或高）, in dp
     * @param base [MATCH_BASE_WIDTH] or [MATCH_BASE_HEIGHT]
     */
    fun match(context: Context, designSize: Float, base: Int) {
        // A zero or negative design size would divide by zero or give a negative density.
        if (designSize <= 0f) return
        val metrics = context.resources.displayMetrics
        // Any base other than MATCH_BASE_HEIGHT uses the width.
        val pixels = if (base == MATCH_BASE_HEIGHT) metrics.heightPixels else metrics.widthPixels
        // 1920 px over a 960 dp design gives density 2.0 and densityDpi 2.0 × 160 = 320.
        val density = pixels / designSize
        // A recorded scaledDensity 1.725 over density 1.5 keeps font scale 1.15. Without setup,
        // fonts get no extra scale.
        val fontScale = if (appDensity > 0f) appScaledDensity / appDensity else 1f
        apply(metrics, density, density * fontScale, (density * DisplayMetrics.DENSITY_DEFAULT).toInt())
    }

    fun cancelMatch(context: Context) {
        // Nothing is restored when setup never ran.
        if (appDensity <= 0f) return
        apply(context.resources.displayMetrics, appDensity, appScaledDensity, appDensityDpi)
    }

    private fun apply(metrics: DisplayMetrics, density: Float, scaledDensity: Float, densityDpi: Int) {
        metrics.density = density
        metrics.scaledDensity = scaledDensity
        metrics.densityDpi = densityDpi
    }
}

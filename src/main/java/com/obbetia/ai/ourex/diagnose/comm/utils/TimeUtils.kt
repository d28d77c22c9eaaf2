/*
 * Formats and parses dates, caching one formatter per pattern string in a single shared map, and
 * wraps CountDownTimer in a callback. Null, negative or unparseable input yields "" or null
 * instead of throwing.
 */
package com.obbetia.ai.ourex.diagnose.comm.utils

import android.os.CountDownTimer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

object TimeUtils {

    var L_YMD_HMS = "yyyy-MM-dd HH:mm:ss"
        private set
    var L_YMD_HM = "yyyy-MM-dd HH:mm"
        private set
    var L_YMD = "yyyy-MM-dd"
        private set
    var N_HM = "HH:mm"
        private set
    var STAMP = "yyyyMMddHHmmss"
        private set

    /**
     * Returns the timer unstarted, so the caller must call start(). Each tick passes the remaining
     * milliseconds, and finishing passes 0.
     */
    fun countdown(totalMs: Long, stepMs: Long, block: (remain: Long) -> Unit): CountDownTimer {
        return object : CountDownTimer(totalMs, stepMs) {
            override fun onFinish() {
                block.invoke(0)
            }

            override fun onTick(millisUntilFinished: Long) {
                block.invoke(millisUntilFinished)
            }
        }
    }

    /**
     * Maps each pattern to a SimpleDateFormat built with Locale.CHINA on first use. The map grows
     * past its initial capacity as new patterns arrive.
     */
    private val sdf = HashMap<String, SimpleDateFormat?>(2)

    fun date2Text(stamp: Long?, format: String): String {
        stamp ?: return ""
        // Negative stamps and empty patterns give "", and so does any formatting exception below.
        if (stamp < 0 || format.isEmpty()) return ""
        try {
            if (!sdf.containsKey(format)) {
                sdf[format] = SimpleDateFormat(format, Locale.CHINA)
            }
            return sdf[format]?.format(Date(stamp)) ?: ""
        } catch (ignore: Exception) {
        }
        return ""
    }

    fun parseDate(source: String?, format: String): Date? {
        if (source.isNullOrEmpty()) {
            return null
        }
        try {
            if (!sdf.containsKey(format)) {
                sdf[format] = SimpleDateFormat(format, Locale.CHINA)
            }
            return sdf[format]?.parse(source)
        } catch (ignore: Exception) {
        }
        return null
    }

}

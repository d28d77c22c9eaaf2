/*
 * Keeps process-wide references to the Application, the last resumed Activity and the latest
 * microphone check results. attach stores the application and registers a listener that keeps the
 * current activity up to date. detach unregisters that listener and clears all three values.
 */
package com.obbetia.ai.ourex.diagnose.comm.env

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context

import com.obbetia.ai.ourex.diagnose.check.entity.AudioAnalyseResult

@SuppressLint("StaticFieldLeak")
object AppHolder {

    private var application: Application? = null
    private var currentActivity: Activity? = null
    private var micCheckResultList: List<AudioAnalyseResult> = listOf()


    fun app(): Context {
        // Prefers the application's base context and falls back to the current activity; the !!
        // throws if neither attach has run nor any activity is resumed.
        return if (application != null) application!!.baseContext else {
            currentActivity!!.baseContext
        }
    }

    @JvmStatic
    fun attach(app: Application) {
        application = app
        app.registerActivityLifecycleCallbacks(activityLifecycle)
    }

    @JvmStatic
    fun detach() {
        application?.unregisterActivityLifecycleCallbacks(activityLifecycle)
        application = null
        currentActivity = null
        micCheckResultList = listOf()
    }

    fun frontActivity(): Activity? {
        return currentActivity
    }

    private val activityLifecycle = object : ActivityLifecycle() {

        override fun onActivityResumed(activity: Activity?) {
            currentActivity = activity
        }

        override fun onActivityDestroyed(activity: Activity?) {
            // Identity check: if an older activity is destroyed after a newer one resumed, the
            // newer reference is kept.
            if (currentActivity === activity) {
                currentActivity = null
            }
        }

    }

    var micCheckList
        get() = micCheckResultList
        set(value) {
            micCheckResultList = value
        }


}

/*
 * Shows and hides user hints: toasts, snackbars, alert dialogs and loading dialogs, each kind kept
 * in its own field. Each show method either reuses or hides the last instance of its kind before
 * showing, and the hide methods dismiss an instance only while it is on screen. The alert and
 * loading paths take their host from AppHolder.frontActivity() and return without showing anything
 * unless that host is a FragmentActivity that is not finishing. hideAll dismisses alert, snackbar
 * and loading in that order and leaves any toast alone.
 */
package com.obbetia.ai.ourex.diagnose.comm.widget

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.google.android.material.snackbar.Snackbar
import com.obbetia.ai.ourex.diagnose.R
import com.obbetia.ai.ourex.diagnose.comm.env.AppHolder
import com.obbetia.ai.ourex.diagnose.comm.view.fragment.AlertFragment
import com.obbetia.ai.ourex.diagnose.comm.view.fragment.LoadingFragment

/**
 * Toasts are cached and reused across calls; a snackbar is made anew on each show and kept only so
 * it can be hidden. An alert fragment is reused, but a
 * loading fragment is created anew on each show.
 */
class HintViewImpl(private val context: Context) : HintView {

    private var toast: Toast? = null
    private var snack: Snackbar? = null
    private var alert: AlertFragment? = null
    private var loading: LoadingFragment? = null

    override fun showToast(content: CharSequence?, center: Boolean, duration: Int) {
        // A null content shows nothing and leaves the cached toast as it was.
        content?.let {
            var toastDuration = duration
            // Durations outside the LENGTH_SHORT..LENGTH_LONG range fall back to short. With the
            // platform values 0 and 1, a duration of 5 becomes LENGTH_SHORT.
            if (duration < Toast.LENGTH_SHORT || Toast.LENGTH_LONG < duration) {
                toastDuration = Toast.LENGTH_SHORT
            }
            // The cached toast is built on the application context, so it does not hold the
            // context passed in.
            val appContext = context.applicationContext
            val shownToast = toast ?: Toast.makeText(appContext, it, toastDuration)

            // a reused toast still carries the previous text and duration
            if (toast != null) {
                shownToast.setText(it)
                shownToast.duration = toastDuration
            }

            if (center) {
                shownToast.setGravity(Gravity.CENTER, 0, 0)
            }
            shownToast.show()
            // Cache the toast so the next call updates this instance instead of making another.
            toast = shownToast
        }
    }

    override fun showSnack(
        view: View, content: CharSequence, action: CharSequence,
        listener: (View) -> Unit
    ) {
        // Dismiss the earlier snackbar first so it does not stay up alongside the new one.
        hideSnack()
        val snackbar = Snackbar.make(view, content, Snackbar.LENGTH_SHORT)
        // Only a non-empty action label adds a button, and the listener receives the clicked view.
        if (!TextUtils.isEmpty(action)) {
            snackbar.setAction(action) { v -> listener(v) }
        }
        snackbar.show()
        snack = snackbar
    }

    override fun hideSnack() {
        snack?.let {
            if (it.isShown) {
                it.dismiss()
            }
        }
    }

    override fun showAlert(
        title: CharSequence,
        content: CharSequence,
        cancelAble: Boolean,
        positiveText: CharSequence,
        positiveClick: (() -> Unit)?,
        negativeText: CharSequence?,
        negativeClick: (() -> Unit)?
    ) {

        // The dialog is attached to whichever activity AppHolder reports as in front, not to the
        // context passed in.
        val tActivity = AppHolder.frontActivity()
        if (tActivity is FragmentActivity) {
            if (tActivity.isFinishing) {
                return
            }
            // A still-showing alert is dismissed before the same fragment instance is filled with
            // new text and shown again.
            hideAlert()
            var alertFragment = alert
            if (alertFragment == null) {
                alertFragment = AlertFragment()
            }
            // Missing click handlers become empty lambdas and a null negative text becomes an
            // empty string, so AlertFragment always gets non-null arguments.
            alertFragment.setTitle(title)
                .setContent(content)
                .setPositive(positiveText, positiveClick ?: {})
                .setNegative(negativeText ?: "", negativeClick ?: {})
            alertFragment.isCancelable = cancelAble
            alertFragment.show(tActivity.supportFragmentManager, "")
            alert = alertFragment
        }
    }

    override fun hideAlert() {
        alert?.let {
            if (it.isShowing()) {
                // dismissAllowingStateLoss lets the dialog close even after the activity has saved
                // its state, where a plain dismiss would throw.
                it.dismissAllowingStateLoss()
            }
        }
    }

    override fun showLoading(topic: CharSequence, desc: CharSequence, cancelAble: Boolean) {
        val tActivity = AppHolder.frontActivity()
        if (tActivity is FragmentActivity) {
            if (tActivity.isFinishing) {
                return
            }
            hideLoading()
            // An empty topic is replaced by the please_waiting string, and the description is
            // passed through unchanged.
            val loadingFragment = LoadingFragment()
            loadingFragment.setMessage(topic.ifEmpty {
                context.getString(R.string.please_waiting)
            }, desc)
            loadingFragment.isCancelable = cancelAble
            loadingFragment.show(tActivity.supportFragmentManager, "")
            loading = loadingFragment
        }
    }

    override fun hideLoading() {
        loading?.let {
            if (it.isShowing()) {
                it.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * False both before any loading dialog has been shown and once the last one has stopped
     * showing.
     */
    override fun isLoading() = loading?.isShowing() ?: false

    override fun hideAll() {
        hideAlert()
        hideSnack()
        hideLoading()
    }
}

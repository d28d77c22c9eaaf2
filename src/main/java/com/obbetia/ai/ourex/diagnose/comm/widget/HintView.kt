package com.obbetia.ai.ourex.diagnose.comm.widget

import android.view.View
import android.widget.Toast

/**
 * 统一的提示：Toast、Snackbar、Alert 对话框与 Loading 对话框
 */
interface HintView {

    fun showToast(content: CharSequence?, center: Boolean = false, duration: Int = Toast.LENGTH_SHORT)

    fun showSnack(view: View, content: CharSequence, action: CharSequence = "", listener: (View) -> Unit = {})

    fun hideSnack()

    /**
     * A null click does nothing but close the alert; an empty or null negative text hides that button.
     */
    fun showAlert(
        title: CharSequence,
        content: CharSequence,
        cancelAble: Boolean = true,
        positiveText: CharSequence = "",
        positiveClick: (() -> Unit)? = null,
        negativeText: CharSequence? = null,
        negativeClick: (() -> Unit)? = null
    )

    fun hideAlert()

    fun showLoading(topic: CharSequence = "", desc: CharSequence = "", cancelAble: Boolean = false)

    fun hideLoading()

    fun isLoading(): Boolean

    fun hideAll()
}

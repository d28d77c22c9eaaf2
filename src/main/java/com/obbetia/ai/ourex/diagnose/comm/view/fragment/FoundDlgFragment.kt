/*
 * Base for full-screen dialogs in which subclasses supply only a layout id. The base tracks
 * whether that layout's view is alive so setters can decide whether to touch views: isViewReady
 * turns true in onViewCreated and false in onDestroyView. Subclasses that override onViewCreated
 * must therefore call super.
 */
package com.obbetia.ai.ourex.diagnose.comm.view.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

abstract class FoundDlgFragment : DialogFragment() {

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        lf: LayoutInflater,
        container: ViewGroup?,
        state: Bundle?
    ): View? {
        // Clears the window background so only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return lf.inflate(getLayoutId(), null)
    }

    private var isViewReady = false

    @CallSuper
    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        isViewReady = true

        // Taps that reach the root view close the dialog unless isCancelable is false.
        view.setOnClickListener {
            if (isCancelable) dismiss()
        }
    }

    fun isShowing(): Boolean = dialog?.isShowing ?: false

    fun isViewCreated(): Boolean = isViewReady

    override fun onDestroyView() {
        isViewReady = false
        super.onDestroyView()
    }
}

/*
 * Shows a full-screen overlay window built from a subclass layout and ties a custom lifecycle to
 * it, so data watched through watch follows the window's alive state. show checks overlay
 * permission first and opens the system settings page when it is missing. Otherwise it adds the
 * inflated view, calls onViewCreated and marks the lifecycle alive. hide reverses this: it marks
 * the lifecycle not alive, removes the view and runs the callback given to setDismiss.
 */
package com.obbetia.ai.ourex.diagnose.comm.widget

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes

import com.obbetia.ai.ourex.diagnose.comm.event.StatefulLiveData
import com.obbetia.ai.ourex.diagnose.comm.event.StatefulObserver
import com.obbetia.ai.ourex.diagnose.comm.lifecycle.LifecycleRegistry
import com.obbetia.ai.ourex.diagnose.comm.lifecycle.core.Lifecycle
import com.obbetia.ai.ourex.diagnose.comm.lifecycle.core.LifecycleOwner

import java.lang.ref.WeakReference

/**
 * 系统Dialog
 *
 * window 添加view 需要悬浮窗权限，android6.0(API 23)以上需要检测权限，给与权限后就可以加view了
 */
abstract class AbsSystemAlert(context: Context) : LifecycleOwner {

    /**
     * 控制生命周期
     */
    private val lifecycleRegistry by lazy { LifecycleRegistry(this) }

    /**
     * 需要创建的布局文件id
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * window 管理器，用于暂存对象
     */
    private var window: WindowManager? = null
    /**
     * The view is held weakly; once it is collected, hide finds nothing and returns without
     * removing anything or calling dismiss.
     */
    private var wkfView: WeakReference<View>? = null
    private var mContext = context
    private var dismiss : () -> Unit = {}

    /**
     * 显示悬浮窗，没有悬浮窗权限时跳转到权限设置页
     */
    @CallSuper
    open fun show(bundle: Bundle? = null) {
        // Below API 23 no runtime check is made. From API 23 a missing grant opens the settings
        // page and nothing is shown, so show must be called again after the user allows it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            // Starting an activity from a context that is not an Activity requires the new-task
            // flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        } else {
            val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val layoutParams = WindowManager.LayoutParams().apply {
                // From API 26 apps must use TYPE_APPLICATION_OVERLAY; TYPE_SYSTEM_ALERT is only
                // used on older versions.
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                }
                flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                format = PixelFormat.TRANSLUCENT
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.CENTER
            }
            val inflater = LayoutInflater.from(mContext)
            val view = inflater.inflate(getLayoutId(), null)
            // Uses the manager saved by the previous show; on the first call both are null and
            // nothing is removed.
            wkfView?.get()?.let { window?.removeView(it) }
            windowManager.addView(view, layoutParams)
            onViewCreated(view)
            // Each show replaces the previously added view, so hide removes the only attached
            // one.
            wkfView = WeakReference(view)
            window = windowManager
            // The lifecycle turns alive only after the view is attached, so observers registered
            // through watch see it alive once the window is on screen.
            lifecycleRegistry.setAlive(true)
        }
    }

    open fun onViewCreated(view: View) {}

    @CallSuper
    protected open fun hide() {
        val view = wkfView?.get()
        if (view != null) {
            window?.let {
                // The lifecycle is marked not alive before the view is removed and before dismiss
                // runs.
                lifecycleRegistry.setAlive(false)
                it.removeView(view)
                wkfView = null
                dismiss()
            }
        }
    }

    fun setDismiss(block:() -> Unit){
        dismiss = block
    }



    /**
     * Registers the observer with this alert as its lifecycle owner, whose state show and hide
     * switch.
     */
    fun <T> watch(sld : StatefulLiveData,observer : StatefulObserver<T>){
        sld.observe(this,observer)
    }

    override val compatLifecycle: Lifecycle get() {
        return lifecycleRegistry
    }
}

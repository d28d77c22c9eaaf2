/*
 * Base activity that inflates the subclass layout, keeps the screen on by default, and exposes a
 * hint view and a lifecycle registry that is alive from onCreate until onDestroy. Attached
 * fragments are pushed on a stack, and a back press goes first to the top FoundFragment, which may
 * consume it. Otherwise the top entry is popped and default handling runs.
 */
package com.obbetia.ai.ourex.diagnose.comm.view.activity

import android.os.Bundle
import android.view.MotionEvent
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.obbetia.ai.ourex.diagnose.comm.lifecycle.LifecycleRegistry
import com.obbetia.ai.ourex.diagnose.comm.lifecycle.core.Lifecycle
import com.obbetia.ai.ourex.diagnose.comm.lifecycle.core.LifecycleOwner
import com.obbetia.ai.ourex.diagnose.comm.utils.ScreenAdapter
import com.obbetia.ai.ourex.diagnose.comm.view.comm.ViewUtils
import com.obbetia.ai.ourex.diagnose.comm.view.fragment.FoundFragment
import com.obbetia.ai.ourex.diagnose.comm.widget.HintView
import com.obbetia.ai.ourex.diagnose.comm.widget.HintViewImpl
import java.util.Stack

/**
 * @description: 基础 Activity
 */
abstract class FoundActivity : FragmentActivity(), LifecycleOwner {

    /**
     * Inflated with no parent on first access, which happens in onCreate through setContentView.
     */
    private val view by lazy { layoutInflater.inflate(getLayoutId(), null) }

    private val hView: HintView by lazy {
        HintViewImpl(this)
    }

    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Holds fragments in attach order. Entries whose host is null are dropped on each new attach.
     */
    private val fragmentStack = Stack<Fragment?>()

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected open fun isKeepScreenLive() = true

    protected open fun onScreenAdaptCallback(match: Boolean) {
        if (match) {
            ScreenAdapter.setup(application)
            ScreenAdapter.match(baseContext, 960f, 0)
        } else {
            ScreenAdapter.cancelMatch(baseContext)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isKeepScreenLive()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // The base implementation, called with false, cancels screen matching. A subclass that
        // overrides the callback also receives false here.
        onScreenAdaptCallback(false)
        setContentView(view)
        // Marked alive only after the content view is set.
        lifecycleRegistry.setAlive(true)
        window.setBackgroundDrawable(null)
    }

    fun getContentView() = view

    fun getHintView(): HintView {
        return hView
    }

    /**
     * The block receives the manager and an open transaction. Committing with state loss allowed
     * lets this run after state is saved, but that change may then not be restored.
     */
    fun commitFragment(block: (FragmentManager, FragmentTransaction) -> Unit) {
        supportFragmentManager.beginTransaction().apply {
            block(supportFragmentManager, this)
        }.commitAllowingStateLoss()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ViewUtils.hideKeyboardIfNeed(ev, currentFocus)
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        fragmentStack.removeAll { it == null || it.host == null }
        fragmentStack.push(fragment)
    }

    override fun onBackPressed() {
        val fragment = try {
            // peek throws on an empty stack; the exception is caught and treated as no fragment.
            fragmentStack.peek()
        } catch (ignore: Exception) {
            null
        }
        fragment?.let {
            if (it is FoundFragment && it.onBackPressed()) {
                return
            }
            // Popped only when the fragment did not consume the back press; the default back
            // handling then runs.
            fragmentStack.pop()
        }
        super.onBackPressed()
    }

    override fun onStop() {
        hView.hideAll()
        super.onStop()
    }

    override fun onDestroy() {
        lifecycleRegistry.setAlive(false)
        onScreenAdaptCallback(false)
        super.onDestroy()
    }

    override val compatLifecycle: Lifecycle get() {
        return lifecycleRegistry
    }

}

/*
 * Fragment base that adds its own lifecycle owner, bus subscriptions released on destroy, a
 * one-time view-model hook and an activity-result callback. The LifecycleRegistry is marked alive
 * in onCreate and not alive in onDestroy, and it is exposed as compatLifecycle, which is the owner
 * that lifeObserve and watch bind LiveBus and StatefulLiveData observers to. Channels passed to
 * lifeObserve are recorded and removed from LiveBus in onDestroy. onInitViewModel runs from
 * onActivityCreated, and viewModelReady returns true after that.
 */
package com.obbetia.ai.ourex.diagnose.comm.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.obbetia.ai.ourex.diagnose.comm.event.LiveBus
import com.obbetia.ai.ourex.diagnose.comm.event.StatefulLiveData
import com.obbetia.ai.ourex.diagnose.comm.event.StatefulObserver
import com.obbetia.ai.ourex.diagnose.comm.lifecycle.LifecycleRegistry
import com.obbetia.ai.ourex.diagnose.comm.lifecycle.core.Lifecycle
import com.obbetia.ai.ourex.diagnose.comm.lifecycle.core.LifecycleOwner
import com.obbetia.ai.ourex.diagnose.comm.widget.HintView
import com.obbetia.ai.ourex.diagnose.comm.widget.HintViewImpl

abstract class FoundFragment : Fragment(), LifecycleOwner {

    private val mHintView: HintView by lazy {
        HintViewImpl(activity!!)
    }

    private var blockActivityResult: (Int, Int, Intent?) -> Unit =
        { _: Int, _: Int, _: Intent? -> }

    private val autoReleaseLiveBus: ArrayList<String> by lazy {
        ArrayList<String>(3)
    }

    /**
     * Because this is a lazy Unit, reading it runs onInitViewModel at most once per fragment
     * instance, even if onActivityCreated runs again.
     */
    private val initViewModel: Unit by lazy {
        onInitViewModel()
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    private val lifecycleRegistry = LifecycleRegistry(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleRegistry.setAlive(true)
    }

    /**
     * 初始化一些特殊资源
     */
    protected open fun onInitViewModel() {}

    private var viewModelFlag = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel
        viewModelFlag = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    fun viewModelReady(): Boolean = viewModelFlag

    fun <T : Any> lifeObserve(channel: String, changed: (T) -> Unit) {
        LiveBus.observe(channel, owner = this, changed = changed)
        // ArrayList keeps duplicates, so subscribing to one channel twice records it twice, and
        // onDestroy calls LiveBus.remove for it twice.
        autoReleaseLiveBus.add(channel)
    }

    fun <T> watch(sld: StatefulLiveData, observer: StatefulObserver<T>) {
        sld.observe(owner = this, observer = observer)
    }

    val hintView: HintView get() = mHintView

    @Suppress("UNCHECKED_CAST")
    open fun <T> getParentActivity(): T {
        return activity as T
    }

    fun finish() {
        activity?.onBackPressed()
    }

    open fun canPressBack(): Boolean = true
    open fun onBackPressed(): Boolean {
        return false
    }

    /**
     * Returns true only when the fragment is added and its activity is not finishing; with no
     * activity the first check is skipped and isAdded decides.
     */
    fun isViewReady(): Boolean {
        if (activity?.isFinishing == true) return false
        if (!isAdded) return false
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the block given to setActivityResultBlock; the default block
        // ignores it.
        blockActivityResult.invoke(requestCode, resultCode, data)
    }

    fun setActivityResultBlock(block: (Int, Int, Intent?) -> Unit) {
        blockActivityResult = block
    }

    override fun onStop() {
        hintView.hideAll()
        super.onStop()
    }

    override fun onDestroy() {
        lifecycleRegistry.setAlive(false)
        super.onDestroy()
        autoReleaseLiveBus.forEach {
            LiveBus.remove(it, this)
        }
    }

    override val compatLifecycle: Lifecycle get() {
        return lifecycleRegistry
    }
}

/*
 * Runs a device connection check screen and keeps one DevConnStatus that updateWidgets redraws the
 * logo, hint image, texts and buttons from. onViewCreated binds the views, sets the status to
 * prepare and draws it. The check button asks the view model for the connection status. Start and
 * finish callbacks on that result switch the status, start or stop a rotating logo animation and
 * redraw. A FAIL_OPEN status raises an alert that can ask the view model to open the microphone,
 * and a successful open re-runs the check. The next button and the start of a check post events on
 * LiveBus under the two companion keys.
 */
package com.obbetia.ai.ourex.diagnose.check.view

import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obbetia.ai.ourex.diagnose.R
import com.obbetia.ai.ourex.diagnose.check.entity.DevConnStatus
import com.obbetia.ai.ourex.diagnose.check.vm.DevCheckViewModel
import com.obbetia.ai.ourex.diagnose.comm.event.LiveBus
import com.obbetia.ai.ourex.diagnose.comm.event.Results
import com.obbetia.ai.ourex.diagnose.comm.utils.AnimUtils
import com.obbetia.ai.ourex.diagnose.comm.view.fragment.FoundFragment
import com.obbetia.ai.ourex.diagnose.comm.view.listener.LoadingObserver

class DeviceCheckFragment: FoundFragment(){

    /**
     * Event keys for LiveBus: KEY_NEXT is posted when the next button is pressed, and KEY_ACTIVE
     * when a check starts while the next button is hidden.
     */
    companion object{
        const val KEY_ACTIVE = "DeviceCheckFragment@key_active"
        const val KEY_NEXT = "DeviceCheckFragment@key_next"
    }

    private lateinit var vm: DevCheckViewModel

    /**
     * The one mutable state for the screen; each callback changes it first and then calls
     * updateWidgets, which reads its code, logo, picture, topic and desc.
     */
    private val status: DevConnStatus by lazy { DevConnStatus() }

    private lateinit var imLogo: ImageView
    private lateinit var imHint: ImageView
    private lateinit var tvTopic: TextView
    private lateinit var tvDesc: TextView

    private lateinit var btCheck: Button
    private lateinit var btNext: Button

    override fun getLayoutId() = R.layout.check_device_fragment

    override fun onInitViewModel() {
        super.onInitViewModel()

        vm = DevCheckViewModel(context!!)

        // On finish the spinner stops first; a failed result and a successful one with null data
        // both become failSupport, but only the failure shows a toast with its message.
        watch(vm.connSt, LoadingObserver<Results<DevConnStatus>>(this) {
            useLoading(false)

            onStart {
                status.checking(context!!)
                updateWidgets()
                showLoadingAnimator(true)
            }

            onFinish {
                showLoadingAnimator(false)
                if(!it.successful()) {
                    status.failSupport(context!!)
                    hintView.showToast(it.msg)
                } else if(it.data==null) {
                    status.failSupport(context!!)
                } else {
                    status.doAssign(it.data!!)
                }
                updateWidgets()
            }
        })

        // Only a successful open re-queries the status, 200 ms later on imLogo's message queue; a
        // failed open leaves the screen as it is.
        watch(vm.openSt, LoadingObserver<Results<Unit>>(this){
            onFinish {
                hintView.hideLoading()
                if (it.successful())
                    imLogo.postDelayed({vm.getConnStatus()},200)
            }
        })

        // btCheck is lateinit and is assigned in onViewCreated, so it is only touched once assigned,
        // and its visibility follows the connection status as in updateWidgets.
        if (::btCheck.isInitialized)
            btCheck.visibility = if (DevConnStatus.CHECKING == status.code) View.GONE else View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        imLogo = view.findViewById(R.id.imLogo)
        imHint = view.findViewById(R.id.imHint)
        tvTopic = view.findViewById(R.id.tvTopic)
        tvDesc = view.findViewById(R.id.tvDesc)
        btCheck = view.findViewById(R.id.btCheck)
        btCheck.setOnClickListener {
            vm.getConnStatus()
        }
        // Hidden at first; the updateWidgets call below shows it again because prepare leads to
        // the PREPARE branch.
        btCheck.visibility = View.GONE

        btNext = view.findViewById(R.id.btNext)
        btNext.setOnClickListener {
            LiveBus.setValue(KEY_NEXT,Unit)
        }

        context?.let { status.prepare(it) }
        updateWidgets()
    }

    private var cAnimator: ObjectAnimator? = null
    /**
     * With true, an animator already built for the current imLogo is restarted, or else a new one
     * is made. With false, a running animator is cancelled and cleanRotate resets the logo.
     */
    private fun showLoadingAnimator(shown: Boolean){
        if(shown){
            // The return inside apply leaves showLoadingAnimator, so an existing animator on the
            // current imLogo is restarted and no second one is created.
            cAnimator?.takeIf { it.target == imLogo }?.apply {
                start()
                return
            }
            cAnimator = AnimUtils.rotate(imLogo)
            cAnimator?.start()
        }else{
            cAnimator?.apply {
                if(isRunning) cancel()
            }
            AnimUtils.cleanRotate(imLogo)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Stops the rotation so no animator keeps running on the view being torn down.
        showLoadingAnimator(false)
    }

    private fun updateWidgets(){ //变更显示状态
        // A resource id of zero or less gives no drawable. With hide true the view then collapses
        // to GONE: imHint with picture 0 disappears. imLogo passes false, so with logo 0 it stays
        // visible but empty.
        val setDrawable:(ImageView,Int,Boolean)-> Unit= { view, res, hide ->
            var drawable:Drawable? = null
            if(res>0) drawable = ContextCompat.getDrawable(activity!!,res)
            view.visibility = if (hide && drawable==null) View.GONE else View.VISIBLE
            view.setImageDrawable(drawable)
        }

        imLogo.layoutParams.let {
            if(it is ViewGroup.MarginLayoutParams){
                // The logo gets the x75 top margin when it has an image and x55 when it has none.
                val id = if(status.logo<=0) R.dimen.x55 else R.dimen.x75
                it.topMargin = activity!!.resources.getDimensionPixelOffset(id)
            }
        }
        setDrawable(imLogo,status.logo,false)
        setDrawable(imHint,status.picture,true)

        tvTopic.text = status.topic
        tvDesc.text = status.desc

        fun findAssign(){
            btCheck.visibility = View.VISIBLE
            btNext.visibility = View.GONE
            btCheck.text = getString(R.string.check_start)
            btCheck.requestFocus()
        }

        // PREPARE shows only the check button with the start text. CHECKING hides both buttons.
        // Any other code offers check again plus next, with focus on next.
        if(DevConnStatus.PREPARE == status.code){

            findAssign()

        } else if(DevConnStatus.CHECKING == status.code) {

            // Read before both buttons are hidden, so KEY_ACTIVE fires only when next was not
            // already showing.
            val hidden = btNext.visibility == View.GONE
            btCheck.visibility = View.GONE
            btNext.visibility = View.GONE
            // only post the active event when the next button was already hidden
            if(hidden)
                LiveBus.setValue(KEY_ACTIVE,Unit)

        }else{

            btCheck.apply {
                text = getString(R.string.check_again)
                visibility = View.VISIBLE
            }
            btNext.apply {
                visibility = View.VISIBLE
                requestFocus()
            }
        }

        //麦克阵列关闭弹窗
        if(DevConnStatus.FAIL_OPEN==status.code){
            hintView.showAlert(getString(R.string.hint),
                getString(R.string.dc_whether_enable_array_microphone),
                true,getString(R.string.dc_enable_mic),
                { vm.openMicrophone(true) },
                getString(R.string.cancel)
            )
        }
    }
}

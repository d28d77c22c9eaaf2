/*
 * Shows the log-gathering start screen and, on button click, picks one of two prompts: if Util
 * reports wakeup mode off but settable, it asks to enable the array microphone, otherwise it asks
 * the user to confirm gathering. Either confirmation calls AudioUtils.switchWakeupLogTrack with
 * the current context; only the second one hides the text and opens a GatherLogAlert mic check.
 */
package com.obbetia.ai.ourex.diagnose.gather.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.obbetia.ai.ourex.common.utils.Util
import com.obbetia.ai.ourex.diagnose.R
import com.obbetia.ai.ourex.diagnose.comm.audio.utils.AudioUtils
import com.obbetia.ai.ourex.diagnose.comm.view.comm.ViewUtils
import com.obbetia.ai.ourex.diagnose.comm.view.fragment.SingleViewFragment

class GatherHomeFragment : SingleViewFragment() {

    /**
     * Assigned in onViewCreated; reading it before then throws.
     */
    lateinit var mBtnStar: Button
    lateinit var tvContent :TextView

    override fun getLayoutId(): Int = R.layout.gather_home_fragment

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(mainView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(mainView, savedInstanceState)
        tvContent=mainView.findViewById(R.id.tvContent)
        this.setTitle(getString(R.string.gather_log),true)
        mBtnStar = mainView.findViewById(R.id.btStart)
        mBtnStar.setOnClickListener {
            // The array microphone must be enabled before logs can be gathered
            if (!Util.isWakeupModeEnabled() && Util.isWakeupModeSettable(context)) {
                hintView.showAlert(
                    getString(R.string.hint), getString(R.string.dc_whether_enable_array_microphone), true,
                    getString(R.string.dc_enable_mic), {
                        // The button stays disabled while switching, and after 1000 ms
                        // ViewUtils.focusable is called with true.
                        mBtnStar.isEnabled=false
                        // If the fragment has no context, the switch is skipped.
                        context?.let {
                            AudioUtils.switchWakeupLogTrack(it, true, true)
                        }
                        mBtnStar.postDelayed({ ViewUtils.focusable(mBtnStar, true) }, 1000L)
                    }, getString(R.string.cancel), {
                        // Declining to enable the microphone closes the screen instead of
                        // gathering.
                        finish()
                    }
                )
                // Returning here keeps the confirm alert below from also showing.
                return@setOnClickListener
            }
            hintView.showAlert(
                getString(R.string.hint), getString(R.string.gather_make_sure_work), true,
                getString(R.string.make_sure), {
                    context?.let {
                        AudioUtils.switchWakeupLogTrack(it, true, true)
                    }
                    // Passes false to ViewUtils.focusable before the alert opens.
                    ViewUtils.focusable(mBtnStar, false)
                    tvContent.visibility=View.INVISIBLE
                    activity?.let { activity ->
                        GatherLogAlert(activity, GatherLogAlert.TYPE_MIC_CHECK).show()
                    }
                }, getString(R.string.cancel)
            )
        }
    }

    override fun onStop() {
        super.onStop()
    }

}

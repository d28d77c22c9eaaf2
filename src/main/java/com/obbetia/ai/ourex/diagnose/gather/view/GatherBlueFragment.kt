/*
 * Shows the start page for this log gathering step. The start button asks for confirmation, turns
 * on wakeup log tracking, hides the start group and opens a bluetooth-check GatherLogAlert. A bus
 * event then swaps in the failure group, whose button opens the fail-type alert.
 */
package com.obbetia.ai.ourex.diagnose.gather.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.Group
import com.obbetia.ai.ourex.diagnose.R
import com.obbetia.ai.ourex.diagnose.comm.audio.utils.AudioUtils
import com.obbetia.ai.ourex.diagnose.comm.event.LiveBusOwner
import com.obbetia.ai.ourex.diagnose.comm.view.comm.ViewUtils
import com.obbetia.ai.ourex.diagnose.comm.view.fragment.SingleViewFragment

class GatherBlueFragment : SingleViewFragment() {

    /**
     * Created on first use and bound to this fragment; onDestroy releases it.
     */
    private val liveBus: LiveBusOwner by lazy { LiveBusOwner(this) }

    /**
     * Set by the bus event so that onResume can show the failure group again when the user returns
     * to the page.
     */
    private var isFailedPage = false
    private lateinit var vGroupBlock: Group
    private lateinit var mBtnStart: Button
    private lateinit var vGroupFailBlock: Group
    private lateinit var mBtnFail: Button

    override fun getLayoutId(): Int {
        return R.layout.gather_blue_fragment
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        if (isFailedPage) {
            vGroupBlock.visibility = View.GONE
            vGroupFailBlock.visibility = View.VISIBLE
            // Focus is requested in a post so the group has been laid out and shown before the
            // button takes focus.
            vGroupFailBlock.post { mBtnFail.requestFocus() }
        }
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)

        vGroupBlock = view.findViewById(R.id.vGroup)
        vGroupFailBlock = view.findViewById(R.id.vGroupFail)

        mBtnStart = view.findViewById(R.id.btStart)
        // The start button gets focus first, so key or remote input lands on it.
        mBtnStart.requestFocus()

        setTitle("${getString(R.string.index_func_handset)}", true)

        mBtnStart.setOnClickListener {
            hintView.showAlert(getString(R.string.hint), getString(R.string.gather_make_sure_work), true,
                    getString(R.string.make_sure), {
                // Runs only after the user confirms; cancel leaves the page unchanged.
                context?.let { context -> AudioUtils.switchWakeupLogTrack(context, true, false) }
                // The start button stops taking focus, so focus can't move back to the hidden
                // button while the alert is open.
                ViewUtils.focusable(mBtnStart, false)

                vGroupBlock.visibility = View.GONE

                activity?.let { GatherLogAlert(it, GatherLogAlert.TYPE_BLUETOOTH_CHECK).show() }
            }, getString(R.string.cancel))

        }

        mBtnFail = view.findViewById(R.id.btFailStart)
        mBtnFail.setOnClickListener {
            activity?.let { GatherLogAlert(it, GatherLogAlert.TYPE_BLUETOOTH_CHECK_FAIL).show() }
        }

        // The alert posts this event, and the handler replaces the start group with the failure
        // group.
        liveBus.observe<Unit>("GatherLogAlert@exit_empty_blue") {
            isFailedPage = true
            vGroupBlock.visibility = View.GONE
            vGroupFailBlock.visibility = View.VISIBLE
            vGroupFailBlock.post { mBtnFail.requestFocus() }
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the bus owner so its observers stop receiving events after the fragment is
        // gone.
        liveBus.destroy()
    }
}

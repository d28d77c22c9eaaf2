/*
 * Runs a three-step check: a horizontal header list of step cells sits above a pager of three
 * fragments, and page index i matches header cell i. The fragments post LiveBus events, and
 * onStepChanged turns each one into a step index, marks that step and every earlier one as passed,
 * refreshes the header and moves the pager. A step already passed ignores later events. An exit
 * event closes the screen, and AppHolder is attached in onCreate and detached in onDestroy.
 */
package com.obbetia.ai.ourex.diagnose.check.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbetia.ai.ourex.diagnose.R
import com.obbetia.ai.ourex.diagnose.check.adapter.StepCheckBodyAdapter
import com.obbetia.ai.ourex.diagnose.check.adapter.StepCheckHeadAdapter
import com.obbetia.ai.ourex.diagnose.comm.env.AppHolder
import com.obbetia.ai.ourex.diagnose.comm.event.LiveBusOwner
import com.obbetia.ai.ourex.diagnose.comm.ext.IdName
import com.obbetia.ai.ourex.diagnose.comm.view.activity.FoundActivity
import com.obbetia.ai.ourex.diagnose.comm.view.adapter.UIListViewCell
import com.obbetia.ai.ourex.diagnose.comm.widget.UIViewPager
import com.obbetia.ai.ourex.diagnose.gather.view.GatherHomeFragment

class CheckByStepActivity : FoundActivity() {
    private val headAdapter: StepCheckHeadAdapter by lazy {
        StepCheckHeadAdapter(baseContext)
    }
    private val bodyAdapter: StepCheckBodyAdapter by lazy {
        StepCheckBodyAdapter(supportFragmentManager)
    }

    private val liveBus: LiveBusOwner by lazy {
        LiveBusOwner(this)
    }

    /**
     * One cell per step, where value holds a Boolean passed flag and opts holds two icon ids in
     * normal-then-finished order. This list is filled in onCreate before any event handler can
     * read it.
     */
    private lateinit var steps: List<UIListViewCell>

    private lateinit var imPageBack: ImageView
    private lateinit var tvPageTitle: TextView
    private lateinit var vStep: RecyclerView
    private lateinit var vPager: UIViewPager


    override fun getLayoutId(): Int {
        return R.layout.check_by_step_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHolder.attach(application)

        imPageBack = findViewById(R.id.imPageBack)
        imPageBack.visibility = View.VISIBLE
        tvPageTitle = findViewById(R.id.tvPageTitle)
        tvPageTitle.text = getString(R.string.index_func_voice)
        vStep = findViewById(R.id.vStep)
        LinearLayoutManager(baseContext).also {
            it.orientation = LinearLayoutManager.HORIZONTAL
        }.let {
            vStep.layoutManager = it
        }
        vPager = findViewById(R.id.vPager)
        vPager.setCanScroll(false)

        // The order here must match the fragments appended to bodyAdapter below, because
        // onStepChanged uses one index for both the header cell and the pager page.
        steps = listOf(
            UIListViewCell(
                0, getString(R.string.dc_head_conn),
                value = false,
                opts = listOf(
                    IdName(R.mipmap.check_connect_normal),
                    IdName(R.mipmap.check_connect_finished)
                )
            ),
            UIListViewCell(
                0, getString(R.string.dc_head_mic),
                value = false,
                opts = listOf(
                    IdName(R.mipmap.check_mic_normal),
                    IdName(R.mipmap.check_mic_finished)
                )
            ),
            UIListViewCell(
                0, getString(R.string.dc_head_log),
                value = false,
                opts = listOf(
                    IdName(R.mipmap.check_log_normal),
                    IdName(R.mipmap.check_log_finished)
                )
            )
        )
        headAdapter.append(steps, true)

        bodyAdapter.append(
            DeviceCheckFragment(),
            AudioCheckFragment(),
            GatherHomeFragment()
        )

        imPageBack.post {
            vStep.adapter = headAdapter
            vPager.adapter = bodyAdapter
        }

        // Events map to steps: key_active to 0, the device fragment's next to 1, and the audio
        // fragment's next to 2. Because every cell starts as false, the first key_active marks
        // step 0 as passed.
        liveBus.observe<Unit>("DeviceCheckFragment@key_active") {
            onStepChanged(0)
        }
        liveBus.observe<Unit>("DeviceCheckFragment@key_next") {
            onStepChanged(1)
        }
        liveBus.observe<Unit>("AudioCheckFragment@key_next") {
            onStepChanged(2)
        }

        liveBus.observe<Unit>("GatherLogAlert@exit") {
            finish()
        }
    }

    /**
     * Example: with all cells false, onStepChanged(1) sets cells 0 and 1 true and cell 2 false,
     * then shows page 1. After that, a call for 0 or 1 returns early, because setting step n also
     * passes every earlier step, so the flow never goes back.
     */
    private fun onStepChanged(nextStep: Int) {
        // Any index outside the list, such as -1 or 3, is ignored.
        if (nextStep < 0 || nextStep >= steps.size) return
        //如果当前的状态已经是通过的情况，则不做响应
        val state = steps[nextStep].value as? Boolean ?: false
        if (state) return
        //push steps
        steps.forEachIndexed { index, uiListViewCell ->
            uiListViewCell.value = index <= nextStep
        }
        //notify
        headAdapter.notifyDataSetChanged()
        //change body
        val item = bodyAdapter.getItem(nextStep) ?: return
        vPager.setCurrentItem(nextStep, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        liveBus?.destroy()
        AppHolder.detach()
    }


}

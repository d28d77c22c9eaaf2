/*
 * Shows one pager page holding a GatherBlueFragment, under a visible back button and a title.
 * AppHolder is attached in onCreate and detached in onDestroy, so each attach is paired with a
 * detach for the life of the screen. The screen finishes itself when the "GatherLogAlert@exit"
 * event arrives on the LiveBus, and it asks for page 0 once setup ends.
 */
package com.obbetia.ai.ourex.diagnose.check.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obbetia.ai.ourex.diagnose.R
import com.obbetia.ai.ourex.diagnose.check.adapter.StepCheckBodyAdapter
import com.obbetia.ai.ourex.diagnose.comm.env.AppHolder
import com.obbetia.ai.ourex.diagnose.comm.event.LiveBusOwner
import com.obbetia.ai.ourex.diagnose.comm.view.activity.FoundActivity
import com.obbetia.ai.ourex.diagnose.comm.widget.UIViewPager
import com.obbetia.ai.ourex.diagnose.gather.view.GatherBlueFragment

class BluethCheckActivity : FoundActivity() {
    /**
     * Created lazily on first use in onCreate, where it is filled with the only fragment page that
     * vPager shows.
     */
    private val bodyAdapter: StepCheckBodyAdapter by lazy {
        StepCheckBodyAdapter(supportFragmentManager)
    }

    private val liveBus: LiveBusOwner by lazy {
        LiveBusOwner(this)
    }

    private lateinit var imPageBack: ImageView
    private lateinit var tvPageTitle: TextView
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
        tvPageTitle.text = getString(R.string.index_func_handset)
        vPager = findViewById(R.id.vPager)
        vPager.setCanScroll(false)

        bodyAdapter.append(GatherBlueFragment())

        // Posting to the back button's queue attaches the adapter in a later message, after
        // onCreate and the onStepChanged(0) call below have returned.
        imPageBack.post {
            vPager.adapter = bodyAdapter
        }

        liveBus.observe<Unit>("GatherLogAlert@exit") {
            finish()
        }

        onStepChanged(0)
    }

    /**
     * Shows page nextStep with a smooth scroll, but returns first when the adapter gives no
     * fragment for that index.
     */
    private fun onStepChanged(nextStep: Int) {
        val item = bodyAdapter.getItem(nextStep) ?: return
        vPager.setCurrentItem(nextStep, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        liveBus?.destroy()
        AppHolder.detach()
    }


}

package com.obbetia.ai.ourex.diagnose.gather.view

import android.os.Bundle
import com.obbetia.ai.ourex.diagnose.comm.env.AppHolder
import com.obbetia.ai.ourex.diagnose.comm.event.LiveBusOwner
import com.obbetia.ai.ourex.diagnose.comm.view.activity.SingleViewActivity

class GatherLogActivity: SingleViewActivity() {

    private val liveBus by lazy { LiveBusOwner(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hint alerts attach to the front activity that AppHolder tracks; detached in onDestroy.
        AppHolder.attach(application)
        showFragment(GatherHomeFragment(), null, false)
        // Closes the activity when the gather log alert signals exit
        liveBus.observe<Unit>("GatherLogAlert@exit") {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the observers so no exit callback reaches a destroyed activity.
        liveBus.destroy()
        AppHolder.detach()
    }
}

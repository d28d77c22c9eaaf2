/*
 * Binds LiveBus subscriptions to one owner and records each channel, so that one destroy call can
 * remove them all.
 */
package com.obbetia.ai.ourex.diagnose.comm.event

import com.obbetia.ai.ourex.diagnose.comm.lifecycle.core.LifecycleOwner

class LiveBusOwner(private val owner:LifecycleOwner) {

    private val sets by lazy {
        ArrayList<String>(3)
    }

    /**
     * Returns true once LiveBus.observe has returned.
     */
    fun<T> observe(channel: String,changed: (target:T) ->Unit):Boolean{
        LiveBus.observe(channel, owner, changed)
        sets.add(channel)
        return true
    }

    fun destroy(){
        for(item in sets){
            LiveBus.remove(item,owner)
        }
    }
}

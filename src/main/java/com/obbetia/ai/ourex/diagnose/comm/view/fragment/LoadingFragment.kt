/*
 * Full-screen loading dialog with a topic and a description. setMessage stores the text and
 * updates the LoadingView only while the view exists. onViewCreated replays the stored text and
 * starts showing the view, and onDestroyView stops it.
 */
package com.obbetia.ai.ourex.diagnose.comm.view.fragment

import android.os.Bundle
import android.view.View
import com.obbetia.ai.ourex.diagnose.R
import com.obbetia.ai.ourex.diagnose.comm.widget.LoadingView

class LoadingFragment : FoundDlgFragment() {

    private lateinit var vLoading: LoadingView

    override fun getLayoutId(): Int = R.layout.loading_fragment

    private var topic: CharSequence = ""
    private var desc: CharSequence = ""

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        vLoading = view.findViewById(R.id.vLoading)
        setMessage(topic, desc)
        vLoading.shown(true)
    }

    /**
     * desc defaults to empty so callers can pass only a topic.
     */
    fun setMessage(topic: CharSequence, desc: CharSequence = "") {
        this.topic = topic
        this.desc = desc
        if (isViewCreated())
            vLoading.setMessage(topic, desc)
    }

    override fun onDestroyView() {
        vLoading.shown(false)
        super.onDestroyView()
    }
}

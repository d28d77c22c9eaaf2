/*
 * Shows a title, message and two buttons in a full-screen dialog, and lets callers set them before
 * or after its view exists. Each setter stores its value in a field and passes it to the AlertView
 * only when isViewCreated is true. onViewCreated then replays every stored value, so setters
 * called before the dialog is shown still take effect. A button press dismisses the dialog first
 * and then runs the caller's block.
 */
package com.obbetia.ai.ourex.diagnose.comm.view.fragment

import android.os.Bundle
import android.view.View
import com.obbetia.ai.ourex.diagnose.R
import com.obbetia.ai.ourex.diagnose.comm.widget.AlertView

class AlertFragment : FoundDlgFragment() {

    private lateinit var vAlert: AlertView

    override fun getLayoutId() = R.layout.alert_fragment

    private var title: CharSequence = ""
    private var content: CharSequence = ""

    private var posText: CharSequence = ""
    private var negText: CharSequence = ""

    private var posClick: () -> Unit = {}
    private var negClick: () -> Unit = {}

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        vAlert = view.findViewById(R.id.vAlert)

        // Replays values set before the view existed; if nothing was set, the title and content
        // are empty strings and both buttons run no-op blocks.
        setTitle(title).setContent(content)
            .setPositive(posText, posClick).setNegative(negText, negClick)
    }

    fun setTitle(title: CharSequence): AlertFragment {
        this.title = title
        if (isViewCreated())
            vAlert.setTitle(title)
        return this
    }

    fun setContent(content: CharSequence): AlertFragment {
        this.content = content
        if (isViewCreated())
            vAlert.setContent(content)
        return this
    }

    fun setPositive(text: CharSequence, block: () -> Unit): AlertFragment {
        posText = text
        posClick = block
        if (isViewCreated())
            vAlert.setPositive(posText) {
                dismiss()
                posClick()
            }
        return this
    }

    fun setNegative(text: CharSequence, block: () -> Unit): AlertFragment {
        negText = text
        negClick = block
        if (isViewCreated())
            vAlert.setNegative(negText) {
                dismiss()
                negClick()
            }
        return this
    }
}

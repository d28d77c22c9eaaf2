/*
 * Loading indicator that inflates loading_layout into itself, spins its image with an animator
 * from AnimUtils, and shows a topic and an optional description. Callers set the text with
 * setMessage and toggle the view with shown, which starts the spin when showing, and stops it and
 * clears the text when hiding.
 */
package com.obbetia.ai.ourex.diagnose.comm.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.obbetia.ai.ourex.diagnose.R
import com.obbetia.ai.ourex.diagnose.comm.utils.AnimUtils

class LoadingView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {


    private val imLoading: ImageView
    private val tvTopic: TextView
    private val tvDesc: TextView
    private val cAnimator: ObjectAnimator

    init {
        LayoutInflater.from(context).inflate(R.layout.loading_layout, this, true)
        imLoading = findViewById(R.id.imLoading)
        tvTopic = findViewById(R.id.tvTopic)
        tvDesc = findViewById(R.id.tvDesc)

        cAnimator = AnimUtils.rotate(imLoading)
    }

    fun setMessage(topic: CharSequence, desc: CharSequence = ""): LoadingView {
        tvTopic.text = topic
        tvDesc.text = desc
        // An empty description is set to GONE so its text view takes no space.
        tvDesc.visibility = if (desc.isEmpty()) GONE else VISIBLE
        return this
    }

    fun shown(value: Boolean) {
        if (value) {
            visibility = VISIBLE
            if (!cAnimator.isRunning) {
                cAnimator.start()
            }
        } else {
            visibility = GONE
            // Rotation cleanup runs only while the animator is running. The text is cleared on
            // hide, so stale text stays gone until setMessage is called again.
            if (cAnimator.isRunning) {
                cAnimator.cancel()
                AnimUtils.cleanRotate(imLoading)
            }
            tvTopic.text = ""
            tvDesc.text = ""
        }
    }
}

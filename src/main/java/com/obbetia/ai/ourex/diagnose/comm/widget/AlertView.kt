/*
 * Inflates a title, content text and two buttons into this layout and lets callers fill them with
 * chained setters. shown then reveals or hides the whole view. Each button hides the view and
 * clears all texts before running its block, so a reused AlertView must be filled again before
 * each shown(true).
 */
package com.obbetia.ai.ourex.diagnose.comm.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.obbetia.ai.ourex.diagnose.R

class AlertView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val tvTitle: TextView
    private val tvContent: TextView
    private val btPositive: Button
    private val btNegative: Button

    init {
        LayoutInflater.from(context).inflate(R.layout.alert_layout, this,true)
        tvTitle = findViewById(R.id.tvTitle)
        tvContent = findViewById(R.id.tvContent)
        btPositive = findViewById(R.id.btPositive)
        btNegative = findViewById(R.id.btNegative)
        // Focus starts on the positive button.
        btPositive.requestFocus()
    }

    fun setTitle(title: CharSequence): AlertView {
        tvTitle.text = title
        return this
    }

    fun setContent(content : CharSequence): AlertView {
        tvContent.text = content
        return this
    }

    fun setPositive(text : CharSequence, block:() -> Unit):AlertView{
        // An empty label passed here falls back to the make_sure string.
        val content = if (text.isEmpty()){context.getString(R.string.make_sure)}else text
        btPositive.text = content
        btPositive.setOnClickListener {
            shown(false)
            block()
        }
        return this
    }

    fun setNegative(text : CharSequence, block:  () -> Unit):AlertView{
        // shown(true) recomputes this visibility from the text anyway, so an empty label keeps the
        // button hidden and a non-empty one makes it visible again.
        if (TextUtils.isEmpty(text)){
            btNegative.visibility = GONE
        }
        btNegative.text = text
        btNegative.setOnClickListener {
            shown(false)
            block()
        }
        return this
    }

    fun shown(value:Boolean){
        visibility = if (value){
            VISIBLE
        }else GONE
        if (value){
            btNegative.visibility = if (TextUtils.isEmpty(btNegative.text))GONE else VISIBLE
        }else{
            // Clearing the texts means the next shown(true) hides the negative button unless
            // setNegative is called again with a label.
            tvTitle.text = ""
            tvContent.text = ""
            btPositive.text = ""
            btNegative.text = ""
        }
    }



}

/*
 * Passes the current text as a String to the change callback on each onTextChanged call with
 * non-null text. The before and after callbacks do nothing.
 */
package com.obbetia.ai.ourex.diagnose.comm.view.listener

import android.text.Editable
import android.text.TextWatcher

/**
 * 一个简单的TextWatcher，只在onTextChanged时回调输入结果
 * @see TextView.addTextChangedListener
 *
 * @param change 文本变化回调
 */
open class SimpleTextWatcher(
    private val change : (String) ->Unit = {}
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        s?.let { change(it.toString()) }
    }
    override fun afterTextChanged(s: Editable?) {}


}

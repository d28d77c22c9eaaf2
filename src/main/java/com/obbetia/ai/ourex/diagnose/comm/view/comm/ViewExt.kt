/*
 * Adds Kotlin extensions for unit conversion, hiding the keyboard, reading an EditText and
 * inflating children. When the view or its context is missing, the converters return the input
 * number unchanged.
 */
package com.obbetia.ai.ourex.diagnose.comm.view.comm

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.annotation.LayoutRes

fun View?.dp2px(dp: Float): Int {
    val scale = this?.context?.resources?.displayMetrics?.densityDpi ?: return dp.toInt()
    // A densityDpi of 480 gives a scale of 3, so 10 dp becomes 30.5 and truncates to 30.
    return (dp * (scale / 160.0f) + 0.5f).toInt()
}

fun View?.px2dp(px: Int): Float {
    val scale = this?.context?.resources?.displayMetrics?.densityDpi ?: return px.toFloat()
    return (px * 160.0f) / scale
}

fun View?.sp2px(sp: Int): Int {
    val scale = this?.context?.resources?.displayMetrics ?: return sp
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), scale).toInt()
}

fun View?.px2sp(px: Int): Float {
    val scale = this?.context?.resources?.displayMetrics?.scaledDensity ?: return px.toFloat()
    return px / scale
}

fun View?.hideSoftInput() {
    val imm = this?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) ?: return
    (imm as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

fun EditText?.string(): String {
    return this?.text?.toString() ?: ""
}

/**
 * Inflating with a null root drops the layout's own root layout params. An index of -1 appends the
 * view, and block runs after it is added.
 */
fun ViewGroup.addViewById(@LayoutRes id: Int, index: Int = -1, block: (View) -> Unit = {}): View {
    val inflate = LayoutInflater.from(context).inflate(id, null, false)
    addView(inflate, index)
    block.invoke(inflate)
    return inflate
}

/*
 * ViewPager whose paging can be turned off with setCanScroll. While it is off, touch interception
 * and touch handling both return false, so swipes do not page. Key events other than those
 * KeyEventUtils counts as confirm are dropped before they reach the pager or its children.
 */
package com.obbetia.ai.ourex.diagnose.comm.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

import com.obbetia.ai.ourex.diagnose.comm.utils.KeyEventUtils

class UIViewPager : ViewPager {

    private var canScroll = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return if (canScroll) {
            super.dispatchKeyEvent(event)
        } else {
            // A null event maps to key code -1 before the confirm check is made.
            if (KeyEventUtils.isConfirm(event?.keyCode ?: -1)) {
                super.dispatchKeyEvent(event)
            } else {
                false
            }
        }

    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return canScroll && super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return canScroll && super.onTouchEvent(ev)
    }

    fun setCanScroll(value: Boolean) {
        canScroll = value
    }
}

/*
 * Draws a filled, right-pointing chevron that spans the view's full width and height. The arm
 * thickness and fill color come from XML attributes, and the color defaults to white.
 */
package com.obbetia.ai.ourex.diagnose.comm.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.obbetia.ai.ourex.diagnose.R

class StepByArrow(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var arrowWidth = 0f

    private val path: Path = Path()
    private val aPaint: Paint = Paint()

    init {
        context.obtainStyledAttributes(attrs, R.styleable.StepByArrow).also {
            // A width of 0, which is also the default, makes onDraw derive the arm thickness from
            // the view width.
            arrowWidth = it.getDimension(R.styleable.StepByArrow_arrow_width, 0f)
            aPaint.color = it.getColor(R.styleable.StepByArrow_arrow_color, Color.WHITE)
            aPaint.isAntiAlias = true
            aPaint.style = Paint.Style.FILL
        }.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            val halfH = measuredHeight * 1.0f / 2
            val totalH = measuredHeight * 1.0f
            val totalW = measuredWidth * 1.0f

            // Without arrow_width, a 200px-wide view gets arms 20px thick.
            val tempW = if (arrowWidth > 0) arrowWidth else totalW / 10
            path.reset()
            // The outline runs from the top-left to the tip at mid-height and down to the
            // bottom-left, then back to an inner notch at totalW - tempW, giving arms tempW wide.
            path.moveTo(0f, 0f)
            path.lineTo(tempW, 0f)
            path.lineTo(totalW, halfH)
            path.lineTo(tempW, totalH)
            path.lineTo(0f, totalH)
            path.lineTo(totalW - tempW, halfH)
            path.close()
            it.drawPath(path, aPaint)
        }
    }
}

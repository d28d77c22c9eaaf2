/*
 * Draws a row of vertical bars with repeating heights and fills them from the left in the reach
 * color to show progress. The groups attribute sets the bar count. onMeasure fixes the width from
 * that count and computes a top and bottom for each height rate, and onDraw picks one of those
 * pairs for each bar.
 */
package com.obbetia.ai.ourex.diagnose.comm.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View

import com.obbetia.ai.ourex.diagnose.R

class VoiceProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val normalPaint = Paint()
    private val reachPaint = Paint()
    private val elements: Int
    private val eWidth: Int
    private val eSpace: Int
    private var percent = 0.0f

    /**
     * Height fractions of the measured height: tall, medium and short. points[i] holds the top in
     * x and the bottom in y for rates[i].
     */
    private val rates = arrayOf(1.0f, 0.625f, 0.375f)
    private val points = Array(rates.size) { PointF() }

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.VoiceProgressView)
        normalPaint.color = ta.getColor(R.styleable.VoiceProgressView_normal_color, Color.WHITE)
        reachPaint.color = ta.getColor(R.styleable.VoiceProgressView_reach_color, Color.BLACK)

        var gc = ta.getInt(R.styleable.VoiceProgressView_groups, 0)
        if (gc <= 0) {
            gc = 1
        }
        // Each group adds four bars, plus one closing bar. With 2 groups that is 2*3 + 2 + 1 = 9
        // bars, so the row ends on a short bar.
        elements = (gc * rates.size) + gc + 1

        eWidth = ta.getDimensionPixelSize(R.styleable.VoiceProgressView_element_width, 10)
        eSpace = ta.getDimensionPixelSize(R.styleable.VoiceProgressView_element_spacing, 10)
        ta.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width ignores the parent's width spec: 9 bars of 10px with 10px spacing give 9*10 +
        // 8*10 = 170px.
        val totalW = elements * eWidth + (elements - 1) * eSpace
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                totalW, MeasureSpec.EXACTLY
            ), heightMeasureSpec
        )
        points.forEachIndexed { index, pointF ->
            val nh = measuredHeight * rates[index]
            // Bars are vertically centered. At a height of 80 the medium rate gives 50px, with the
            // top at 15 and the bottom at 65.
            pointF.x = (measuredHeight - nh) / 2
            pointF.y = measuredHeight - pointF.x
        }
    }

    fun elements() = elements

    fun setCurrentPercent(value: Float) {
        val p = value.toInt()
        // A value is accepted when its truncated integer is 0 or 1, which triggers a redraw. Any
        // other value is ignored and the last percent stays.
        if (p in 0..1) {
            percent = value
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The first cCount bars use the reach paint. With 9 bars at percent 0.5, cCount is 4, so
        // bars 0 to 3 are filled.
        val cCount = (elements * percent).toInt()

        var cPosition = 0f
        for (i in 0 until elements) {
            // bar heights repeat short, medium, tall, medium every four bars
            val point = when {
                i % 4 == 0 -> {
                    points[2]
                }
                (i - 2) % 4 == 0 -> {
                    points[0]
                }
                else -> {
                    points[1]
                }
            }
            val pp = if (i < cCount) reachPaint else normalPaint

            canvas.drawRect(
                cPosition, point.x, cPosition + eWidth, point.y, pp
            )
            cPosition += (eWidth + eSpace)
        }
    }
}

/*
 * Draws a plain String text in a fixed grey, stretching each wrapped line except the last to the
 * full content width by spreading the leftover space evenly between characters. Any other
 * CharSequence, such as styled text, uses the normal TextView drawing. Each draw also reports a
 * computed content height to the listener set through setOnMeasureCompleteListener, if there is
 * one.
 */
package com.obbetia.angel.voice.view.renderbaike;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.obbetia.angel.voice.utils.DensityUtil;

public class RenderBaikeTextView extends AppCompatTextView {
    private static final String TAG = "SkyAlignTextView";

    public RenderBaikeTextView(Context context) {
        super(context);
    }

    public RenderBaikeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RenderBaikeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reported height is the last line's baseline, plus top and bottom padding, plus the first
     * line's descent, plus 53.2 dp. A single line is also justified. The last of several lines is
     * drawn left-aligned from its start to the end of the string, and the return ends the loop
     * there.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            CharSequence text = getText();
            if (!(text instanceof String)) {
                super.onDraw(canvas);
                return;
            }

            String content = (String) text;
            Layout layout = getLayout();
            if (mOnMeasureCompleteListener != null) {
                mOnMeasureCompleteListener.onMeasureComplete(layout.getLineBaseline(layout.getLineCount() - 1) + getPaddingTop() + getPaddingBottom() + layout.getLineDescent(0) + DensityUtil.dip2px(getContext(), 53.2f));
            }
            getPaint().setColor(Color.parseColor("#999999"));
            for (int i = 0; i < layout.getLineCount(); i++) {
                int lineBaseline = layout.getLineBaseline(i) + getPaddingTop();
                int start = layout.getLineStart(i);
                int end = layout.getLineEnd(i);
                if (layout.getLineCount() == 1) {
                    drawScaledText(canvas, content.substring(start, end), lineBaseline, StaticLayout.getDesiredWidth(content, start, end, getPaint()));
                } else {
                    if (i == layout.getLineCount() - 1) {
                        canvas.drawText(content.substring(start), getPaddingLeft(), lineBaseline, getPaint());
                        return;
                    }
                    drawScaledText(canvas, content.substring(start, end), lineBaseline, StaticLayout.getDesiredWidth(content, start, end, getPaint()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawScaledText(Canvas canvas, String line, float lineBaseline, float x) {
        if (line.length() < 1) {
            return;
        }
        float xStart = getPaddingLeft();
        boolean forceNextLine = line.charAt(line.length() - 1) == '\n';
        int numChars = line.codePointCount(0, line.length()) - 1;
        if (forceNextLine || (numChars == 0)) {
            canvas.drawText(line, xStart, lineBaseline, getPaint());
            Log.d(TAG, "drawScaledText: forceNextLine : " + forceNextLine);
            return;
        }
        float d = ((float) (getMeasuredWidth() - x - getPaddingLeft() - getPaddingRight())) / (float) numChars;
        // Steps by code point so surrogate pairs are measured and drawn as one character.
        for (int i = 0, n; i < line.length(); i += n) {
            n = Character.charCount(line.codePointAt(i));
            String c = line.substring(i, i + n);
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, xStart, lineBaseline, getPaint());
            xStart += (cw + d);
        }
    }

    public interface OnMeasureCompleteListener {
        void onMeasureComplete(float measureHeight);
    }

    private OnMeasureCompleteListener mOnMeasureCompleteListener;

    public void setOnMeasureCompleteListener(OnMeasureCompleteListener listener) {
        mOnMeasureCompleteListener = listener;
    }
}

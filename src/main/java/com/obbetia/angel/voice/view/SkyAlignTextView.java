/*
 * A text view that justifies String text. onDraw spreads every line except the last across the
 * full content width by putting equal gaps between characters, and draws the last line
 * left-aligned as it is. Non-String text, or a missing layout, falls back to normal drawing. On
 * each draw it also reports a computed content height to an optional listener. Text is always
 * painted white.
 */
package com.obbetia.angel.voice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.obbetia.angel.voice.utils.DensityUtil;

public class SkyAlignTextView extends AppCompatTextView {

    private static final String TAG = "SkyAlignTextView";
    private OnMeasureCompleteListener mOnMeasureCompleteListener;

    public SkyAlignTextView(final Context context) {
        super(context);
    }

    public SkyAlignTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SkyAlignTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        try {
            CharSequence text = getText();
            if (!(text instanceof String)) {
                super.onDraw(canvas);
                return;
            }
            String content = (String) text;
            Layout layout = getLayout();
            if (layout == null) {
                super.onDraw(canvas);
                return;
            }
            // Fires on every draw, not once. The height is vertical padding, plus the first line's
            // descent, plus the last line's baseline, plus 53.2 dp in pixels. For example, padding
            // 10 + 10, descent 8 and last baseline 100 give 128 before the dp term is added.
            if (mOnMeasureCompleteListener != null)
                mOnMeasureCompleteListener.onMeasureComplete(getPaddingTop() + getPaddingBottom() + layout.getLineDescent(0) + getLayout().getLineBaseline(getLayout().getLineCount() - 1) + DensityUtil.dip2px(getContext(), 53.2f));
            TextPaint paint = getPaint();
            // Sets the shared paint to white on every draw, so any text color from XML or code is
            // replaced.
            paint.setColor(Color.WHITE);
            int lineCount = layout.getLineCount();
            for (int i = 0; i < lineCount; i++) {
                int lineBaseLine = layout.getLineBaseline(i) + getPaddingTop();
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                float width = StaticLayout.getDesiredWidth(content, lineStart, lineEnd, paint);
                // A single line matches this branch before the last-line branch, so one-line text
                // is still justified.
                if (i == 0 && lineCount == 1) {
                    String line = content.substring(lineStart, lineEnd);
                    drawScaledText(canvas, line, lineBaseLine, width);
                } else if (i != lineCount - 1) {
                    String line = content.substring(lineStart, lineEnd);
                    drawScaledText(canvas, line, lineBaseLine, width);
                } else {
                    // 最后一行按原样左对齐绘制
                    String last_line = content.substring(lineStart);
                    // The last line is taken from its start to the end of the content and drawn at
                    // the left padding; the return ends the loop.
                    canvas.drawText(last_line, getPaddingLeft(), lineBaseLine, paint);
                    return;
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, and lines drawn before the failure stay on the
            // canvas.
            e.printStackTrace();
        }
    }


    /**
     * Empty lines are skipped. A line ending in '\n' (char 10), or holding a single code point, is
     * drawn plainly. Otherwise the gap is (measured width − natural width − left and right
     * padding) / (code points − 1). For example, width 500, padding 10 + 10, natural width 400 and
     * 5 code points give 80 / 4 = 20 px after each character. The line is walked by code point, so
     * surrogate pairs are drawn as one character.
     */
    private void drawScaledText(Canvas canvas, String line, float lineBaseLine,
                                float width) {

        if (line.length() < 1) {
            return;
        }
        float x = getPaddingLeft();
        boolean forceNextLine = line.charAt(line.length() - 1) == 10; //"\n"
        int numberOfSpaces = line.codePointCount(0, line.length()) - 1;
        if (forceNextLine || numberOfSpaces == 0) {
            canvas.drawText(line, x, lineBaseLine, getPaint());
            Log.d(TAG, "drawScaledText: forceNextLine : " + forceNextLine);
            return;
        }
        // 把剩余宽度平均分配到字符间距
        float d = (getMeasuredWidth() - width - getPaddingLeft() - getPaddingRight()) / (numberOfSpaces);
        // Each character advances x by its own measured width plus the gap d, so the last one ends
        // at the right padding.
        for (int i = 0, n; i < line.length(); i += n) {
            n = Character.charCount(line.codePointAt(i));
            String c = line.substring(i, i + n);
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, lineBaseLine, getPaint());
            x += cw + d;
        }
    }

    public void setOnMeasureCompleteListener(OnMeasureCompleteListener mOnMeasureCompleteListener) {
        this.mOnMeasureCompleteListener = mOnMeasureCompleteListener;
    }

    public interface OnMeasureCompleteListener {
        void onMeasureComplete(float h);
    }

}

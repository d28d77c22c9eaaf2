/*
 * Draws a String text line by line itself, widening each wrapped line to the view's full inner
 * width by spreading the spare space evenly between characters, while the last line of a
 * multi-line text keeps its natural spacing. Any other CharSequence, such as styled text, falls
 * back to the normal TextView drawing. On each draw of a String it also passes a height to the
 * optional listener: top and bottom padding, plus the last line's baseline, plus the first line's
 * descent, plus 53.2dp. Any exception while drawing is caught and printed, so a failed draw leaves
 * the view blank rather than crashing.
 */
package com.obbetia.angel.voice.video.previewsearchvideo;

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

public class SkyAlignPreTextView extends AppCompatTextView {

    public SkyAlignPreTextView(Context context) {
        super(context);
    }

    public SkyAlignPreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkyAlignPreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static final String TAG = "SkyAlignTextView";

    @Override
    protected void onDraw(Canvas canvas) {

        try {
            CharSequence text = getText();
            // Only plain Strings take the custom path, and super.onDraw is skipped there, so the
            // default text rendering never overlaps the stretched text.
            if (text instanceof String) {
                {
                    String textString = (String) text;
                    Layout layout = getLayout();
                    // The listener is called on every draw, not once. getLayout can be null before
                    // the first layout pass, and the resulting exception is swallowed by the catch
                    // below.
                    if (mOnMeasureCompleteListener != null) {
                        mOnMeasureCompleteListener.onMeasureComplete(getPaddingTop() + getPaddingBottom() + layout.getLineBaseline(layout.getLineCount() - 1) + layout.getLineDescent(0) + DensityUtil.dip2px(getContext(),53.2f));
                    }
                    TextPaint paint = getPaint();
                    // The paint color is overwritten on every custom draw, so any text color set
                    // from outside is ignored for String text.
                    paint.setColor(Color.parseColor("#99ffffff"));
                    for (int i = 0; i < layout.getLineCount(); i++) {
                        int lineBaseline = layout.getLineBaseline(i) + getPaddingTop();
                        int lineStart = layout.getLineStart(i);
                        int lineEnd = layout.getLineEnd(i);
                        // A single line is stretched like any other full line, unless it ends with
                        // a newline or has only one character.
                        if (layout.getLineCount() == 1) {
                            String lineString = textString.substring(lineStart, lineEnd);
                            float width = StaticLayout.getDesiredWidth(textString, lineStart, lineEnd, paint);
                            drawScaledText(canvas, lineString, lineBaseline, width);
                        } else {
                            // the last line of a multi-line text is drawn as-is, without stretching
                            if (i == layout.getLineCount() - 1) {
                                // Takes everything from the line start to the end of the text, so
                                // a trailing newline is drawn with it.
                                String lastLineStr = textString.substring(lineStart);
                                canvas.drawText(lastLineStr, getPaddingLeft(), lineBaseline, getPaint());
                                break;
                            }
                            String lineString = textString.substring(lineStart, lineEnd);
                            float width = StaticLayout.getDesiredWidth(textString, lineStart, lineEnd, paint);
                            drawScaledText(canvas, lineString, lineBaseline, width);
                        }
                    }
                }
            } else {
                super.onDraw(canvas);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns right away for an empty line, so the last-character check below never reads index
     * -1.
     */
    private void drawScaledText(Canvas canvas, String lineText, float y, float textWidth) {
        if (lineText.length() < 1) {
            return;
        }
        float x = getPaddingLeft();
        // A line that ends in '\n' is a hard break, not a wrap, so it is drawn unstretched, like a
        // paragraph's last line.
        boolean forceNextLine = lineText.charAt(lineText.length() - 1) == '\n';
        // Gaps are counted in code points, so a surrogate pair counts as one character.
        int gapCount = lineText.codePointCount(0, lineText.length()) - 1;
        if (forceNextLine || gapCount == 0) {
            canvas.drawText(lineText, x, y, getPaint());
            Log.d(TAG, "drawScaledText: forceNextLine : " + forceNextLine);
            return;
        }
        // spread the remaining width evenly between the characters
        float d = (getMeasuredWidth() - textWidth - getPaddingLeft() - getPaddingRight()) / ((float) gapCount);
        // Steps by whole code points so that a surrogate pair is drawn as one unit and is never
        // split.
        for (int i = 0, n; i < lineText.length(); i += n) {
            n = Character.charCount(lineText.codePointAt(i));
            String c = lineText.substring(i, i + n);
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, y, getPaint());
            x += cw + d;
        }
    }

    /**
     * Receives the height computed in onDraw, which is given in pixels.
     */
    public interface OnMeasureCompleteListener{
        void onMeasureComplete(float height);
    }

    private OnMeasureCompleteListener mOnMeasureCompleteListener;

    public void setOnMeasureCompleteListener(OnMeasureCompleteListener listener){
        mOnMeasureCompleteListener = listener;
    }

}

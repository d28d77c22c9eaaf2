/*
 * Image span that centres its drawable on the middle of the text's font ascent and descent instead
 * of sitting it on the baseline.
 */
package com.obbetia.angel.voice.utils.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenterAlignImageSpan extends ImageSpan {
    public CenterAlignImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // With y=100, ascent=-30, descent=10, the text middle is (110+70)/2=90; a bounds bottom of
        // 40 gives transY=90-20=70.
        int transY = ((y + fm.descent + y + fm.ascent) / 2) -
                b.getBounds().bottom / 2;
        // Saving and restoring keeps the translation from affecting later drawing on the canvas.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}

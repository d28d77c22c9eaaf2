package com.obbetia.angel.voice.video.fuzzysearchvideo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line title that runs as a marquee while its item has the focus: setFocused(true) starts
 * the built-in marquee, setFocused(false) stops it (the text is then cut with an ellipsis).
 */
@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends TextView {
    private boolean mFocused;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine();
        setMarqueeRepeatLimit(-1);
    }

    public void setFocused(boolean focused) {
        mFocused = focused;
        setEllipsize(focused ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        setSelected(focused);
    }

    @Override
    public boolean isFocused() {
        return mFocused || super.isFocused();
    }
}

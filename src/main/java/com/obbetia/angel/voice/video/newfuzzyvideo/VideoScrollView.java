/*
 * Reports every scroll of a vertical ScrollView to one listener: onScrollChanged first lets
 * ScrollView do its own work, then passes the new top offset on.
 */
package com.obbetia.angel.voice.video.newfuzzyvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * The scrolling column of the video classification page; tells its listener each new scroll offset.
 */
public class VideoScrollView extends ScrollView {
    /**
     * Holds one listener; setting another replaces it, and null stops the reports.
     */
    private OnScrollListener mOnScrollListener;

    public VideoScrollView(Context context) {
        super(context);
    }

    public VideoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            // Only the vertical offset t is passed on; the horizontal offset and the old values
            // are dropped.
            mOnScrollListener.onScroll(this, t);
        }
    }

    public interface OnScrollListener {
        void onScroll(View view, int scrollY);
    }
}

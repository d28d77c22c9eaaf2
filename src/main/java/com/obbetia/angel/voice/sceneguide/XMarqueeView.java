package com.obbetia.angel.voice.sceneguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * A marquee of text rows: one child a datum of its XMarqueeViewAdapter, shown one after the other
 * while flipping (startFlipping/stopFlipping of ViewFlipper).
 */
public class XMarqueeView extends ViewFlipper {
    public XMarqueeView(Context context) {
        super(context);
    }

    public XMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the rows with the adapter's and shows the first.
     */
    public void setAdapter(XMarqueeViewAdapter<?> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View root = adapter.onCreateView(this);
            adapter.onBindView(this, root, i);
            addView(root);
        }
    }
}

/*
 * LinearLayoutManager whose smoothScrollToPosition builds a new LinearSmoothScroller on each call.
 * The scroller snaps the target to the start horizontally and moves at 150 ms per inch.
 */
package com.obbetia.angel.voice.fm;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The FM screens' episode and station rows: smoothScrollToPosition scrolls slowly and brings the
 * item to the start of the row.
 */
public class FmLinearLayoutManager extends LinearLayoutManager {
    private static final float MILLISECONDS_PER_INCH = 150f;

    public FmLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                // Only horizontal snapping is overridden; vertical scrolling keeps the default
                // preference.
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Gives the time per pixel: at 320 dpi this is 150 / 320 ≈ 0.47 ms, so a
                // 1000-pixel scroll takes about 470 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}

/*
 * Linear layout manager whose smooth scroll centres the target row instead of only bringing it
 * into view. smoothScrollToPosition starts a scroller whose distance calculation lines up the
 * row's midpoint with the list's midpoint, shifted by a fixed 10 dp. Instant scrolls keep the
 * parent's behaviour.
 */
package com.obbetia.angel.voice.basemedia;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.utils.DensityUtil;

/**
 * 居中小诗
 */
class PoetryLayoutManager extends LinearLayoutManager {
    public PoetryLayoutManager(Context context) {
        super(context);
    }

    public PoetryLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public PoetryLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        // Only delegates, so instant jumps are not centred; only the smooth path is.
        super.scrollToPositionWithOffset(position, offset);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Each call builds a scroller aimed at position, and startSmoothScroll runs it.
        CenterSmoothScroller centerSmoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        centerSmoothScroller.setTargetPosition(position);
        startSmoothScroll(centerSmoothScroller);
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {

        private static final String TAG = CenterSmoothScroller.class.getSimpleName();
        private Context mContext;

        public CenterSmoothScroller(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns how far the view must move so that its midpoint meets the box midpoint, plus
            // 10 dp in pixels. snapPreference is ignored. For example, a box of 0–1000 and a view
            // of 100–200 give 0 + 500 − (100 + 50) = 350, before the 10 dp is added.
            int result = boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2) + DensityUtil.dip2px(mContext ,10);
            Log.d(TAG, String.valueOf(result));
            return result;
        }

    }
}

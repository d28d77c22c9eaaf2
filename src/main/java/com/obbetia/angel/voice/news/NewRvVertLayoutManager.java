/*
 * LinearLayoutManager whose smooth scroll lands the target item near the middle of the list,
 * shifted 93dp toward the end. Instant scrolls keep the parent behaviour.
 */
package com.obbetia.angel.voice.news;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.utils.DensityUtil;

public class NewRvVertLayoutManager extends LinearLayoutManager {
    public NewRvVertLayoutManager(Context context) {
        super(context);
    }

    public NewRvVertLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NewRvVertLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        super.scrollToPositionWithOffset(position, offset);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Replaces the default scroller, so each smooth scroll uses the centering math below; the
        // state argument is unused.
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {
        private Context mContext;
        public CenterSmoothScroller(Context context) {
            super(context);
            this.mContext = context;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns box center minus view center, plus 93dp in pixels, and snapPreference is
            // ignored. For a box of 0..1000 and a view at 100..300, the result is 300 plus 93dp.
            // The view's center therefore stops 93dp past the box center.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2) + DensityUtil.dp2px(93);
        }
    }
}

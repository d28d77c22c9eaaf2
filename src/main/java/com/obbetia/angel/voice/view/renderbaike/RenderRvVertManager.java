/*
 * Lays out a RecyclerView like LinearLayoutManager, but smoothScrollToPosition uses a custom
 * scroller. That scroller brings the target item to the center of the list area and then moves it
 * a further 72dp toward the end. Immediate scrolls such as scrollToPositionWithOffset keep the
 * inherited behavior.
 */
package com.obbetia.angel.voice.view.renderbaike;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.utils.DensityUtil;

public class RenderRvVertManager extends LinearLayoutManager {
    public RenderRvVertManager(Context context) {
        super(context);
    }

    public RenderRvVertManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public RenderRvVertManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        super.scrollToPositionWithOffset(position, offset);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is created for every call, and the State argument is not used.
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
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2) + DensityUtil.dp2px(72);
        }
    }
}

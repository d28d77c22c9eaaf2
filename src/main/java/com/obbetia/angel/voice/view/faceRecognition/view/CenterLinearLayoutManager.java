/*
 * A LinearLayoutManager whose smooth scrolls stop with the target item centred in the
 * RecyclerView, shifted by a padding in dp set through setmPadding. smoothScrollToPosition swaps
 * the default scroller for the inner CenterSmoothScroller, which overrides the distance
 * calculation. scrollToPositionWithOffset only passes through to the base class and ignores the
 * padding.
 */
package com.obbetia.angel.voice.view.faceRecognition.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.utils.DensityUtil;

public class CenterLinearLayoutManager extends LinearLayoutManager {
    /**
     * Held in dp and converted on every smooth scroll. Left at 0, items land exactly centred.
     */
    private int mPadding;
    public CenterLinearLayoutManager(Context context) {
        super(context);
    }

    public CenterLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLinearLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setmPadding(int mPadding) {
        this.mPadding = mPadding;
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        super.scrollToPositionWithOffset(position, offset);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made on each call. The State argument is not used.
        RecyclerView.SmoothScroller scroller = new CenterSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private class CenterSmoothScroller extends LinearSmoothScroller {
        private Context mContext;
        public CenterSmoothScroller(Context context) {
            super(context);
            this.mContext = context;
        }


        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the shift that moves the view's centre onto the box's centre, less the
            // padding; snapPreference is ignored. Example: box 0..1000 (centre 500), view 100..300
            // (centre 200), padding 10dp at density 2 (20px) gives 500 - 200 - 20 = 280, so the
            // view's centre stops 20px short of the box centre.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2) - DensityUtil.dp2px(mPadding);
        }
    }
}

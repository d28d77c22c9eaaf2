/*
 * A GridLayoutManager that changes two behaviors. When focus search fails at the edge of laid-out
 * views, it picks the neighbor by position arithmetic: one step within the row, or a spanCount
 * step within the item range. smoothScrollToPosition uses a scroller that centers the target,
 * shifts it by a fixed dp amount chosen by mType, and moves slower. Only the (context, spanCount,
 * type) constructor sets mType; with the others it stays null and the shift is +104dp.
 */
package com.obbetia.angel.voice.video.newfuzzyvideo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.utils.DensityUtil;

public class VideoGridLayoutManager extends GridLayoutManager {

    /**
     * Per instance. The type given to this instance is used by its CenterSmoothScroller instances.
     */
    private String mType;

    public VideoGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }



    public VideoGridLayoutManager(Context context, int spanCount, String type) {
        super(context, spanCount);
        mType = type;
    }

    public VideoGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        super.scrollToPositionWithOffset(position, offset);
    }

    /**
     * Works only when super found a view. At a border the computed position equals the focused
     * one, so findViewByPosition returns the focused view and focus stays put; a target that is
     * not laid out gives null.
     */
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View orignView = super.onFocusSearchFailed(focused, direction, recycler, state);

        if (orignView == null) {
            return null;
        }
        int index = getPosition(focused);

        // 找到下一个元素，并且移动
        return findViewByPosition(getNextViewPos(index, direction));
    }

    protected int getNextViewPos(int currPos, int direction) {
        int offset = calcOffsetToNextView(direction);
        // the position moves by the offset only when no border is hit
        if (!hitBorder(currPos, offset)) {
            currPos += offset;
        }
        return currPos;
    }

    /**
     * In a vertical grid left and right are ±1 and up and down are ±spanCount; a horizontal grid
     * swaps these. Any other direction gives 0, which leaves the position unchanged.
     */
    protected int calcOffsetToNextView(int direction) {
        int offset = 0;
        int spanCount = getSpanCount();
        int orientation = getOrientation();
        if (orientation == VERTICAL) {
            if (direction == View.FOCUS_LEFT) {
                offset = -1;
            } else if (direction == View.FOCUS_UP) {
                offset = -spanCount;
            } else if (direction == View.FOCUS_RIGHT) {
                offset = 1;
            } else if (direction == View.FOCUS_DOWN) {
                offset = spanCount;
            }
        } else if (orientation == HORIZONTAL) {
            if (direction == View.FOCUS_LEFT) {
                offset = -spanCount;
            } else if (direction == View.FOCUS_UP) {
                offset = -1;
            } else if (direction == View.FOCUS_RIGHT) {
                offset = spanCount;
            } else if (direction == View.FOCUS_DOWN) {
                offset = 1;
            }
        }
        return offset;
    }

    private boolean hitBorder(int currPos, int offset) {
        int spanCount = getSpanCount();
        if (Math.abs(offset) == 1) {
            // 左右不能超过每排的最左、右边
            int col = (currPos % spanCount) + offset;
            return col < 0 || col >= spanCount;
        } else {
            // For span-sized moves, the target position itself is compared with 0..itemCount-1.
            int row = currPos + offset;
            return row < 0 || row >= getItemCount();
        }
    }

    private class CenterSmoothScroller extends LinearSmoothScroller {
        private final static String TAG = "CenterSmoothScroller";
        private Context mContext;
        public CenterSmoothScroller(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // The dt is the distance from the view's center to the box's center plus a fixed
            // shift. With a box of 0 to 1000 and a view of 100 to 300 this gives 500 - 200 = 300,
            // plus 104dp, or minus 80dp when mType is "3".
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2) + (TextUtils.equals("3", mType)
                    ? DensityUtil.dip2px(mContext, -80f) : DensityUtil.dip2px(mContext, 104f));
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {//流畅度
            // This is milliseconds per pixel, so a larger value scrolls slower; at 320 dpi it is
            // 0.1875.
            float v = 60f / displayMetrics.densityDpi;
            Log.d(TAG, "calculateSpeedPerPixel: " + v);
            return v; //默认25f / displayMetrics.densityDpi;
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A fresh scroller is built for each call, and the RecyclerView's context is used for its
        // dp conversions.
        CenterSmoothScroller centerSmoothScroller
                = new CenterSmoothScroller(recyclerView.getContext());
        centerSmoothScroller.setTargetPosition(position);
        startSmoothScroll(centerSmoothScroller);
    }

}

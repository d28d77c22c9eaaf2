package com.obbetia.angel.voice.view.faceRecognition.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list that moves a chosen item to its middle with a Scroller: srollToCenter starts the
 * scroll from the item's edge (mLastX) to where that edge must go; computeScroll moves the content
 * by each step.
 */
public class ScrollRecyclerView extends RecyclerView {
    protected Scroller mScroller;
    protected int mLastX = 0;
    protected int mTargetPos;

    public ScrollRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            // x runs from the item's edge toward its place, so the content moves the other way.
            scrollBy(mLastX - x, 0);
            mLastX = x;
            postInvalidate();
        }
    }

    /**
     * Scrolls the item at position (an adapter position) into the middle of the list.
     */
    public void srollToCenter(int position) {
        LayoutManager lm = getLayoutManager();
        if (lm == null) {
            return;
        }
        mTargetPos = Math.max(0, Math.min(lm.getItemCount() - 1, position));
        View child = lm.findViewByPosition(mTargetPos);
        if (child == null) {
            return;
        }
        int center = getWidth() / 2;
        int childCenter = (child.getLeft() + child.getRight()) / 2;
        mLastX = childCenter;
        mScroller.startScroll(childCenter, 0, center - childCenter, 0, 600);
        postInvalidate();
    }

    /**
     * Brings the item at pos on screen and gives it the focus.
     */
    public void requestFouceByPos(int pos) {
        LayoutManager lm = getLayoutManager();
        if (lm == null) {
            return;
        }
        View target = lm.findViewByPosition(pos);
        if (target != null) {
            target.requestFocus();
            return;
        }
        scrollToPosition(pos);
        post(() -> {
            View view = lm.findViewByPosition(pos);
            if (view != null) {
                view.requestFocus();
            }
        });
    }
}

package com.obbetia.angel.voice.view.faceRecognition.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list that slides an item to its middle with a Scroller (srollToCenter) and moves
 * focus to an item by adapter position (requestFouceByPos).
 */
public class ScrollRecyclerView extends RecyclerView {
    private static final String TAG = "ScrollRecyclerView";
    protected Scroller mScroller;
    protected int mLastX = 0;
    protected int mTargetPos = 0;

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
        if (mScroller != null && mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            scrollBy(mLastX - x, 0);
            mLastX = x;
            postInvalidate();
        }
    }

    /** Slides the item at position so that it sits in the middle of the list. */
    public void srollToCenter(int position) {
        mTargetPos = position;
        View child = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(position);
        if (child == null) {
            return;
        }
        int centerLeft = getWidth() / 2 - child.getWidth() / 2;
        mLastX = child.getLeft();
        mScroller.startScroll(child.getLeft(), 0, centerLeft - child.getLeft(), 0, 600);
        postInvalidate();
    }

    /** Focuses the item at position, scrolling it on screen first when it is not laid out. */
    public void requestFouceByPos(final int position) {
        mTargetPos = position;
        if (getLayoutManager() == null) {
            return;
        }
        View child = getLayoutManager().findViewByPosition(position);
        if (child != null) {
            child.requestFocus();
            return;
        }
        scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                View item = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(position);
                if (item != null) {
                    item.requestFocus();
                }
            }
        });
    }
}

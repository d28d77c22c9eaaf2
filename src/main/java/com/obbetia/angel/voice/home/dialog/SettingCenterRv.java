/*
 * Horizontal RecyclerView that animates a chosen item into the horizontal middle of the list.
 * srollToCenter clamps the position and finds the item's on-screen child. It then starts the
 * inherited mScroller over 600 ms, moving by the distance between the item's edge and the matching
 * edge of a centered item, and sets the inherited mTargetPos and mLastX along the way.
 */
package com.obbetia.angel.voice.home.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obbetia.angel.voice.view.faceRecognition.view.ScrollRecyclerView;

public class SettingCenterRv extends ScrollRecyclerView {
    private static final String TAG = "SettingCenterRv";

    public SettingCenterRv(Context context) {
        super(context);
    }

    public SettingCenterRv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingCenterRv(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void srollToCenter(int position) {
        try {
            int rvWidth = getWidth();
            int lastPos = getChildCount() - 1;
            // Assumes a LinearLayoutManager; any other manager throws a ClassCastException, which
            // the catch below swallows.
            int firstposition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
            int lastposition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            int count = ((LinearLayoutManager) getLayoutManager()).getItemCount();
            Log.i(TAG, "count:" + count);
            // Clamps into [0, count-1]; for example, position 12 with 10 items becomes 9.
            mTargetPos = Math.max(0, Math.min(count - 1, position));
            Log.i(TAG, "firstposition:" + firstposition + "   lastposition:" + lastposition + "   position:" + position
                    + "   mTargetPos:" + mTargetPos);
            // Child indexes start at the first visible item, so an item that is off screen gives
            // null and nothing scrolls.
            View child = getChildAt(mTargetPos - firstposition);
            if (child == null)
                return;
            View first = getChildAt(0);
            View last = getChildAt(lastPos);

            Log.i(TAG, "first-->left:" + first.getLeft() + "   right:" + first.getRight());
            Log.i(TAG, "last-->left:" + last.getLeft() + "   right:" + last.getRight());
            int target_left = child.getLeft();
            int target_right = child.getRight();
            Log.i(TAG, "target-->left:" + target_left + "   right:" + target_right);
            int width = child.getWidth();
            // These are the edges a centered item would have: an rv width of 1000 and an item
            // width of 200 give 400 and 600.
            int centerleft = rvWidth / 2 - width / 2;
            int centerRight = rvWidth / 2 + width / 2;
            Log.i(TAG, "rv width:" + rvWidth + "   item width:" + width + "   centerleft:" + centerleft + "   centerRight:" + centerRight);
            // For example, target_left 700 starts a scroll of 400 - 700 = -300 px; an item already
            // lying between both edges matches neither branch and stays put.
            if (target_left > centerleft) {//靠右
                mLastX = target_left;
                mScroller.startScroll(target_left, 0, centerleft - target_left, 0, 600); // 水平滚动的距离 = 中心线 - 某个item的左边
                postInvalidate();
            } else if (target_right < centerRight) {
                mLastX = target_right;
                mScroller.startScroll(target_right, 0, centerRight - target_right, 0, 600); // 水平滚动的距离 = 中心线 - 某个item的右边
                postInvalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

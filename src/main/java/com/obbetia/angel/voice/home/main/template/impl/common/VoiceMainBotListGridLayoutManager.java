/*
 * Grid layout manager for the bot card list that plays a shake animation on the focused view when
 * D-pad focus cannot move further down or right. Focus coming down into the list from outside is
 * sent to its first attached child. Everything else behaves as in GridLayoutManager, and
 * onInterceptFocusSearch only delegates to it.
 */
package com.obbetia.angel.voice.home.main.template.impl.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.utils.AnimationUtils;

import java.util.ArrayList;

/**
 * 考虑到闪板的需要，重载处理焦点的方法
 */
public class VoiceMainBotListGridLayoutManager extends GridLayoutManager {
    private static final String TAG = "VoiceMainBotListGridLM";

    public VoiceMainBotListGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public VoiceMainBotListGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public VoiceMainBotListGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Nullable
    @Override
    public View onInterceptFocusSearch(@NonNull View focused, int direction) {
        return super.onInterceptFocusSearch(focused, direction);
    }

    @Nullable
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Super may scroll or lay out more items to find a target; null means the edge of the list
        // was reached.
        View nextFocus = super.onFocusSearchFailed(focused, direction, recycler, state);
        if (nextFocus == null) {
            // Only failures moving down or right shake, each with a different flag passed to
            // doShake; failures moving up or left return null silently.
            if (direction == View.FOCUS_DOWN) {
                AnimationUtils.doShake(false, focused);
            } else if (direction == View.FOCUS_RIGHT) {
                AnimationUtils.doShake(true, focused);
            }
        } else {
            // 有焦点的情况，可能移动成功了
            if (direction == View.FOCUS_DOWN) {
                // Super found a view even though the plain search failed. If that view is the last
                // adapter item, the shake still plays: with 6 items, a next position of 5 shakes.
                int nextPosition = this.getPosition(nextFocus);
                Log.d(TAG, "onFocusSearchFailed: position = " + nextPosition);
                // 下一个焦点是最后一个item时，也需要进行闪板
                if (nextPosition == this.getItemCount() - 1) {
                    AnimationUtils.doShake(false, focused);
                }
            }
        }
        return nextFocus;
    }

    // 焦点从列表外向下进入时，优先落在第一个item
    @Override
    public boolean onAddFocusables(@NonNull RecyclerView recyclerView, @NonNull ArrayList<View> views, int direction, int focusableMode) {
        // This applies only when focus comes from outside the list and moves down. getChildAt(0)
        // is the first attached child, which is not position 0 once the list has scrolled.
        if (!recyclerView.hasFocus() && direction == View.FOCUS_DOWN && this.getChildCount() > 0) {
            View firstVisibleItem = getChildAt(0);
            if (firstVisibleItem != null) {
                views.add(firstVisibleItem);
                // Returning true tells RecyclerView the focusables were added here, so this child
                // is the only candidate offered.
                return true;
            }
        }
        // In all other cases RecyclerView's usual set of focusables is used.
        return super.onAddFocusables(recyclerView, views, direction, focusableMode);
    }
}

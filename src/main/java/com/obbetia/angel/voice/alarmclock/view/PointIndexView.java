/*
 * Draws a row of page dots with the focused page's dot highlighted. renderPoint grows or shrinks
 * the children to match count, then resets the previously focused dot and marks the new one.
 * lastFocusView carries the focus from one call to the next.
 */
package com.obbetia.angel.voice.alarmclock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.DensityUtil;

public class PointIndexView extends LinearLayout {

    private static final String TAG = "PointIndexView";
    private ImageView lastFocusView;

    public PointIndexView(Context context) {
        super(context);
    }

    public PointIndexView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PointIndexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void renderPoint(int focusIndex, int count) {
        Log.d(TAG, "renderPoint: focusIndex: " + focusIndex + ", count: " + count);
        // A single page shows no dots, so all of them are removed.
        if (count == 1) {
            if (getChildCount() > 0) {
                removeAllViews();
            }
            return;
        }
        final int beforeRemove = getChildCount();
        Log.d(TAG, "renderPoint: beforeRemove: " + getChildCount());
        if (count != beforeRemove) {
            // Surplus dots are removed from the front. For example, going from 5 dots to 3 removes
            // the first two children. A count of 0 removes them all.
            if (count < beforeRemove) {
                for (int i = 0; i < (beforeRemove - count); i++) {
                    Log.d(TAG, "renderPoint: removeView i : " + i);
                    removeView(getChildAt(0));
                    Log.d(TAG, "renderPoint: " + getChildAt(0));
                }
            } else {
                for (int i = 0; i < count - beforeRemove; i++) {
                    Log.d(TAG, "renderPoint: addview i : " + i);
                    ImageView imageView = new ImageView(getContext());
                    imageView.setImageResource(R.drawable.ic_unselect_index);
                    addView(imageView);
                    // addView has already given the child LinearLayout params, so the cast holds
                    // and only the margin is changed.
                    LinearLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
                    layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 10.66f);
                }
            }
        }
        Log.d(TAG, "renderPoint: afterRemove: " + getChildCount());

        // The previous dot is reset before the new one is marked, so only one dot ends up
        // highlighted.
        if (lastFocusView != null) {
            Log.d(TAG, "renderPoint: lastFocusView : " + lastFocusView);
            lastFocusView.setImageResource(R.drawable.ic_unselect_index);
        }

        // focusIndex is 1-based: 2 with a count of 4 highlights the second child. An out-of-range
        // index only logs, and no dot is highlighted.
        if (focusIndex >= 1 && focusIndex <= count) {
            lastFocusView = (ImageView) getChildAt(focusIndex - 1);
            Log.d(TAG, "renderPoint: curFocusView : " + lastFocusView);
            lastFocusView.setImageResource(R.drawable.ic_select_index);
        } else {
            Log.d(TAG, "renderPoint: error focus index : " + focusIndex);
        }

    }
}

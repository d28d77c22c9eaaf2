/*
 * Nested scroll view whose D-pad up and down keys scroll by a computed distance instead of the
 * default key handling. executeKeyEvent first asks canScroll whether the single child, margins
 * included, is taller than the padded viewport. arrowScroll then works out how far the content can
 * still move in that direction, capped by the superclass maximum step, and doScrollY applies it
 * with scrollBy.
 */
package com.obbetia.angel.voice.chatgpt.ui.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

public class GptScrollView extends NestedScrollView {
    public GptScrollView(Context context) {
        this(context, null);
    }

    public GptScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GptScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean executeKeyEvent(@NonNull KeyEvent event) {
        // When the content fits, no key is consumed and false is returned.
        if (!canScroll()) return false;
        boolean result = false;
        // Only key-down acts; key-up and any other key code leave result false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    result = arrowScroll(FOCUS_UP);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    result = arrowScroll(FOCUS_DOWN);
            }
        }
        return result;
    }

    @Override
    public boolean arrowScroll(int direction) {
        // Starts from the superclass maximum step; moving up is capped at the current offset, e.g.
        // scrollY 120 with a 400 step scrolls 120 and reaches the top.
        int scrollRange = getMaxScrollAmount();
        if (direction == FOCUS_UP && getScrollY() < scrollRange) {
            scrollRange = getScrollY();
        } else if (direction == FOCUS_DOWN && getChildCount() > 0) {
            View child = getChildAt(0);
            FrameLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int daBottom = child.getBottom() + lp.bottomMargin;
            int screenBottom = getScrollY() + getHeight() - getPaddingBottom();
            // Remaining distance is child bottom plus margin minus the visible bottom; e.g.
            // content ending at 2000 while the view shows up to 1800 gives min(200, step).
            scrollRange = Math.min(daBottom - screenBottom, scrollRange);
        }
        // Zero means the edge is already reached, so false reports that nothing moved.
        if (scrollRange == 0) return false;
        else {
            doScrollY(direction == FOCUS_DOWN ? scrollRange : -scrollRange);
            return true;
        }
    }

    private boolean canScroll() {
        int childCount = getChildCount();
        boolean canScroll = false;
        if (childCount > 0) {
            View child = getChildAt(0);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            int childSize = child.getHeight() + lp.topMargin + lp.bottomMargin;
            int parentSpace = getHeight() - getPaddingTop() - getPaddingBottom();
            canScroll = childSize > parentSpace;
        }
        return canScroll;
    }

    private void doScrollY(int delta) {
        if (delta != 0) {
            scrollBy(0, delta);
        }
    }
}

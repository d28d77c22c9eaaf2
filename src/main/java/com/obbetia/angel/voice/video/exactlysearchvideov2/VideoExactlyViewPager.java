/*
 * A ViewPager for the result pages that lets a host block key handling and hook D-pad right.
 * dispatchKeyEvent swallows every key while the load-state callback reports true. Otherwise
 * executeKeyEvent runs: the PageScroll hook gets first claim on right presses before the code
 * falls back to focus movement. Alt with left or right pages by one item through pageLeft and
 * pageRight.
 */
package com.obbetia.angel.voice.video.exactlysearchvideov2;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class VideoExactlyViewPager extends ViewPager {
    private boolean noScroll = false;
    private IMyViewPagerCallback iMyViewPagerCallback;

    public void setMyViewPagerCallback(IMyViewPagerCallback iMyViewPagerCallback) {
        this.iMyViewPagerCallback = iMyViewPagerCallback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {//如果不允许滑动直接return false
            return false;
        } else {
            return super.onTouchEvent(ev);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {//如果不允许滑动直接return false
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    private static final String TAG = VideoExactlyViewPager.class.getSimpleName();

    public VideoExactlyViewPager(@NonNull Context context) {
        super(context);
    }

    public VideoExactlyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private long lastChecked;
    private PageScroll mPageScroll;

    @Override
    public boolean executeKeyEvent(@NonNull KeyEvent event) {
        boolean handled = false;
        long current = System.currentTimeMillis();

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // If the hook returns true, the press is consumed and no focus search or
                    // paging happens for it.
                    if (mPageScroll != null) {
                        if (mPageScroll.scroll()) {
                            Log.d(TAG, "executeKeyEvent: null" + true);
                            return true;
                        }
                    }
                    lastChecked = current;
                    // Alt+Right pages directly; a plain right press goes through arrowScroll's
                    // focus search instead.
                    if (event.hasModifiers(KeyEvent.META_ALT_ON)) {
                        Log.d(TAG, "executeKeyEvent: 11");
                        handled = pageRight();
                    } else {
                        Log.d(TAG, "executeKeyEvent: 22");
                        handled = arrowScroll(FOCUS_RIGHT);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    lastChecked = current;
                    if (event.hasModifiers(KeyEvent.META_ALT_ON)) {
                        handled = pageLeft();
                    } else {
                        handled = arrowScroll(FOCUS_LEFT);
                    }
                    break;
                // Tab with no modifiers moves focus forward and Shift+Tab moves it backward; any
                // other modifier set leaves the event unhandled.
                case KeyEvent.KEYCODE_TAB:
                    if (event.hasNoModifiers()) {
                        handled = arrowScroll(FOCUS_FORWARD);
                    } else if (event.hasModifiers(KeyEvent.META_SHIFT_ON)) {
                        handled = arrowScroll(FOCUS_BACKWARD);
                    }
                    break;
            }
        }
        // Key-up events and unlisted keys return false, reporting the event as not handled.
        return handled;
    }

    public interface PageScroll {
        boolean scroll();
    }

    public void setOnPageScroll(PageScroll pageScroll) {
        mPageScroll = pageScroll;
    }

    public boolean pageLeft() {
        // Bounded at the first page: at item 0 nothing moves and false is returned.
        if (getCurrentItem() > 0) {
            setCurrentItem(getCurrentItem() - 1, true);
            return true;
        }

        return false;
    }

    public boolean pageRight() {
        if (getAdapter() != null) {
            // Bounded at the last page: with 3 pages, item 2 is last, so only items 0 and 1
            // advance; without an adapter nothing moves.
            if (getCurrentItem() < getAdapter().getCount() - 1) {
                setCurrentItem(getCurrentItem() + 1, true);
                return true;
            }
        }
        return false;
    }

    public interface IMyViewPagerCallback {
        boolean getLoadState();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "dispatchKeyEvent: ");
        // While getLoadState returns true, every key event, down or up, is reported as handled and
        // never reaches ViewPager's own dispatch, so keys cannot change focus or page.
        if (iMyViewPagerCallback != null && iMyViewPagerCallback.getLoadState()) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}

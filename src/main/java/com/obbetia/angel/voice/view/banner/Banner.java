/*
 * Wraps a ViewPager2 in a FrameLayout to page through a BannerAdapter in a loop. The adapter adds
 * a copy page at each end; when a swipe settles on one of them, mLoopCallback jumps without
 * animation to the real page it copies. setStartPosition puts the first real item on screen after
 * each adapter or data change. The setters return this, so calls can be chained.
 */
package com.obbetia.angel.voice.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.obbetia.angel.voice.view.banner.adapter.BannerAdapter;
import com.obbetia.angel.voice.view.banner.listener.OnBannerListener;

import java.util.List;

/**
 * 循环滑动的banner: 一个ViewPager2显示BannerAdapter的页, 滑到首尾多出的页时无动画地跳回对应的真实页。
 */
public class Banner<T, BA extends BannerAdapter<T, ?>> extends FrameLayout {
    private final ViewPager2 mViewPager;
    private BA mAdapter;

    private final ViewPager2.OnPageChangeCallback mLoopCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Acts only once scrolling has settled, and only with more than one item, because a
            // single item has no copy pages.
            if (state != ViewPager2.SCROLL_STATE_IDLE || mAdapter == null || mAdapter.getRealCount() <= 1) {
                return;
            }
            int current = mViewPager.getCurrentItem();
            // With 3 items the pages are 0 to 4: page 0 copies item 2 and page 4 copies item 0, so
            // settling on page 0 jumps to page 3, and settling on page 4 jumps to page 1.
            if (current == 0) {
                mViewPager.setCurrentItem(mAdapter.getRealCount(), false);
            } else if (current == mAdapter.getRealCount() + 1) {
                mViewPager.setCurrentItem(1, false);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager2(context);
        mViewPager.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.registerOnPageChangeCallback(mLoopCallback);
        addView(mViewPager);
    }

    public Banner<T, BA> setAdapter(BA adapter) {
        mAdapter = adapter;
        mViewPager.setAdapter(adapter);
        setStartPosition();
        return this;
    }

    public BA getAdapter() {
        return mAdapter;
    }

    public ViewPager2 getViewPager2() {
        return mViewPager;
    }

    public Banner<T, BA> setDatas(List<T> datas) {
        // Does nothing without an adapter, so setAdapter must be called first;
        // setOnBannerClickListener has the same rule.
        if (mAdapter != null) {
            mAdapter.setDatas(datas);
            setStartPosition();
        }
        return this;
    }

    public Banner<T, BA> setOnBannerClickListener(OnBannerListener<T> listener) {
        if (mAdapter != null) {
            mAdapter.setOnBannerListener(listener);
        }
        return this;
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public Banner<T, BA> setCurrentItem(int position, boolean smoothScroll) {
        mViewPager.setCurrentItem(position, smoothScroll);
        return this;
    }

    public void destroy() {
        // The callback stays registered on the pager until this is called.
        mViewPager.unregisterOnPageChangeCallback(mLoopCallback);
    }

    private void setStartPosition() {
        // Page 1 holds the first item when copy pages exist; with one item or none, it is page 0.
        mViewPager.setCurrentItem(mAdapter != null && mAdapter.getRealCount() > 1 ? 1 : 0, false);
    }
}

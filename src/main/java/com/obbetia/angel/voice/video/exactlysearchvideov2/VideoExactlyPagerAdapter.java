/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each page key is the View itself:
 * instantiateItem adds it to the container and returns it, isViewFromObject compares by identity,
 * and destroyItem removes it again. The constructor copies the references, so later changes to the
 * caller's list leave the page count unchanged.
 */
package com.obbetia.angel.voice.video.exactlysearchvideov2;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoExactlyPagerAdapter extends PagerAdapter {
    private static final String TAG = "VideoExactlyPagerAdapter";
    private List<View> mList = new ArrayList<>();

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Log.d(TAG, "instantiateItem: ");
        container.addView(mList.get(position));
        return mList.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Log.d(TAG, "destroyItem: ");
        container.removeView(mList.get(position));
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    private List<Integer> posFlag = new ArrayList<>();

    public VideoExactlyPagerAdapter(List<View> list) {
        mList.clear();
        mList.addAll(list);
    }
}

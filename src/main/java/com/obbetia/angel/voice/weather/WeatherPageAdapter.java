/*
 * Feeds a fixed list of already-built page views to a ViewPager. Each position's view is added to
 * the pager container when needed, removed when the pager drops it, and matched by object
 * identity. The list is copied into the adapter's own list at construction and by updateList,
 * which then tells the pager to refresh.
 */
package com.obbetia.angel.voice.weather;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WeatherPageAdapter extends PagerAdapter {
    private List<View> mViewList = new ArrayList<>();

    private Context context;

    public WeatherPageAdapter(Context context, List<View> mViewList) {
        this.context = context;

        if (this.mViewList != null) {
            this.mViewList.clear();
            this.mViewList.addAll(mViewList);
        }
    }

    public void updateList(List<View> mViewList){
        if(this.mViewList != null) {
            this.mViewList.clear();
            this.mViewList.addAll(mViewList);
        }
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Log.d("PadWeatherPageAdapter", "instantiateItem: 11111");
        Log.d("PadWeatherPageAdapter", "position:  " + position);
        // The view itself is the page key. A View can have only one parent, so the same instance
        // must not sit at two positions that are shown together.
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}

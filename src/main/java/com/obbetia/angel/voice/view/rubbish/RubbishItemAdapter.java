/*
 * Serves a fixed list of prebuilt page views to a ViewPager; each page's key object is the view
 * itself, added to the container when the page is instantiated, removed when it is destroyed, and
 * matched by identity.
 */
package com.obbetia.angel.voice.view.rubbish;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RubbishItemAdapter extends PagerAdapter {
    /**
     * Filled by copying the caller's list, so later changes to that list reach the pager only
     * through updateList.
     */
    private List<View> mViewList = new ArrayList<>();

    private Context context;

    public void updateList(List<View> list) {
        if (mViewList != null) {
            mViewList.clear();
            mViewList.addAll(list);
        }
        notifyDataSetChanged();
    }


    public RubbishItemAdapter(Context context, List<View> mViewList) {
        this.context = context;
        if (this.mViewList != null) {
            this.mViewList.clear();
            this.mViewList.addAll(mViewList);
        }
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Returns the same view object for a position every time, so that view must already be out
        // of the container before its position is instantiated again; Android does not allow a
        // view with a parent to be added a second time.
        View view = mViewList.get(position);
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
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}

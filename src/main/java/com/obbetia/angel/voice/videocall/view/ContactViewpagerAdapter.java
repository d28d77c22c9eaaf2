/*
 * Serves prebuilt ContactRvView pages to a ViewPager. instantiateItem attaches the page at that
 * position and returns the same view as its key, destroyItem detaches it, and isViewFromObject
 * matches them by identity. Pages are never recreated here; the same view object is re-added
 * whenever its position is instantiated again.
 */
package com.obbetia.angel.voice.videocall.view;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactViewpagerAdapter extends PagerAdapter {


    private static final String TAG = "ContactViewpagerAdapter";

    private List<ContactRvView> mContactRvViewList = new ArrayList<>();

    public ContactViewpagerAdapter(List<ContactRvView> contactRvViewList) {
        this.mContactRvViewList = contactRvViewList;
    }

    @Override
    public int getCount() {
        // The count follows the shared list, which the owner fills before passing it in.
        return mContactRvViewList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Log.d(TAG, "instantiateItem: ");
        container.addView(mContactRvViewList.get(position));//添加View，即添加指定位置的联系人小视图
        return mContactRvViewList.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Log.d(TAG, "destroyItem: ");
        container.removeView((View) object);//删除当前位置的小视图，即将position位置的小视图删除
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;//判断初始化的view和object是否为同一个View
    }


}

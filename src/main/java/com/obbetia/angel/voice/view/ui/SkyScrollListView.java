/*
 * Shows a list split into fixed-size pages inside a ViewPager2, one page per pager item, and moves
 * between pages on left and right D-pad keys. setData hands the list to PageAdapter. PageAdapter
 * counts the pages, and when a page is bound it cuts out that page's slice and gives it to a
 * nested RecyclerView. That RecyclerView's adapter is a BaseItemListAdapter subclass created by
 * reflection. Each setData call and each page move pushes a 1-based page number and the page total
 * to an optional PointIndexView. The page size is a static field, so every instance and every
 * PageAdapter share it.
 */
package com.obbetia.angel.voice.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.alarmclock.view.PointIndexView;
import com.obbetia.angel.voice.utils.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

public class SkyScrollListView<T> extends LinearLayout {


    private static final String TAG = "SkyScrollListView";

    private PointIndexView mPointIndexView;
    private ViewPager2 mViewPager2;
    private OnPageChangeListener mOnPageChangeListener;


    private PageAdapter<T> mPageAdapter;

    /**
     * Items per page. It is static, so setItemCount on any instance changes paging for all of
     * them. It is read again on each count and bind, so a change applies from the next
     * getItemCount or onBindViewHolder.
     */
    private static int sItemCount = 5;

    public SkyScrollListView(Context context) {
        super(context);
        initView();
    }

    public SkyScrollListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SkyScrollListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_scroll_list_view, this, true);
        mViewPager2 = findViewById(R.id.view_pager);
    }

    public void setPointIndexView(PointIndexView pointIndexView) {
        this.mPointIndexView = pointIndexView;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.mOnPageChangeListener = onPageChangeListener;
    }

    public void setItemCount(int count) {
        SkyScrollListView.sItemCount = count;
    }

    /**
     * The first call creates the adapter and attaches it. Later calls reuse it, so the pager keeps
     * its adapter and current page. Any exception thrown here is printed and swallowed.
     */
    public void setData(List<T> list, Class<? extends BaseItemListAdapter<T, ? extends RecyclerView.ViewHolder>> mClassOfItemAdapter) {
        try {
            if (mPageAdapter == null) {
                // PageAdapter keeps its own copy of this list, and later setData calls replace
                // that copy's contents.
                mPageAdapter = new PageAdapter<>(mClassOfItemAdapter, list);
                mViewPager2.setAdapter(mPageAdapter);
            } else {
                mPageAdapter.setData(list);
            }
            // The indicator is 1-based, so on pager item 0 of 3 pages it receives (1, 3).
            selectPoint(mViewPager2.getCurrentItem() + 1, mPageAdapter.getItemCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 当 KeyEvent 为左或者右时，自动滚动列表 viewPager
     */
    public boolean dispatchKeyEvent(View view, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of the two D-pad keys is consumed. At either end the key is still
        // consumed (true), but the pager shakes instead of moving, and the listener hears only of
        // real page moves. Any other key or action, or any exception, returns false so the caller
        // can handle it.
        try {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mViewPager2 == null) return false;
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (mViewPager2.getCurrentItem() > 0) {
                        Log.d(TAG, "onKey: previous");
                        // 向左翻页
                        goPreviousPage();

                        if (mOnPageChangeListener != null) {
                            mOnPageChangeListener.onPageLeft();
                        }
                    } else {
                        Log.d(TAG, "onKey: previous ,shake");
                        // 左边抖两下
                        doShake();
                    }
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // The last valid page is getItemCount() - 1. With 12 items and 5 per page that
                    // is page 2.
                    if (mViewPager2.getCurrentItem() < mPageAdapter.getItemCount() - 1) {
                        Log.d(TAG, "onKey: next");
                        // 向右翻页
                        goNextPage();

                        if (mOnPageChangeListener != null) {
                            mOnPageChangeListener.onPageRight();
                        }
                    } else {
                        Log.d(TAG, "onKey: next, shake");
                        // 右边抖两下
                        doShake();
                    }
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public void goPreviousPage() {
        // There is no bounds check here, so callers check first, as dispatchKeyEvent does. The
        // indicator is then refreshed from the pager's current item.
        mViewPager2.setCurrentItem(mViewPager2.getCurrentItem() - 1, true);

        selectPoint(mViewPager2.getCurrentItem() + 1, mPageAdapter.getItemCount());
    }

    public void goNextPage() {
        mViewPager2.setCurrentItem(mViewPager2.getCurrentItem() + 1, true);

        selectPoint(mViewPager2.getCurrentItem() + 1, mPageAdapter.getItemCount());
    }

    /**
     * 获取当前item
     */
    public int getCurItem() {
        return mViewPager2.getCurrentItem();
    }

    /**
     * 获取条目数, 页数
     */
    public int getItemCount() {
        // Zero before the first setData, since the adapter is created there.
        if (mPageAdapter == null) return 0;
        return mPageAdapter.getItemCount();
    }

    // 抖两下
    private void doShake() {
        // Shakes the pager itself to show there is no page in that direction.
        AnimationUtils.doShake(true, mViewPager2);
    }

    // 页码
    private void selectPoint(int curIndex, int total) {
        // The indicator is optional. Without setPointIndexView, page changes are shown nowhere.
        if (mPointIndexView != null) {
            mPointIndexView.renderPoint(curIndex, total);
        }
    }


    /**
     * Each pager item is one page holding a RecyclerView. That RecyclerView's adapter is built
     * once per view holder and then refilled on every bind.
     */
    public static class PageAdapter<T> extends RecyclerView.Adapter<PageAdapter.MyViewHolder> {

        private final Class<? extends BaseItemListAdapter<T, ? extends RecyclerView.ViewHolder>> mClassOfItemAdapter;
        private final List<T> mList;

        public PageAdapter(Class<? extends BaseItemListAdapter<T, ? extends RecyclerView.ViewHolder>> mClassOfItemAdapter, List<T> list) {
            this.mClassOfItemAdapter = mClassOfItemAdapter;
            // Copies the input so later changes to the caller's list do not alter paging. A null
            // list becomes empty, giving zero pages.
            this.mList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }

        /**
         * Copies into the adapter's own list; the caller's list is left untouched.
         */
        public void setData(List<T> list) {
            this.mList.clear();
            this.mList.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public PageAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pager, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            List<T> list = new ArrayList<>();
            // The last page takes whatever remains rather than a full page. With 12 items and 5
            // per page, page 2 gets indices 10 and 11, while page 0 gets 0 to 4.
            if (position == getItemCount() - 1) {
                for (int i = sItemCount * position; i < mList.size(); i++) {
                    list.add(mList.get(i));
                }
            } else {
                for (int i = sItemCount * position; i < sItemCount * (position + 1); i++) {
                    list.add(mList.get(i));
                }
            }
            // A recycled holder already has its adapter, so reflection runs only once per holder.
            // The item adapter class needs an accessible no-argument constructor for newInstance;
            // otherwise the error is logged and the holder stays without an adapter.
            if (holder.recyclerView.getAdapter() == null) {
                try {
                    holder.recyclerView.setAdapter(mClassOfItemAdapter.newInstance());
                    holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.recyclerView.getContext()));
                } catch (IllegalAccessException | InstantiationException e) {
                    Log.e(TAG, "onBindViewHolder: " + e.toString());
                    e.printStackTrace();
                }
            }
            //noinspection unchecked
            ((BaseItemListAdapter<T, ? extends RecyclerView.ViewHolder>) holder.recyclerView.getAdapter()).refreshList(position, list);

        }

        @Override
        public int getItemCount() {
            if (this.mList != null && this.mList.size() > 0) {
                // The page count is the ceiling of size / sItemCount: 10 items give 2 pages, 11
                // give 3.
                return (this.mList.size() / sItemCount) + (this.mList.size() % sItemCount == 0 ? 0 : 1);
            }
            return 0;
        }

        static class MyViewHolder extends RecyclerView.ViewHolder {
            RecyclerView recyclerView;

            public MyViewHolder(View itemView) {
                super(itemView);
                recyclerView = itemView.findViewById(R.id.recycler_view);
            }
        }


    }

    /**
     * Base for the per-page list adapters. Subclasses bind from mList and can use curPage, the
     * 0-based page index, to tell which page they show.
     */
    public abstract static class BaseItemListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

        protected final List<T> mList = new ArrayList<>();
        protected int curPage;

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Replaces the page's items with the slice from PageAdapter and redraws the whole list.
         */
        public void refreshList(int curPage, List<T> list) {
            this.curPage = curPage;
            this.mList.clear();
            this.mList.addAll(list);
            notifyDataSetChanged();
        }
    }


    /**
     * A class with empty methods rather than an interface, so callers override only the direction
     * they need. It is called only after a key-driven page move, not when goNextPage or
     * goPreviousPage is called directly.
     */
    public static class OnPageChangeListener {
        public void onPageLeft() {
        }

        public void onPageRight() {
        }
    }
}

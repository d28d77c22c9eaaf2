/*
 * Maps ViewPager2 pages to data positions for the looping Banner: getItemCount adds the two copy
 * pages, and getRealPosition turns any page back into an index of mDatas, which binding, getData
 * and click reports all use.
 */
package com.obbetia.angel.voice.view.banner.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.view.banner.listener.OnBannerListener;
import com.obbetia.angel.voice.view.banner.viewholder.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner的adapter: 多于一项时首尾各多一页(最后一项在0, 第一项在count+1), 以便循环滑动,
 * 第一项的页位置是1。子类只创建holder和绑定数据。
 */
public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements ItemViewHolder<T, VH> {
    /**
     * 循环时首尾多出的页数
     */
    public static final int INCREASE_COUNT = 2;

    protected List<T> mDatas = new ArrayList<>();
    private OnBannerListener<T> mOnBannerListener;

    public BannerAdapter(List<T> datas) {
        setDatas(datas);
    }

    public void setDatas(List<T> datas) {
        // A null list becomes an empty one; otherwise the caller's list itself is kept, not a
        // copy.
        mDatas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public T getData(int position) {
        return mDatas.get(getRealPosition(position));
    }

    public int getRealCount() {
        return mDatas.size();
    }

    /**
     * 页位置转换为数据位置
     */
    public int getRealPosition(int position) {
        int realCount = getRealCount();
        // With one item or none there are no copy pages, so page and data positions are the same.
        if (realCount <= 1) {
            return position;
        }
        // Shifts by one for the leading copy page and wraps around: with 3 items, page 0 gives -1,
        // which is corrected to 2; page 4 gives 0; page 2 gives 1.
        int realPosition = (position - 1) % realCount;
        return realPosition < 0 ? realPosition + realCount : realPosition;
    }

    public void setOnBannerListener(OnBannerListener<T> listener) {
        mOnBannerListener = listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int realPosition = getRealPosition(position);
        T data = mDatas.get(realPosition);
        onBindView(holder, data);
        // The click reports the data and its data position as captured at bind time, not the page
        // position.
        holder.itemView.setOnClickListener(v -> {
            if (mOnBannerListener != null) {
                mOnBannerListener.onBannerClick(data, realPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        int realCount = getRealCount();
        return realCount > 1 ? realCount + INCREASE_COUNT : realCount;
    }
}

package com.obbetia.angel.voice.video.fuzzyvideov2.adapter.base;

import android.content.Context;

import com.obbetia.angel.voice.video.fuzzyvideov2.holder.BaseViewHolder;

import java.util.List;

/**
 * An adapter over a list of items (data) of one display type (setType): the rows and video lists
 * of the video classification page.
 */
public abstract class BaseAdapter<M, VH extends BaseViewHolder> extends AbsAdapter<M, VH> {
    protected List<M> data;

    public BaseAdapter(Context context) {
        super(context);
    }

    public void setData(List<M> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public abstract void setType(int type);

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}

package com.obbetia.angel.voice.sceneguide;

import android.view.View;

import java.util.List;

/**
 * Gives XMarqueeView its rows: one view a datum, made by onCreateView and filled by onBindView.
 */
public abstract class XMarqueeViewAdapter<T> {
    protected List<T> mDatas;

    public XMarqueeViewAdapter(List<T> datas) {
        this.mDatas = datas;
    }

    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public abstract View onCreateView(XMarqueeView parent);

    public abstract void onBindView(View parent, View root, int position);
}

/*
 * Holds a row's title, tip view and nested RecyclerView, each fetched once through the cached
 * getView right after the layout is inflated.
 */
package com.obbetia.angel.voice.video.fuzzyvideov2.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.video.newfuzzyvideo.VideoClassificationTipView;

public class ItemViewHolder extends BaseViewHolder {
    public TextView title;
    public VideoClassificationTipView tips;
    public RecyclerView mRecyclerView;
    public ItemViewHolder(ViewGroup parent, @LayoutRes int id) {
        super(parent, id);
        this.title = getView(R.id.title);
        this.tips = getView(R.id.tips);
        this.mRecyclerView = getView(R.id.item_recy);
    }
}

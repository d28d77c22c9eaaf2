/*
 * A generic RecyclerView adapter base that fixes the holder type to BaseViewHolder and hands row
 * creation and binding to subclasses through typed hooks. onCreateViewHolder delegates to
 * createItemViewHolder, and both onBindViewHolder overloads cast the holder to VH before calling
 * the matching bindCustomViewHolder.
 */
package com.obbetia.angel.voice.video.fuzzyvideov2.adapter.base;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.video.fuzzyvideov2.holder.BaseViewHolder;

import java.util.List;

public abstract class AbsAdapter<M, VH extends BaseViewHolder> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;

    public AbsAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Returns 0 unless a subclass overrides it, and with 0 RecyclerView creates and binds no rows.
     */
    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The unchecked cast to VH holds because every holder comes from createItemViewHolder,
        // which returns VH.
        bindCustomViewHolder((VH) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        bindCustomViewHolder((VH) holder, position, payloads);
    }

    protected abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindCustomViewHolder(VH holder, int position);

    protected abstract void bindCustomViewHolder(VH holder, int position, List<Object> payloads);
}

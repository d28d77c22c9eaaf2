/*
 * Holds the three views of one list row, looked up once when the row is inflated so that binding
 * does not search the view tree again.
 */
package com.obbetia.angel.voice.tvpi;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.angel.voice.R;

public class TvPiVh extends RecyclerView.ViewHolder {
    /**
     * Loads the avatar from the URI set in onBindViewHolder.
     */
    public SimpleDraweeView mIvTvPiLogo;
    public TextView mTvPiName;
    public TextView mTvUnbind;

    public TvPiVh(@NonNull View itemView) {
        super(itemView);
        mTvUnbind = itemView.findViewById(R.id.tv_unbind);
        mTvPiName = itemView.findViewById(R.id.tvpi_name);
        mIvTvPiLogo = itemView.findViewById(R.id.iv_tvpi_logo);
    }
}

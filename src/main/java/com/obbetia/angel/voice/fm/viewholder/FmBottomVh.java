/*
 * Holds the single TextView tv_bottom, looked up once from the item view so an adapter can set its
 * text without repeated lookups.
 */
package com.obbetia.angel.voice.fm.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;

public class FmBottomVh extends RecyclerView.ViewHolder{
    public TextView mTvBottom;

    public FmBottomVh(@NonNull View itemView) {
        super(itemView);
        mTvBottom = itemView.findViewById(R.id.tv_bottom);
    }
}

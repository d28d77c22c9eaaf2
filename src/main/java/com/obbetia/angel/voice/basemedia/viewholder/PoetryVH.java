/*
 * Caches the three views of one poetry list row, a scrolling title, an animation view and a singer
 * label, so a RecyclerView adapter can fill rows without looking views up again.
 */
package com.obbetia.angel.voice.basemedia.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.video.fuzzysearchvideo.utils.MarqueeTextView;
import com.obbetia.angel.voice.view.SkyLottieView;

public class PoetryVH extends RecyclerView.ViewHolder {
    public MarqueeTextView mTvTitle;
    public SkyLottieView mLottiePoetry;
    public TextView mTvSinger;

    /**
     * Looks up each view once, when the row is created. The row layout must contain the ids
     * tv_title, lottie_poetry and tv_singer, or the matching field is left null.
     */
    public PoetryVH(@NonNull View v) {
        super(v);
        mTvTitle = v.findViewById(R.id.tv_title);
        mLottiePoetry = v.findViewById(R.id.lottie_poetry);
        mTvSinger = v.findViewById(R.id.tv_singer);
    }
}

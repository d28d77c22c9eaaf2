/*
 * Caches the views of one audiobook row, found once by id so an adapter can bind them without
 * repeated lookups: a marquee title, a singer text, a Lottie animation and a background layout.
 */
package com.obbetia.angel.voice.fm.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.video.exactlysearchvideov2.ExactlyMarqueeTextView;
import com.obbetia.angel.voice.view.SkyLottieView;

/**
 * 听书
 */
public class FmNovelVh extends RecyclerView.ViewHolder{
    public ExactlyMarqueeTextView mTvNovelTitle;
    public TextView mTvNovelSinger;
    public SkyLottieView mLottieNovel;
    /**
     * Each public field is set once and stays null if its id is absent from the inflated layout.
     */
    public RelativeLayout mRlFmBg;


    public FmNovelVh(@NonNull View itemView) {
        super(itemView);
        mTvNovelTitle = itemView.findViewById(R.id.tv_novel_title);
        mTvNovelSinger = itemView.findViewById(R.id.tv_novel_singer);
        mLottieNovel = itemView.findViewById(R.id.lottie_novel);
        mRlFmBg = itemView.findViewById(R.id.rl_fm_bg);
    }
}

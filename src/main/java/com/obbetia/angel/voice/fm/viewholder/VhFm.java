/*
 * Caches the eight views of one FM playback row, all found by id in the constructor. They are a
 * Fresco SimpleDraweeView logo, two Lottie views, a pause icon with its background text, a default
 * text, a marquee album title and the root RelativeLayout. Public fields let an adapter switch
 * between these states directly.
 */
package com.obbetia.angel.voice.fm.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.video.exactlysearchvideov2.ExactlyMarqueeTextView;
import com.obbetia.angel.voice.view.SkyLottieView;

/**
 * 播放FM vh
 */
public class VhFm extends RecyclerView.ViewHolder{
    public SimpleDraweeView mLogoFm;
    public SkyLottieView mLoadingFm;
    public RelativeLayout mRlItemMain;
    public SkyLottieView mLottiePlaying;
    public TextView mTvDefault;
    public TextView mTvPauseBg;
    public ImageView mIvPause;
    public ExactlyMarqueeTextView mTvAlbum;

    public VhFm(@NonNull View itemView) {
        super(itemView);
        mLogoFm = itemView.findViewById(R.id.iv_logo_fm);
        mIvPause = itemView.findViewById(R.id.iv_pause);
        // mLoadingFm maps to the id lottie_fm, so keep field and layout id in sync when renaming
        // either.
        mLoadingFm = itemView.findViewById(R.id.lottie_fm);
        mRlItemMain = itemView.findViewById(R.id.rl_item_fm);
        mLottiePlaying = itemView.findViewById(R.id.lottie_playing);
        mTvDefault = itemView.findViewById(R.id.tv_default);
        mTvPauseBg = itemView.findViewById(R.id.tv_pause_bg);
        mTvAlbum = itemView.findViewById(R.id.tv_album);
    }
}

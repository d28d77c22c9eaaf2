/*
 * Holds the child views of one video result item, looked up once when the holder is created. The
 * adapter can then bind titles, images, counts and the index label without searching the views
 * again.
 */
package com.obbetia.angel.voice.video.exactlysearchvideov2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.video.fuzzysearchvideo.utils.MarqueeTextView;
import com.obbetia.angel.voice.view.SkyLottieView;

public class VideoExactlyVHV2 extends RecyclerView.ViewHolder {

    public RelativeLayout mRlView;
    public MarqueeTextView mTitle;
    public SimpleDraweeView mIv;
    public SimpleDraweeView mIvVip;
    public SkyLottieView mIvPlaying;
    public TextView mTvCount;
    /**
     * Index label that VideoExactlyRvV2 shows or hides across all attached items.
     */
    public TextView mTvIndex;
    public RelativeLayout mRlBottom;
    public RelativeLayout mRlChild;

    public VideoExactlyVHV2(@NonNull View itemView) {
        super(itemView);

        // Each cast assumes the item layout gives these ids these view types; a wrong type throws
        // here, while a missing id leaves the field null.
        mRlView = (RelativeLayout) itemView.findViewById(R.id.rl_view);
        mTitle = (MarqueeTextView) itemView.findViewById(R.id.tv_title);
        mIvPlaying = (SkyLottieView) itemView.findViewById(R.id.iv_playing);
        mIv = (SimpleDraweeView) itemView.findViewById(R.id.fresco);
        mTvCount = (TextView) itemView.findViewById(R.id.tv_count);
        mTvIndex = (TextView) itemView.findViewById(R.id.tv_index);
        mIvVip = (SimpleDraweeView) itemView.findViewById(R.id.iv_tag_vip);
        mRlBottom = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
        mRlChild = (RelativeLayout) itemView.findViewById(R.id.rl_child);

    }
}

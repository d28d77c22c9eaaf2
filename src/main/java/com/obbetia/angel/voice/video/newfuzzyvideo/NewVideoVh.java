/*
 * Holds a video card's views for NewVideoAdapter, looked up once by id from the inflated layout.
 * Type "3" fetches the third-party logo, package name and open-button views, and any other type
 * fetches the VIP tag, score and segment views, so the other group stays null and the adapter
 * checks the type before using it. Title, index, image, background and the two layout containers
 * are fetched for all types.
 */
package com.obbetia.angel.voice.video.newfuzzyvideo;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.video.fuzzysearchvideo.utils.MarqueeTextView;

class NewVideoVh extends RecyclerView.ViewHolder {
    public RelativeLayout mRootView;
    public RelativeLayout mRlChild;
    public SimpleDraweeView mIvVideo;
    public SimpleDraweeView mIvTag;
    public TextView mTvScore;
    public TextView mTvSegment;
    public MarqueeTextView mTvTitle;
    public TextView mTvIndex;
    public TextView mTvPkgName;
    public TextView mTvOpen;
    public SimpleDraweeView mThirdLogo;
    public View mView;

    public NewVideoVh(@NonNull View itemView, String type) {
        super(itemView);
        mRootView = itemView.findViewById(R.id.rl_view);
        mRlChild = itemView.findViewById(R.id.rl_child);
        mIvVideo = itemView.findViewById(R.id.fresco);
        if (!TextUtils.equals("3", type)) {
            mIvTag = itemView.findViewById(R.id.iv_tag_vip);
            mTvScore = itemView.findViewById(R.id.tv_count);
            mTvSegment = itemView.findViewById(R.id.tv_segment);
        } else {
            mThirdLogo = itemView.findViewById(R.id.third_logo);
            mTvPkgName = itemView.findViewById(R.id.tv_pkg_name);
            mTvOpen = itemView.findViewById(R.id.tv_open);
        }
        // Fields fetched for both layouts, so both must define these ids or the field is null.
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvIndex = itemView.findViewById(R.id.tv_index);
        mView = itemView.findViewById(R.id.view_bg);
    }
}

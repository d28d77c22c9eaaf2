/*
 * Holds the views of one video grid cell, looked up once by id when the holder is created so that
 * binding code can reach them through public fields.
 */
package com.obbetia.angel.voice.view.faceRecognition.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.video.fuzzysearchvideo.utils.MarqueeTextView;

public class StarFaceVideoVH extends RecyclerView.ViewHolder {
    public RelativeLayout mRlView;
    public RelativeLayout mRlChild;
    public MarqueeTextView mTitle;
    public TextView mTvPage;
    public SimpleDraweeView mIv;
    public TextView mTvCount;
    public SimpleDraweeView mIvVip;
    public ImageView ivMore;
    public RelativeLayout mRlBottom;

    /**
     * Index badge image and text. StarFaceVideoRv shows and hides these two together, and its
     * refreshIndexView hides them only when both are visible.
     */
    public ImageView mIvIndex;
    public TextView mTvIndex;

    /**
     * Any id absent from the item layout leaves its field null, so itemView must come from a
     * layout that defines these ids.
     */
    public StarFaceVideoVH(@NonNull View itemView) {
        super(itemView);
        mRlView = itemView.findViewById(R.id.rl_view);
        mRlChild = itemView.findViewById(R.id.rl_child);
        mTitle = itemView.findViewById(R.id.tv_title);
        mTvPage = itemView.findViewById(R.id.tv_page);
        mIv = itemView.findViewById(R.id.fresco);
        mTvCount = itemView.findViewById(R.id.tv_count);
        mIvIndex = itemView.findViewById(R.id.iv_index);
        mTvIndex = itemView.findViewById(R.id.tv_index);
        mIvVip = itemView.findViewById(R.id.iv_tag_vip);
        mRlBottom = itemView.findViewById(R.id.rl_bottom);
        ivMore = itemView.findViewById(R.id.iv_more);
    }
}

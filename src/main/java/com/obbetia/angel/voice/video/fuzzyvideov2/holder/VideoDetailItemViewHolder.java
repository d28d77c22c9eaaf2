package com.obbetia.angel.voice.video.fuzzyvideov2.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.video.fuzzysearchvideo.utils.MarqueeTextView;

/**
 * Every view is resolved once in the constructor, and callers read the public fields directly.
 */
public class VideoDetailItemViewHolder extends BaseViewHolder {
    // 根布局
    public RelativeLayout mRootView;
    // 第二根布局
    public RelativeLayout mRlChild;
    // 图片
    public SimpleDraweeView mIvVideo;
    // vip标签
    public SimpleDraweeView mIvTag;
    // 评分
    public TextView mTvScore;
    // 更新集数
    public TextView mTvSegment;
    // 标题
    public MarqueeTextView mTvTitle;
    // 索引
    public TextView mTvIndex;
    // 背景色
    public View mView;
    // 第三方布局
    public LinearLayout mLlThirdPlatform;
    // 第三方平台图标
    public SimpleDraweeView mIvThirdLogo;
    // 第三方平台应用名称
    public TextView mTvThirdName;


    //第三方平台底部跳转布局
    public RelativeLayout more_rl;
    //文字显示
    public TextView text_unfocus, text_focus, tv_open;




    /**
     * Any id missing from the given layout leaves that field null, because getView returns null
     * and the assignments accept it. A view of another class at one of these ids throws
     * ClassCastException here, at construction.
     */
    public VideoDetailItemViewHolder(ViewGroup parent, @LayoutRes int id) {
        super(parent, id);
        mRootView = getView(R.id.rl_view);
        mRlChild = getView(R.id.rl_child);
        mIvVideo = getView(R.id.fresco);
        mIvTag = getView(R.id.iv_tag_vip);
        mTvScore = getView(R.id.tv_count);
        mTvSegment = getView(R.id.tv_segment);
        mTvTitle = getView(R.id.tv_title);
        mTvIndex = getView(R.id.tv_index);
        mView = getView(R.id.view_bg);

        mLlThirdPlatform = getView(R.id.ll_third_platform);
        mIvThirdLogo = getView(R.id.third_logo);
        mTvThirdName = getView(R.id.tv_third_appname);


        more_rl = getView(R.id.more_rl);

        text_unfocus  = getView(R.id.text_unfocus);
        text_focus =  getView(R.id.text_focus);

        tv_open = getView(R.id.tv_open);

    }



}

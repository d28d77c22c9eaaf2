/*
 * A tip bar that inflates item_video_tip_view and keeps its background container, icon and text
 * view. setData paints the container with a translucent white rounded background, then sets the
 * tip text and its color.
 */
package com.obbetia.angel.voice.video.newfuzzyvideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.DensityUtil;

public class VideoClassificationTipView extends RelativeLayout {
    private LinearLayout mRootLayout;
    private SimpleDraweeView mIvIcon;
    private TextView mTvTip;

    public VideoClassificationTipView(Context context) {
        super(context);
        init(context);
    }

    public VideoClassificationTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoClassificationTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_tip_view, this, true);
        mRootLayout = view.findViewById(R.id.icon_background);
        mTvTip = view.findViewById(R.id.tv_tip);
        mIvIcon = view.findViewById(R.id.icon);
    }

    public void setData(String tipColor, String tipInfo) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The values are x/y pairs for top-left, top-right, bottom-right and bottom-left. The
        // first three corners get 27dp and bottom-left gets 1 pixel.
        gradientDrawable.setCornerRadii(new float[]{DensityUtil.dip2px(getContext(), 27), DensityUtil.dip2px(getContext(), 27),
                DensityUtil.dip2px(getContext(), 27), DensityUtil.dip2px(getContext(), 27),
                DensityUtil.dip2px(getContext(), 27), DensityUtil.dip2px(getContext(), 27),
                1f, 1f
        });
        // The alpha byte 0x1A is 26 of 255, about 10% opacity.
        gradientDrawable.setColor(Color.parseColor("#1AFFFFFF"));
        mRootLayout.setBackground(gradientDrawable);

        mTvTip.setText(tipInfo);
        // parseColor throws on a string it cannot read; VideoClassificationItem passes "#ffffff".
        mTvTip.setTextColor(Color.parseColor(tipColor));
    }
}

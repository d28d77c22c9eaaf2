/*
 * Shows a list of video items as focusable rows: each row has a thumbnail (or a placeholder icon
 * when the thumbnail is empty), a 1-based index, a title and a length text. When a holder is
 * created, the adapter checks the screen orientation. In portrait it builds four shared rounded
 * drawables, and in landscape it uses drawable resources. On focus change, the row's background,
 * text color, typeface and placeholder are restyled, and in landscape the row is also scaled.
 * Focus and click events go to an optional RvItemClickListener with the bound position.
 */
package com.obbetia.angel.voice.view.renderbaike;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.ai.ourex.nlu.message.responese.baike.Video;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

public class RenderBaikeVideoAdapter extends RecyclerView.Adapter<RenderBaikeVideoAdapter.RenderBaiViewHolder> {
    private static final String TAG = "RenderBaikeVideoAdapter";
    /**
     * The adapter's own copy of the items, filled once in the constructor and not changed
     * afterwards, so later edits to the caller's list do not affect getItemCount or binding.
     */
    private List<Video.VideoItem> mList = new ArrayList<>();
    private Context mContext;
    /**
     * These four drawables are only set by createDrawableBg in portrait, and only the portrait
     * branches of the focus listener read them.
     */
    private GradientDrawable gd_pic_common;
    private GradientDrawable gd_pic_focus;
    private GradientDrawable gd_bg_focus;
    private GradientDrawable gd_bg_common;
    /**
     * Set again on every onCreateViewHolder and read by every later bind and focus callback, so
     * all rows follow the orientation seen at the most recent holder creation.
     */
    private boolean isLand; // 是否是横屏

    public RenderBaikeVideoAdapter(Context mContext, List<Video.VideoItem> list) {
        this.mContext = mContext;
        // Passing a null list makes addAll throw a NullPointerException.
        mList.clear();
        mList.addAll(list);
    }

    /**
     * Optional listener; every use checks it for null, so rows still bind and style themselves
     * without it.
     */
    private RvItemClickListener mRvItemClickListener;

    public void setmRvItemClickListener(RvItemClickListener mRvItemClickListener) {
        this.mRvItemClickListener = mRvItemClickListener;
    }

    @Override
    public RenderBaiViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (SysUtils.isCurOriLand(mContext)) {
            isLand = true;
        } else {
            isLand = false;
            // The drawables are rebuilt for each portrait holder and then shared by every row
            // through the fields.
            createDrawableBg();
        }

        View itemView;
        itemView = LayoutInflater.from(mContext).inflate(R.layout.item_render_baike, viewGroup, false);
        return new RenderBaiViewHolder(itemView);
    }

    private void createDrawableBg() {

        // GradientDrawable.setCornerRadii takes four x/y pairs in the order top-left, top-right,
        // bottom-right, bottom-left, so the picture shape is rounded by 13dp on its two left
        // corners only.
        float[] picRadii = new float[8];
        picRadii[0] = DensityUtil.dip2px(mContext, 13f);
        picRadii[1] = DensityUtil.dip2px(mContext, 13f);
        picRadii[2] = 0;
        picRadii[3] = 0;
        picRadii[4] = 0;
        picRadii[5] = 0;
        picRadii[6] = DensityUtil.dip2px(mContext, 13f);
        picRadii[7] = DensityUtil.dip2px(mContext, 13f);

        // This is the mirror of picRadii: the two right corners are rounded, so the picture and
        // the content panel together form one shape with rounded outer corners.
        float[] bgRadii = new float[8];
        bgRadii[0] = 0;
        bgRadii[1] = 0;
        bgRadii[2] = DensityUtil.dip2px(mContext, 13f);
        bgRadii[3] = DensityUtil.dip2px(mContext, 13f);
        bgRadii[4] = DensityUtil.dip2px(mContext, 13f);
        bgRadii[5] = DensityUtil.dip2px(mContext, 13f);
        bgRadii[6] = 0;
        bgRadii[7] = 0;

        // The common and focus variants differ only in fill color. The picture pair uses picRadii
        // and the content pair uses bgRadii.
        gd_pic_common = new GradientDrawable();
        gd_pic_common.setColor(Color.parseColor("#0FFFFFFF"));
        gd_pic_common.setCornerRadii(picRadii);

        gd_pic_focus = new GradientDrawable();
        gd_pic_focus.setColor(Color.parseColor("#80FFFFFF"));
        gd_pic_focus.setCornerRadii(picRadii);

        gd_bg_focus = new GradientDrawable();
        gd_bg_focus.setColor(Color.parseColor("#FFFFFF"));
        gd_bg_focus.setCornerRadii(bgRadii);

        gd_bg_common = new GradientDrawable();
        gd_bg_common.setColor(Color.parseColor("#0AFFFFFF"));
        gd_bg_common.setCornerRadii(bgRadii);
    }

    @Override
    public void onBindViewHolder(final RenderBaiViewHolder holder, final int position) {
        try {
            Log.d(TAG, "onBindViewHolder: " + position);

            // Holders are never recycled, so the listeners set below keep the position captured at
            // this bind.
            holder.setIsRecyclable(false);

            // Fresco's setCornersRadii takes top-left, top-right, bottom-right, bottom-left.
            // Landscape rounds the two top corners by 4.6dp, and portrait rounds the two left
            // corners by 13dp to match picRadii.
            RoundingParams roundingParams = new RoundingParams();
            if (isLand) {
                roundingParams.setCornersRadii(DensityUtil.dip2px(mContext, 4.6f), DensityUtil.dip2px(mContext, 4.6f), 0, 0);
            } else {
                roundingParams.setCornersRadii(DensityUtil.dip2px(mContext, 13f), 0, 0, DensityUtil.dip2px(mContext, 13f));
            }
            ((GenericDraweeHierarchy) (holder.imageBg.getHierarchy())).setRoundingParams(roundingParams);

            // With a thumbnail, Fresco loads its URI and the placeholder is hidden. Without one,
            // the unfocused placeholder background and icon are shown, and the focus listener
            // later swaps them.
            if (!TextUtils.isEmpty(mList.get(position).getThumbnail())) {
                holder.imageBg.setImageURI(Uri.parse(mList.get(position).getThumbnail()));
                holder.ivVideoDefault.setVisibility(View.GONE);
            } else {
                holder.imageBg.setBackground(mContext.getResources().getDrawable(R.drawable.bg_baike_item_pic_common));
                holder.ivVideoDefault.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_baike_video_common));
                holder.ivVideoDefault.setVisibility(View.VISIBLE);
            }

            // Shows a 1-based index, so position 0 is shown as "1".
            holder.tvIndex.setText(position + 1 + "");
            holder.tvContent.setText(mList.get(position).getVideoTitle());
            holder.tvDuring.setText(mList.get(position).getVideoLength());

            // Runs on both focus gain and focus loss of the row. The listener captures this holder
            // and position.
            holder.rlContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    Log.d(TAG, "onFocusChange: " + position);
                    if (mList == null || mList.size() <= 0) return;
                    // The listener is notified before the restyling below.
                    if (mRvItemClickListener != null)
                        mRvItemClickListener.onRvFocusChange(v, position, hasFocus);

                    if (hasFocus) {
                        if (isLand) {
                            holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_baike_content_focus));
                        } else {
                            holder.llContent.setBackground(gd_bg_focus);
                        }

                        holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.news_title_selected));

                        // The picture background and icon are restyled only for rows without a
                        // thumbnail, because rows with a thumbnail hide the placeholder.
                        if (TextUtils.isEmpty(mList.get(position).getThumbnail())) {
                            if (isLand) {
                                holder.imageBg.setBackground(mContext.getResources().getDrawable(R.drawable.bg_baike_item_pic_focus));
                            } else {
                                holder.imageBg.setBackground(gd_pic_focus);
                            }

                            holder.ivVideoDefault.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_baike_video_focus));
                        }

                        holder.tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                        // Only in landscape, a focused row is enlarged to 110%; the focus-loss
                        // branch sets it back to 1.0.
                        if (isLand) {
                            holder.itemView.setScaleX(1.1f);
                            holder.itemView.setScaleY(1.1f);
                        }
                    } else {

                        if (isLand) {
                            holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_baike_content_unfocus));
                        } else {
                            holder.llContent.setBackground(gd_bg_common);
                        }

                        holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.color_999999));

                        if (TextUtils.isEmpty(mList.get(position).getThumbnail())) {
                            if (isLand) {
                                holder.imageBg.setBackground(mContext.getResources().getDrawable(R.drawable.bg_baike_item_pic_common));
                            } else {
                                holder.imageBg.setBackground(gd_pic_common);
                            }

                            holder.ivVideoDefault.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_baike_video_common));
                        }
                        holder.tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                        if (isLand) {
                            holder.itemView.setScaleX(1.0f);
                            holder.itemView.setScaleY(1.0f);
                        }
                    }
                }
            });

            // A click reports the position captured at bind time.
            holder.rlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRvItemClickListener != null)
                        mRvItemClickListener.onRvClick(position);
                }
            });
        } catch (Exception e) {
            // Any exception during binding is only printed, which can leave the row partly bound.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's views once so that each bind only sets content on them.
     */
    class RenderBaiViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imageBg;
        private ImageView ivVideoDefault;
        private TextView tvIndex;
        private TextView tvDuring;
        private TextView tvContent;
        private RelativeLayout rlContent;
        private LinearLayout llContent;

        public RenderBaiViewHolder(View itemView) {
            super(itemView);
            imageBg = itemView.findViewById(R.id.item_image);
            ivVideoDefault = itemView.findViewById(R.id.iv_video_default);
            tvIndex = itemView.findViewById(R.id.tv_index);
            tvDuring = itemView.findViewById(R.id.tv_during);
            tvContent = itemView.findViewById(R.id.tv_content);
            rlContent = itemView.findViewById(R.id.rl_content);
            llContent = itemView.findViewById(R.id.ll_content);
        }
    }

    /**
     * Callbacks for row focus changes and clicks, each given the bound adapter position.
     */
    interface RvItemClickListener {
        void onRvFocusChange(View view, int position, boolean isFocus);

        void onRvClick(int position);
    }
}

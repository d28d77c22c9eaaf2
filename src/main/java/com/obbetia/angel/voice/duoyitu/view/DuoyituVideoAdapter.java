/*
 * Binds a list of video entries to focusable cards in a RecyclerView, each showing a rank number,
 * cover and badge images, title, score and an update label. When a card gains focus it grows, its
 * title turns bold and scrolls, and its cover keeps rounded corners only on top; the card's
 * position and focus state go to an optional callback. Clicking a card runs the entry's command
 * through SysUtils. setData replaces the list and can ask the first card to take focus.
 * showOrGoneIndex toggles the rank numbers with a Boolean payload, which the three-argument
 * onBindViewHolder applies without a full rebind.
 */
package com.obbetia.angel.voice.duoyitu.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.video.VideoDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class DuoyituVideoAdapter extends RecyclerView.Adapter<DuoyituVideoAdapter.DuoyituVideoHolder>{

    private static final String TAG = "DuoyituVideoAdapter";

    /**
     * The adapter's own list; the constructor and setData copy entries into it, so later changes
     * to the caller's list show only after setData runs again.
     */
    private List<VideoDetailInfo> mList = new ArrayList<>();

    private Context mContext;

    /**
     * Starts true from the constructor and is read on every full bind, so holders bound later
     * follow the last showOrGoneIndex call.
     */
    private boolean mIsShowIndex;

    /**
     * Only stored and returned; binding never reads it.
     */
    private String mCurShowCategory;
    /**
     * While true, each full bind of position 0 posts a focus request for that card.
     */
    private boolean mIsNeedFocus;
    /**
     * Position of the card that most recently gained focus, written by the focus listener set in
     * onBindViewHolder.
     */
    private int mCurFocus;

    public DuoyituVideoAdapter(Context context, List<VideoDetailInfo> list) {
        this.mContext = context;
        this.mIsShowIndex = true;
        mList.clear();
        mList.addAll(list);
    }

    public void setData(List<VideoDetailInfo> list, boolean needFocus){
        mList.clear();
        mList.addAll(list);
        mIsNeedFocus = needFocus;
        notifyDataSetChanged();
    }

    /**
     * Each item gets a Boolean payload, so the payload overload of onBindViewHolder changes only
     * the index visibility instead of rebinding images and listeners.
     */
    public void showOrGoneIndex(boolean isShow){
        mIsShowIndex = isShow;
        for (int i = 0; i < mList.size(); i++) {
            notifyItemChanged(i, isShow);
        }
    }

    public String getCurShowCategory() {
        return mCurShowCategory;
    }

    public void setCurShowCategory(String curShowCategory) {
        mCurShowCategory = curShowCategory;
    }

    public boolean getIndexStatus(){
        return mIsShowIndex;
    }

    public int getmCurFocus() {
        return mCurFocus;
    }

    public void setCallback(onViewFocusCallback callback) {
        this.callback = callback;
    }

    private onViewFocusCallback callback;
    @NonNull
    @Override
    public DuoyituVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // With a null parent the root layout attributes from the XML are not applied to the
        // inflated card.
        View childView = LayoutInflater.from(mContext).inflate(R.layout.duoyitu_movie_item, null);
        DuoyituVideoHolder viewHolder = new DuoyituVideoHolder(childView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull DuoyituVideoHolder holder, final int position) {
        // Any exception here is caught and logged. For example, Uri.parse throws on a null image
        // or vip string, which leaves this holder partly bound with its listeners cleared.
        try{
            VideoDetailInfo info = mList.get(position);
            holder.mItemIndexNum.setVisibility(mIsShowIndex ? View.VISIBLE : View.GONE);
            // Ranks are 1-based: position 0 shows "1".
            holder.mItemIndexNum.setText(String.valueOf(position + 1));
            holder.mItemImg.setImageURI(Uri.parse(info.getImage()));
            holder.mItemVipImg.setImageURI(Uri.parse(info.getVip()));

            holder.mItemTitle.setText(info.getName());
            holder.mItemScore.setText(info.getScore());

            holder.mItemUpdateNum.setText(info.getUpdateSegment());
            // Hidden only for an empty segment; "".equalsIgnoreCase(null) is false, so a null
            // segment leaves the label visible.
            holder.mItemUpdateNum.setVisibility("".equalsIgnoreCase(info.getUpdateSegment()) ? View.GONE : View.VISIBLE);
            if (mIsNeedFocus && position == 0){
                // Posting delays the focus request until the view's message queue runs, after the
                // current bind has returned.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.itemView.requestFocus();
                    }
                });
            }
            // The lambda captures the position and holder from this bind, so it reports that
            // position until the holder is bound again.
            holder.itemView.setOnFocusChangeListener((view, focus) -> {
                Log.d(TAG, "onfocus: " + focus + " " + position);
                if (focus){
                    mCurFocus = position;
                    // ofFloat with a single value animates from the current scale, so a card that
                    // loses focus mid-animation shrinks from wherever it stopped.
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1.1f);
                    scaleXAnimator.setDuration(200);
                    scaleXAnimator.start();
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1.1f);
                    scaleYAnimator.setDuration(200);
                    scaleYAnimator.start();

                    holder.mItemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    // Marquee ellipsizing scrolls only while the TextView is selected, hence the
                    // setSelected(true) that follows.
                    holder.mItemTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    holder.mItemTitle.setSelected(true);

                    RoundingParams roundingParam = new RoundingParams();
                    // The radii apply to top-left and top-right only, leaving the bottom corners
                    // of the focused cover square.
                    roundingParam.setCornersRadii(DensityUtil.dp2px(13),DensityUtil.dp2px(13),0,0);
                    holder.mItemImg.getHierarchy().setRoundingParams(roundingParam);

                    holder.mItemUpdateNum.setBackgroundResource(R.drawable.fuzzy_item_update_bg);

                }else {
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1.0f);
                    scaleXAnimator.setDuration(200);
                    scaleXAnimator.start();
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1.0f);
                    scaleYAnimator.setDuration(200);
                    scaleYAnimator.start();
                    holder.mItemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    holder.mItemTitle.setEllipsize(TextUtils.TruncateAt.END);
                    holder.mItemTitle.setSelected(false);

                    RoundingParams roundingParam = new RoundingParams();
                    // All four corners return to 13dp when focus leaves.
                    roundingParam.setCornersRadii(DensityUtil.dp2px(13),DensityUtil.dp2px(13),DensityUtil.dp2px(13),DensityUtil.dp2px(13));
                    holder.mItemImg.getHierarchy().setRoundingParams(roundingParam);
                    holder.mItemUpdateNum.setBackgroundResource(R.drawable.duoyitu_video_item_update);
                }
                if (callback != null)
                    callback.onRvFocus(position, focus);

            });

            holder.itemView.setOnClickListener((view -> {
                Log.d(TAG, "onClick: " + position);
                // The command runs with the entry's package name and UTF-8; its result is only
                // logged.
                String opt = SysUtils.excuteVideoCmd(mContext, info.getCmd(), info.getPackagename(), "UTF-8",  null);
                Log.d(TAG, "onClick: " + opt);
            }));

        }catch (Exception e){
            e.printStackTrace();
            // Clearing these stops listeners left from this holder's earlier binding from acting
            // on an item it no longer shows.
            holder.itemView.setOnFocusChangeListener(null);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DuoyituVideoHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind; a non-empty one is a partial update from
        // showOrGoneIndex.
        if (payloads.isEmpty()){
            onBindViewHolder(holder, position);
        }else {
            // Only the first payload is read; payloads of any other type change nothing.
            if (payloads.get(0) instanceof Boolean){
                boolean showOrGone = (boolean) payloads.get(0);
                holder.mItemIndexNum.setVisibility(showOrGone ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }



    /**
     * Looks up the card's child views once per inflated card so binds can set them directly.
     */
    public class DuoyituVideoHolder extends RecyclerView.ViewHolder{

        public ConstraintLayout mItemRootView;

        public SimpleDraweeView mItemImg;

        public SimpleDraweeView mItemVipImg;

        public TextView mItemIndexNum;

        public TextView mItemUpdateNum;

        public TextView mItemTitle;

        public TextView mItemScore;

        public DuoyituVideoHolder(@NonNull View itemView) {
            super(itemView);
            mItemRootView = itemView.findViewById(R.id.item_root_view);
            mItemImg = itemView.findViewById(R.id.fuzzy_item_img);
            mItemIndexNum = itemView.findViewById(R.id.fuzzy_item_index_num);
            mItemUpdateNum = itemView.findViewById(R.id.fuzzy_item_update_num);
            mItemVipImg = itemView.findViewById(R.id.fuzzy_item_vip_img);
            mItemTitle = itemView.findViewById(R.id.fuzzy_item_title);
            mItemScore = itemView.findViewById(R.id.fuzzy_item_score);

        }
    }

    /**
     * Lets the owner learn which card gained or lost focus, with the same position the adapter
     * stores in mCurFocus.
     */
    public interface onViewFocusCallback{
        void onRvFocus(int position, boolean focus);
    }
}

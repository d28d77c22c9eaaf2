/*
 * Feeds up to seven video entries into an AdapterView, drawing each as a poster tile with a title,
 * an optional index number, and either a score with a corner badge or a third-party app icon and
 * title. The seventh slot (position 6) is drawn as a "more" tile instead of a video. setData
 * replaces the list, resets index and selection state and stores the int type that drives
 * branching everywhere: 3 shows the app row, other values show score and badge, and 1 versus 2 or
 * 3 style the more tile differently. showOrGoneIndex toggles the numbers and switches getView into
 * a refresh-only mode. The focus and selection helpers restyle existing children through the
 * ViewHolder tag that getView attaches, so getView must have bound those children first.
 */
package com.obbetia.angel.voice.video.fuzzysearchvideo.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.video.VideoDetailInfo;
import com.obbetia.angel.voice.video.bean.VideoListDetail;
import com.obbetia.angel.voice.view.FrescoConfigConstants;

import java.util.ArrayList;
import java.util.List;

public class FuzzyAdapter extends BaseAdapter {
    /**
     * Not constant: setData rewrites it with the type appended, so log lines show which list
     * instance wrote them.
     */
    private String TAG = "FuzzyAdapter";
    private final Context mContext;
    /**
     * Can hold more than seven entries; getCount only exposes the first PAGE_ITEM_COUNT of them.
     */
    private List<VideoListDetail> mPageVideoList = new ArrayList<>();
    private boolean mIsShowIndex = false;
    /**
     * True after either showOrGoneIndex call and cleared only by setData. While true, getView
     * updates just the index number of items already flagged as shown.
     */
    private boolean mIsRefreshIndex;
    /**
     * Written by setData, clearData, setmSelectIndex and a successful refreshItemSelect.
     */
    private int mSelectIndex = 0;
    /**
     * With seven slots the last position is 6, which is the position getView and the focus helpers
     * treat as the "more" tile.
     */
    private static final int PAGE_ITEM_COUNT = 7;
    private int type;
    /**
     * Offset added to every displayed index number, set only by the two-argument showOrGoneIndex.
     */
    private int startPos = 0;
    public FuzzyAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(List<VideoListDetail> data,int type) {
        // The type is appended to the base name. After calls with 1 and then 2, the tag reads
        // "FuzzyAdapter2".
        this.TAG = "FuzzyAdapter" + type;
        // Resets the index and selection state so a new data set starts with hidden numbers and
        // full binding of every item.
        mIsRefreshIndex = false;
        mIsShowIndex = false;
        mSelectIndex = 0;
        // addAll copies the element references into the adapter's own list, so later adding or
        // removing on the caller's list does not change what is shown.
        mPageVideoList.clear();
        mPageVideoList.addAll(data);
        this.type = type;
        notifyDataSetChanged();
    }


    public List<VideoDetailInfo> getPageVideoListOld() {
        return null;
    }

    /**
     * 获取当前页数据
     *
     * @return
     */
    public List<VideoListDetail> getPageVideoList() {
        return mPageVideoList;
    }

    /**
     * 清楚数据
     */
    public void clearData() {
        mSelectIndex = 0;
        mPageVideoList.clear();
    }

    /**
     * Leaves startPos unchanged, so numbering keeps any offset set earlier.
     */
    public void showOrGoneIndex(boolean isShow) {
        mIsRefreshIndex = true;
        mIsShowIndex = isShow;
        notifyDataSetChanged();
    }

    /**
     * For example position 7 makes the first tile read 8 (0 + 1 + 7).
     */
    public void showOrGoneIndex(boolean isShow,int position) {
        mIsRefreshIndex = true;
        mIsShowIndex = isShow;
        startPos = position;
        notifyDataSetChanged();
    }


    public boolean getIndexStatus(){
        return mIsShowIndex;
    }

    /**
     * Restores the unselected look on one tile: normal weight, end ellipsis, 5dp rounded poster
     * corners and the plain app-title background. The view's tag must be a ViewHolder set by
     * getView.
     */
    public void clearTitle(View convertView) {
        FuzzyAdapter.ViewHolder lastHolder = (FuzzyAdapter.ViewHolder) convertView.getTag();
        lastHolder.mFuzzyItemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        lastHolder.mFuzzyItemTitle.setEllipsize(TextUtils.TruncateAt.END);
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setCornersRadii(DensityUtil.dp2px(5), DensityUtil.dp2px(5), DensityUtil.dp2px(5),DensityUtil.dp2px(5));
        GenericDraweeHierarchy hierarchy = lastHolder.mFuzzyItemImg.getHierarchy();
        hierarchy.setRoundingParams(roundingParams);
        lastHolder.apptitle.setBackgroundResource(R.drawable.fuzzy_item_update_bg_no);
    }

    public void setmSelectIndex(int mSelectIndex) {
        Log.d(TAG, "setmSelectIndex: "+mSelectIndex);
        this.mSelectIndex = mSelectIndex;
    }

    @Override
    public int getCount() {
        // Caps at seven, e.g. 10 items give 7 and 3 items give 3; an empty list gives 0.
        return Math.min(mPageVideoList.size(), PAGE_ITEM_COUNT);
    }

    @Override
    public Object getItem(int position) {
        // Indexes the full list, so a position past its end throws IndexOutOfBoundsException from
        // the list.
        return mPageVideoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When a position-0 request arrives with a recycled view while the parent's child count is
        // not 0, the view is returned as is without rebinding.
        if(position != parent.getChildCount()){
            if(position ==0 && convertView !=null){
                Log.d(TAG, "getView duplicate, return");
                return convertView;
            }
        }

        // Read before the view is prepared, so an out-of-range position fails here, outside the
        // try block.
        VideoListDetail videoListDetail = mPageVideoList.get(position);
        ViewHolder holder;
        // Inflating with attachToRoot false lets the AdapterView add the row itself; the holder is
        // cached as the tag so later calls and the focus helpers skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fuzzy_movie_item, parent, false);
            holder.mItemRootView = convertView.findViewById(R.id.item_root_view);
            holder.mFuzzyItemImg = convertView.findViewById(R.id.fuzzy_item_img);
            holder.mFuzzyItemIndexNum = convertView.findViewById(R.id.fuzzy_item_index_num);
            holder.apptitle = convertView.findViewById(R.id.apptitle);
            holder.mFuzzyItemVipImg = convertView.findViewById(R.id.fuzzy_item_vip_img);
            holder.mFuzzyItemTitle = convertView.findViewById(R.id.fuzzy_item_title);
            holder.mFuzzyItemScore = convertView.findViewById(R.id.fuzzy_item_score);
             holder.more_rl=convertView.findViewById(R.id.more_rl);
             holder.text_unfocus=convertView.findViewById(R.id.text_unfocus);
             holder.text_focus=convertView.findViewById(R.id.text_focus);
            holder.tx_bg=convertView.findViewById(R.id.tx_bg);
            holder.appicon = convertView.findViewById(R.id.appicon);
            holder.ll_app = convertView.findViewById(R.id.ll_app);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception during binding is only printed, and the partly bound view is still
        // returned.
        try {
            holder.mFuzzyItemIndexNum.setVisibility(mIsShowIndex ? View.VISIBLE : View.GONE);
            // Number is position + 1 + startPos, e.g. position 2 with startPos 0 shows "3".
            holder.mFuzzyItemIndexNum.setText(String.valueOf(position+1+startPos));
            // Runs after the index update on purpose, so in refresh-only mode a shown item gets
            // its new number but no image reload.
            if (mIsRefreshIndex && videoListDetail.isShow()) {
                //只刷新角标且已经加载过该项的信息 不再加载
                return convertView;
            }

            // Every poster gets the same 5dp radius on all four corners.
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setCornersRadii(DensityUtil.dp2px(5), DensityUtil.dp2px(5), DensityUtil.dp2px(5),DensityUtil.dp2px(5));
            GenericDraweeHierarchy hierarchy = holder.mFuzzyItemImg.getHierarchy();
            hierarchy.setRoundingParams(roundingParams);

            // Recycled views may come from the more tile, so the more layout is hidden before
            // normal binding.
            holder.more_rl.setVisibility(View.GONE);
            //  更多的的时候
            if(position ==6){
                holder.tx_bg.setVisibility(View.GONE);
                holder.more_rl.setVisibility(View.VISIBLE);
                switch (type) {
                    case 1:
                        holder.more_rl.setVisibility(View.VISIBLE);
                        holder.text_unfocus.setVisibility(View.GONE);
                        holder.text_focus.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                    case 3:
                        holder.more_rl.setVisibility(View.VISIBLE);
                        holder.text_unfocus.setTextColor(Color.parseColor("#ffffff"));
                        // The getDrawable overload taking a theme needs API 21; on older versions
                        // only the padding below is applied.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.text_unfocus.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.classvideo_more_os,null), null, null);
                        }
                        holder.text_unfocus.setCompoundDrawablePadding(DensityUtil.dip2px(mContext,20));
                        break;

                }
                // Marking it shown lets refresh-only passes return early for this slot as well.
                videoListDetail.setShow(true);
                return convertView;
            }

            // Poster is requested at 145 by 200 dp converted to pixels.
            FrescoConfigConstants.loadUrl(DensityUtil.dip2px(mContext,145), DensityUtil.dip2px(mContext,200),videoListDetail.getImage(), holder.mFuzzyItemImg);
            holder.mFuzzyItemTitle.setText(videoListDetail.getName());
            //第三方角标
            if(type ==3){
                holder.mFuzzyItemVipImg.setVisibility(View.GONE);
                holder.mFuzzyItemScore.setVisibility(View.GONE);
                FrescoConfigConstants.loadUrl(DensityUtil.dip2px(mContext,19),DensityUtil.dip2px(mContext,19),videoListDetail.getAppImage(), holder.appicon);
                holder.apptitle.setText(videoListDetail.getAppTitle());
                holder.ll_app.setVisibility(View.VISIBLE);
            }else {
                //非第三方角标
                holder.ll_app.setVisibility(View.GONE);
                //评分
                holder.mFuzzyItemScore.setText(videoListDetail.getScore());
                //角标
                FuzzyVideoItemUtils.jiaoBiaoSetting(holder.mFuzzyItemVipImg,videoListDetail);
                holder.mFuzzyItemScore.setVisibility(View.VISIBLE);
            }
            //底部背景
            if (TextUtils.isEmpty(videoListDetail.getScore()) && TextUtils.isEmpty(videoListDetail.getAppTitle())) {
                holder.tx_bg.setVisibility(View.GONE);
            } else {
                holder.tx_bg.setVisibility(View.VISIBLE);
            }
            // Reached only when binding finished without an exception, so a failed item is fully
            // rebound on the next refresh-only pass.
            videoListDetail.setShow(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }


    /**
     * Restyles the more tile for focus; it returns early when the view has no holder or fewer than
     * six items are shown, and types other than 1, 2 and 3 change nothing.
     */
    public void changeMoreBg(View selectedView,boolean hasFocus) {
        Log.d(TAG, "refreshMore: "+selectedView);
        ViewHolder holder = (ViewHolder) selectedView.getTag();
        if(holder == null || getCount() < 6){
            return;
        }
            switch (type){
                case 1:
                    holder.more_rl.setVisibility(View.VISIBLE);
                    if (hasFocus) {
                        holder.text_unfocus.setVisibility(View.GONE);
                        holder.text_focus.setVisibility(View.VISIBLE);
                    } else {
                        holder.text_unfocus.setVisibility(View.VISIBLE);
                        holder.text_focus.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                case 3:
                    holder.more_rl.setVisibility(View.VISIBLE);
                    holder.text_focus.setTextColor(Color.parseColor("#ffffff"));
                    // setCompoundDrawables draws nothing without bounds, so they are set to the
                    // drawable's minimum size first.
                    Drawable image= mContext.getResources().getDrawable(R.drawable.classvideo_more_os);
                    image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                    holder.text_unfocus.setCompoundDrawables(null, image, null,null);
                    holder.text_unfocus.setCompoundDrawablePadding(DensityUtil.dip2px(mContext,20));
                    // Type 2 and type 3 show different prompt text on focus; the unfocused state
                    // shows the icon text view instead.
                    if (hasFocus) {
                        if (type ==2){
                            holder.text_focus.setText("试试说:\n更多本平台");
                        }else if (type ==3) {
                            holder.text_focus.setText("试试说:\n更多第三方");
                        }
                        holder.text_unfocus.setVisibility(View.GONE);
                        holder.text_focus.setVisibility(View.VISIBLE);
                    } else {
                        holder.text_unfocus.setVisibility(View.VISIBLE);
                        holder.text_focus.setVisibility(View.GONE);
                    }
                    break;

            }
    }

    /**
     * select and lastPosition serve both as child indexes of parent and as indexes into the data
     * list. The new item gets bold, marquee text and the focused badge; the previous one returns
     * to normal weight, end ellipsis and the normal badge.
     */
    public void refreshItemSelect(AdapterView parent, int select, int lastPosition) {
        try {
            Log.d(TAG, "refreshBuyBg: " + select + "  lastPosition  " + lastPosition );
            // A missing child makes getChildAt return null, and the resulting exception is caught
            // below, leaving mSelectIndex unchanged.
            ViewHolder selectHolder = (ViewHolder) parent.getChildAt(select).getTag();
            ViewHolder lastHolder = (ViewHolder) parent.getChildAt(lastPosition).getTag();

            if (selectHolder != null) {
                selectHolder.mFuzzyItemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                selectHolder.mFuzzyItemTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                if(type ==3){
                    Log.d(TAG, "refreshItemSelect: hasFocus type 3");
                    //第三方
                }else if(select<6){
                    Log.d(TAG, "refreshItemSelect: position <6");
                    FuzzyVideoItemUtils.jiaoBiaoSettingBuy(selectHolder.mFuzzyItemVipImg,mPageVideoList.get(select));
                } else {
                    //更多
                    Log.d(TAG, "refreshItemSelect: position =6");
                    selectHolder.mFuzzyItemVipImg.setVisibility(View.GONE);
                }
            }

            // Skipped when both positions match, so reselecting the same item keeps its selected
            // look.
            if (lastHolder != null && lastPosition != select) {
                lastHolder.mFuzzyItemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                lastHolder.mFuzzyItemTitle.setEllipsize(TextUtils.TruncateAt.END);
                if(type ==3){
                    Log.d(TAG, "refreshItemSelect: hasFocus type 3");
                    //第三方
                }else if(lastPosition<6){
                    Log.d(TAG, "refreshItemSelect: lastPosition <6");
                    FuzzyVideoItemUtils.jiaoBiaoSetting(lastHolder.mFuzzyItemVipImg,mPageVideoList.get(lastPosition));
                } else {
                    //更多
                    Log.d(TAG, "refreshItemSelect: lastPosition ==6");
                    lastHolder.mFuzzyItemVipImg.setVisibility(View.GONE);
                }
            }
            // Only reached when both lookups and restyling succeed.
            mSelectIndex = select;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same two looks as refreshItemSelect to a single child, choosing by hasFocus:
     * unfocused gets normal text and the normal badge, focused gets bold marquee text and the
     * focused badge.
     */
    public void refreshItemFocus(AdapterView parent, int lastPosition, boolean hasFocus) {
        try {
            Log.d(TAG, "refreshItemFocus:  lastPosition  " + lastPosition + " hasFocus "+hasFocus);
            Log.d(TAG, "refreshItemFocus:  mSelectIndex  " + mSelectIndex);
            ViewHolder lastHolder = (ViewHolder) parent.getChildAt(lastPosition).getTag();

            if (lastHolder != null && !hasFocus) {
                lastHolder.mFuzzyItemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                lastHolder.mFuzzyItemTitle.setEllipsize(TextUtils.TruncateAt.END);
                if(type ==3){
                    Log.d(TAG, "refreshItemFocus: hasFocus type 3");
                    //第三方
                }else if(lastPosition<6){
                    Log.d(TAG, "refreshItemFocus:  lastPosition < 6");
                    FuzzyVideoItemUtils.jiaoBiaoSetting(lastHolder.mFuzzyItemVipImg,mPageVideoList.get(lastPosition));
                } else {
                    //更多
                    Log.d(TAG, "refreshItemFocus:  lastPosition == 6");
                    lastHolder.mFuzzyItemVipImg.setVisibility(View.GONE);
                }
            }
            if (lastHolder != null && hasFocus) {
                lastHolder.mFuzzyItemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                lastHolder.mFuzzyItemTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                if(type ==3){
                    Log.d(TAG, "refreshItemFocus: lastHolder type 3");
                    //第三方
                }else if(lastPosition<6){
                    FuzzyVideoItemUtils.jiaoBiaoSettingBuy(lastHolder.mFuzzyItemVipImg,mPageVideoList.get(lastPosition));
                } else {
                    //更多
                    lastHolder.mFuzzyItemVipImg.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the views found in one inflated row; it is stored as the row's tag and cast back by
     * every method that restyles a row.
     */
    static class ViewHolder {
        private TextView mFuzzyItemIndexNum;
        private TextView apptitle;
        private SimpleDraweeView mFuzzyItemImg;
        private SimpleDraweeView mFuzzyItemVipImg;
        private TextView mFuzzyItemTitle;
        private TextView mFuzzyItemScore;
        private ConstraintLayout mItemRootView;
        private RelativeLayout more_rl;
        private TextView text_unfocus;
        private TextView text_focus;
        private View tx_bg;
        private SimpleDraweeView appicon;
        private LinearLayout ll_app;
    }


}

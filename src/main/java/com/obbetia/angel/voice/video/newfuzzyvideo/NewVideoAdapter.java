/*
 * Binds video search results to cards in a RecyclerView, with a type string where "3" selects a
 * third-party app layout and changes which views are filled. onBindViewHolder fills the static
 * content and installs focus, click and key listeners per row; focus enlarges the card and starts
 * the title marquee, a click reports an event and runs the item's command, and keys go to the
 * ItemFocusChange listener. refreshIndexShow triggers payload binds that show or hide a number on
 * each row, counted from the stored start position. Key throttling shares one timestamp across all
 * rows.
 */
package com.obbetia.angel.voice.video.newfuzzyvideo;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.database.datareport.VoiceParEvent;
import com.obbetia.angel.voice.home.dialog.CommonToastUtil;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.ImgUtils;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.video.bean.VideoListDetail;
import com.obbetia.angel.voice.view.FrescoConfigConstants;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.elraro.media.action.SkyAction;

import java.util.ArrayList;
import java.util.List;

class NewVideoAdapter extends RecyclerView.Adapter<NewVideoVh> {
    private static final String TAG = "NewVideoAdapter";
    private Context mContext;
    private List<VideoListDetail> mList = new ArrayList<>();
    /**
     * "3" means third-party layout and binding; "1" picks the golden focus background.
     */
    private final String mType;
    private ItemFocusChange mItemFocusChange;
    /**
     * Time of the last key event let through, shared by every row, so the 200 ms window also spans
     * presses that move focus to another row.
     */
    private long mClickedTime;
    /**
     * Payload tags compared in the payload bind to hide or show the index number.
     */
    private int REFRESHINDEXGONE = 2;
    private int REFRESHINDEX = 1;
    /**
     * Position shown as number 1; stays -1 until refreshIndexShow(true, ...) is called.
     */
    private int mStartPos = -1;
    public NewVideoAdapter(Context context, List<VideoListDetail> list, String type) {
        mContext = context;
        // Keeps the caller's list reference, so getItemCount reads its current size.
        mList = list;
        mType = type;
    }

    @NonNull
    @Override
    public NewVideoVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (TextUtils.equals("3", mType)) {
            view = LayoutInflater.from(mContext).inflate(R.layout.video_search_exactly_thirdplatform_item_v2, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.video_search_exactly_item_v2, parent, false);
        }
        // The type is passed on so the holder looks up the ids of the layout inflated here.
        return new NewVideoVh(view, mType);
    }

    @Override
    public void onBindViewHolder(@NonNull NewVideoVh holder, int position) {
        VideoListDetail detail = mList.get(position);
        // A null entry returns before any reset, so a recycled holder keeps the previous row's
        // content.
        if (detail == null)
            return;
        // Resets the title to its unfocused state, since a recycled holder may come from a focused
        // row.
        holder.mTvTitle.setFocused(false);
        holder.mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        holder.mTvTitle.setText(detail.getName());
        if (!TextUtils.isEmpty(detail.getScore())) {
            holder.mView.setVisibility(View.VISIBLE);
            // mTvScore is looked up only for non-"3" holders and is null otherwise, hence the type
            // check; mView still follows the score.
            if (!TextUtils.equals("3", mType)) {
                holder.mTvScore.setText(detail.getScore());
                holder.mTvScore.setVisibility(View.VISIBLE);
            }
        } else {
            if (!TextUtils.equals("3", mType)) {
                holder.mTvScore.setVisibility(View.GONE);
            }
            holder.mView.setVisibility(View.GONE);
        }
        if (!TextUtils.equals("3", mType)) {
            // 非第三方平台
            holder.mTvSegment.setText(detail.getUpdateSegment());
            // The first corner icon with position 1 and a non-empty icon shows the tag and stops
            // the loop; non-matching entries before it hide the tag, so with no match it stays
            // hidden.
            if (detail.getCornerIcons() != null && detail.getCornerIcons().size() > 0) {
                for (VideoListDetail.CornerIconsBean bean : detail.getCornerIcons()) {
                    if (bean != null && bean.getPosition() == 1 && !TextUtils.isEmpty(bean.getStatic_icon())) {
                        holder.mIvTag.setVisibility(View.VISIBLE);
                        ImgUtils.setImgWidthAndHeight(holder.mIvTag, bean.getStatic_icon());
                        break;
                    } else {
                        holder.mIvTag.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.mIvTag.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(detail.getImage())) {
                FrescoConfigConstants.loadUrl(DensityUtil.dip2px(mContext,145), DensityUtil.dip2px(mContext, 200), detail.getImage(), holder.mIvVideo);
            } else {
                holder.mIvVideo.setImageURI(Uri.parse("res:///" + R.drawable.ic_video_default));
            }
        } else {
            // Third-party rows show open or install by whether the app is installed, and use the
            // 273x153 dp horizontal image.
            holder.mTvOpen.setText(detail.isInstalled() ? mContext.getString(R.string.video_new_open) : mContext.getString(R.string.video_new_install));
            if (!TextUtils.isEmpty(detail.getHorizImage())) {
                FrescoConfigConstants.loadUrl(DensityUtil.dip2px(mContext,273), DensityUtil.dip2px(mContext, 153), detail.getHorizImage(), holder.mIvVideo);
            } else {
                holder.mIvVideo.setImageURI(Uri.parse("res:///" + R.drawable.ic_video_default));
            }
            if (!TextUtils.isEmpty(detail.getAppImage())) {
                FrescoConfigConstants.loadUrl(DensityUtil.dip2px(mContext,19), DensityUtil.dip2px(mContext, 19), detail.getAppImage(), holder.mThirdLogo);
            } else {
                holder.mThirdLogo.setImageURI(Uri.parse("res:///" + R.drawable.ic_video_default));
            }
            holder.mTvPkgName.setText(detail.getAppTitle());
            // Third-party rows always show mView, even after the score branch above hid it.
            holder.mView.setVisibility(View.VISIBLE);
        }
        // The index number is hidden on a full bind and shown only through the payload bind.
        holder.mTvIndex.setVisibility(View.GONE);
        // The lambda captures the position and detail of this bind and keeps them until the row is
        // bound again.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (mItemFocusChange != null) {
                mItemFocusChange.change(position, hasFocus);
            }
            TextPaint paint = holder.mTvTitle.getPaint();
            if (hasFocus) {
                // On focus a buy corner icon can replace the tag; with no buy icons the tag keeps
                // its state. The type check avoids mIvTag, which is null for "3".
                if (detail.getBuyCornerIcons() != null && detail.getBuyCornerIcons().size() > 0 && !TextUtils.equals("3", mType)) {
                    for (VideoListDetail.BuyCornerIconsBean bean : detail.getBuyCornerIcons()) {
                        if (bean != null && bean.getPosition() == 1 && !TextUtils.isEmpty(bean.getStatic_icon())) {
                            holder.mIvTag.setVisibility(View.VISIBLE);
                            ImgUtils.setImgWidthAndHeight(holder.mIvTag, bean.getStatic_icon());
                            break;
                        } else {
                            holder.mIvTag.setVisibility(View.GONE);
                        }
                    }
                }
                paint.setFakeBoldText(true);
                holder.mTvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.mTvTitle.setFocused(true);
                holder.mTvTitle.setTextColor(0xffffffff);
                holder.mTvTitle.setAlpha(1.0f);
                // Type "1" gets the golden focus frame, all others the white one.
                if (TextUtils.equals("1", mType)) {
                    holder.mRlChild.setBackgroundResource(R.drawable.shape_golden_8dp_video_v2);
                } else {
                    holder.mRlChild.setBackgroundResource(R.drawable.shape_white_8dp_video_v2);
                }
                // Grows the card to 104% over 200 ms; losing focus animates it back to 100%.
                ObjectAnimator.ofFloat(holder.mRootView, "scaleX", 1.04F).setDuration(200).start();
                ObjectAnimator.ofFloat(holder.mRootView, "scaleY", 1.04F).setDuration(200).start();
            } else {
                // Restores the tag from the normal corner icons with the same first-match rule
                // used in binding.
                if (detail.getCornerIcons() != null && detail.getCornerIcons().size() > 0 && !TextUtils.equals("3", mType)) {
                    for (VideoListDetail.CornerIconsBean bean : detail.getCornerIcons()) {
                        if (bean != null && bean.getPosition() == 1 && !TextUtils.isEmpty(bean.getStatic_icon())) {
                            holder.mIvTag.setVisibility(View.VISIBLE);
                            ImgUtils.setImgWidthAndHeight(holder.mIvTag, bean.getStatic_icon());
                            break;
                        } else {
                            holder.mIvTag.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (!TextUtils.equals("3", mType)) {
                        holder.mIvTag.setVisibility(View.GONE);
                    }
                }
                paint.setFakeBoldText(false);
                holder.mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
                holder.mTvTitle.setFocused(false);
                holder.mTvTitle.setAlpha(0.9f);
                ObjectAnimator.ofFloat(holder.mRootView, "scaleX", 1.0F).setDuration(200).start();
                ObjectAnimator.ofFloat(holder.mRootView, "scaleY", 1.0F).setDuration(200).start();
                holder.mRlChild.setBackgroundResource(R.color.translusent);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            Log.d(TAG, "onBindViewHolder: " + "clickpos=" + position);
            // The command is parsed only to read its package name; the raw command string is what
            // gets executed below.
            SkyAction cmd = SkyJSONUtil.getInstance().parseObject(detail.getCmd(), SkyAction.class);
            String packagename = cmd.packagename;
            if (TextUtils.equals("3", mType)) {
                // For third-party rows the launch toast shows only if the package name is set and
                // that package is installed.
                if (!TextUtils.isEmpty(packagename) && SysUtils.checkPkgExist(mContext, packagename)) {
                    CommonToastUtil.customLaunchAppToast(mContext);
                }
            }
            List<VoiceParEvent> events = new ArrayList<>();
            // Reports the 1-based position, so row 0 is sent as "1".
            events.add(new VoiceParEvent("key_index", String.valueOf(position+1)));
            VoiceDataReport.postVoiceEvent(mContext, "video_search_click_go_item", events);
            SysUtils.excuteVideoCmd(mContext, detail.getCmd(), "", "UTF-8", "");
        });
        holder.itemView.setOnKeyListener((v, keyCode, event) -> {
            // Example: a DPAD_UP down event at t=0 passes and sets mClickedTime to 0; its up event
            // at t=80 and another DPAD_UP at t=150 are swallowed; a press at t=250 passes again.
            long nowKeyEventTime = System.currentTimeMillis();
            // 200ms 内的上下键连按直接吞掉
            if (nowKeyEventTime - mClickedTime < 200 && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                return true;
            }
            // Updated by every event that passes, of any key and action, so other keys also open a
            // new 200 ms window.
            mClickedTime = nowKeyEventTime;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mItemFocusChange != null) mItemFocusChange.onKeyListener(keyCode, position);
            }
            // Returning false leaves default focus handling to move between rows.
            return false;
        });
    }

    @Override
    public void onBindViewHolder(@NonNull NewVideoVh holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is read, and it must be an Integer or the cast throws; an empty
        // payload list falls back to the full bind.
        if (payloads.size() > 0){
            int tag = (int) payloads.get(0);
            Log.d(TAG, "onBindViewHolder: "+tag);
            if (tag == REFRESHINDEX){
                holder.mTvIndex.post(() -> {
                    holder.mTvIndex.setVisibility(View.VISIBLE);
                    // mStartPos is read when the posted action runs; with start 5, positions 5 and
                    // 7 show 1 and 3.
                    holder.mTvIndex.setText(String.valueOf(position+1-mStartPos));
                });
            }else{
                if (tag == REFRESHINDEXGONE){
                    holder.mTvIndex.post(() -> {
                        holder.mTvIndex.setVisibility(View.GONE);
                    });
                }
            }
        }else {
            onBindViewHolder(holder,position);
        }
    }

    public void setOnChangeListener(ItemFocusChange itemFocusChange) {
        mItemFocusChange = itemFocusChange;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The range is inclusive: start 3 and end 8 notify 6 rows. Hiding does not reset mStartPos.
     */
    public void refreshIndexShow(boolean show,int start,int end){
        Log.d(TAG, "refreshIndexShow: "+"start="+start+"end="+end);
        if (show){
            mStartPos = start;
            notifyItemRangeChanged(start,end-start+1,REFRESHINDEX);
        }else {
           notifyItemRangeChanged(start,end-start+1,REFRESHINDEXGONE);
        }
    }

    /**
     * change runs on every focus change of a row; onKeyListener gets only ACTION_DOWN events that
     * passed the 200 ms filter.
     */
    public interface ItemFocusChange {
        void change(int position, boolean hasfocus);

        void onKeyListener(int keyCode, int position);
    }
}

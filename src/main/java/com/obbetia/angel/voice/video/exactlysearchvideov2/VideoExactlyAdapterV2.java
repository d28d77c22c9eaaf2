/*
 * Binds one page of video search results into RecyclerView rows: a rounded Fresco cover, title,
 * score, an optional corner badge sized to its image ratio and, on the first page only, a 1-based
 * index. Each row gets click, focus and D-pad key handlers. A click marks one playing row through
 * a static holder list shared by every adapter instance and reports the row's command and package
 * name to the ItemFocusChange listener. Leaving a page's side columns asks the listener to change
 * page, while the outer edges of the first and last pages shake the row instead. The first-page
 * auto-click only reaches a listener set before binding.
 */
package com.obbetia.angel.voice.video.exactlysearchvideov2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.AnimationUtils;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.video.bean.VideoListDetail;

import java.util.ArrayList;
import java.util.List;

public class VideoExactlyAdapterV2 extends RecyclerView.Adapter<VideoExactlyVHV2> {
    private final List<VideoListDetail> mList;
    private final Context mContext;
    private ItemFocusChange mChange;
    /**
     * Page number shown by this adapter; 0 is the first page, which alone shows index labels,
     * takes default focus and refuses to page left.
     */
    private final int mCurrentItem;
    /**
     * True until the first row click reaches the listener; on the first page it also makes binding
     * auto-click position 0.
     */
    private boolean mFirstTime;
    /**
     * Number of pages; the page with mCurrentItem + 1 == mTotalSize is the last and refuses to
     * page right, e.g. page 2 of 3.
     */
    private final int mTotalSize;

    /**
     * Gets each bound holder and is passed to refreshIndexView on every key press; a rebound or
     * recycled holder is appended again, so entries can repeat.
     */
    private List<VideoExactlyVHV2> mVHRefreshList = new ArrayList<>();

    public VideoExactlyAdapterV2(Context context, List<VideoListDetail> myBeans, int currentItem, boolean isFirstTime, int totalSize) {
        mList = myBeans;
        mContext = context;
        mCurrentItem = currentItem;
        mFirstTime = isFirstTime;
        mTotalSize = totalSize;
        mVHRefreshList.clear();
    }

    private static final String TAG = "VideoExactlyAdapterV2";

    /**
     * Static, so it is shared by all adapter instances: it holds at most the one holder whose
     * playing icon is visible, letting a click on any page hide the previous one.
     */
    private static List<VideoExactlyVHV2> mVHList = new ArrayList<>();
    /**
     * Adapter position of the last clicked row, or -1 for none; a click on this position is
     * ignored, and a page request resets it.
     */
    private int mPlayingIndex = -1;

    @NonNull
    @Override
    public VideoExactlyVHV2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.video_search_exactly_item_v2, parent, false);
        return new VideoExactlyVHV2(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoExactlyVHV2 holder, int position) {
        VideoListDetail myBean = mList.get(position);
        // A null entry returns before any text, image or listener is set, so the holder keeps what
        // an earlier bind left.
        if (myBean == null) return;
        // Labels are 1-based: position 0 shows 1.
        holder.mTvIndex.setText(String.valueOf(position+1));
        mVHRefreshList.add(holder);

        if (mCurrentItem != 0) {
            holder.mTvIndex.setVisibility(View.GONE);
        } else {
            holder.mTvIndex.setVisibility(View.VISIBLE);
        }
        Log.d(TAG, "onBindViewHolder: " + myBean.toString() + "pos=" + mCurrentItem);
        holder.mTitle.setText(myBean.getName());
        // Each bind resets the title to the unfocused look with an END ellipsis; the focus
        // listener switches it to marquee.
        holder.mTitle.setFocused(false);
        holder.mTitle.setEllipsize(TextUtils.TruncateAt.END);
        holder.mTvCount.setText(myBean.getScore());
        RoundingParams roundingParams1 = new RoundingParams();
        roundingParams1.setCornersRadii(DensityUtil.dip2px(mContext, 8), DensityUtil.dip2px(mContext, 8)
                , DensityUtil.dip2px(mContext, 8), DensityUtil.dip2px(mContext, 8));
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(mContext.getResources());
        GenericDraweeHierarchy hierarchy = builder.build();
        hierarchy.setRoundingParams(roundingParams1);
        holder.mIv.setHierarchy(hierarchy);
        hierarchy.setPlaceholderImage(R.drawable.placeholder_video_exactly);
        hierarchy.setFailureImage(mContext.getResources().getDrawable(R.drawable.placeholder_video_exactly));
        // The placeholder shows while loading, and the same drawable shows if the load fails.
        holder.mIv.setImageURI(Uri.parse(myBean.getImage()));
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setCornersRadii(DensityUtil.dip2px(mContext, 8), DensityUtil.dip2px(mContext, 8)
                , DensityUtil.dip2px(mContext, 8), DensityUtil.dip2px(mContext, 8));

        holder.mIv.getHierarchy().setRoundingParams(roundingParams);
        // get(0) throws on a null or empty corner icon list. The exception is printed and mIvVip
        // is hidden.
        try {
            if (!TextUtils.isEmpty(myBean.getCornerIcons().get(0).getStatic_icon())) {
                holder.mIvVip.setVisibility(View.VISIBLE);
                RoundingParams vipRoundingParams = new RoundingParams();
                vipRoundingParams.setCornersRadii(DensityUtil.dip2px(mContext, 3), DensityUtil.dip2px(mContext, 3)
                        , DensityUtil.dip2px(mContext, 3), DensityUtil.dip2px(mContext, 3));

                holder.mIvVip.getHierarchy().setRoundingParams(vipRoundingParams);
                setImgWidthAndHeight(holder.mIvVip, myBean.getCornerIcons().get(0).getStatic_icon());
            } else {
                holder.mIvVip.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.mIvVip.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "playingIndex=" + mPlayingIndex + "adapterPos=" + holder.getAdapterPosition());
                // With no listener, or when this row is already the playing one, the click does
                // nothing.
                if (mChange == null || mPlayingIndex == holder.getAdapterPosition()) {
                    return;
                }
                mChange.onTtsRefresh();
                // Hides the previous playing row's icon, which may belong to another page's
                // adapter, then makes this holder the only entry.
                if(mVHList != null && mVHList.size() > 0){
                    mVHList.get(0).mIvPlaying.setVisibility(View.GONE);
                }
                mVHList.clear();
                mVHList.add(holder);
                holder.mIvPlaying.setVisibility(View.VISIBLE);
                String pkgName = myBean.getPackagename();
                String packageName = pkgName;
                String cmd = myBean.getCmd();
                // mFirstTime is passed before it is cleared, so only the first reported click
                // carries true, whether it came from the auto-click or the user.
                mChange.itemClick(holder.getAdapterPosition(), holder, cmd, packageName, mCurrentItem,mFirstTime);
                mFirstTime = false;
                mPlayingIndex = holder.getAdapterPosition();
            }
        });

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focus brings bold 18 sp marquee text, a white background and a 200 ms zoom to
                // 1.06; losing it returns to 15 sp, END ellipsis, no background and scale 1.0.
                TextPaint tp = holder.mTitle.getPaint();
                if (hasFocus) {
                    tp.setFakeBoldText(true);
                    holder.mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    holder.mTitle.setFocused(true);
                    holder.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    holder.mRlChild.setBackgroundResource(R.drawable.shape_white_8dp_video_v2);//获焦
                    ObjectAnimator.ofFloat(holder.mRlChild, "scaleX", 1.06f).setDuration(200).start();
                    ObjectAnimator.ofFloat(holder.mRlChild, "scaleY", 1.06f).setDuration(200).start();
                } else {
                    tp.setFakeBoldText(false);
                    holder.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    holder.mTitle.setEllipsize(TextUtils.TruncateAt.END);
                    holder.mTitle.setFocused(false);
                    holder.mRlChild.setBackgroundResource(0);
                    ObjectAnimator.ofFloat(holder.mRlChild, "scaleX", 1.0f).setDuration(200).start();
                    ObjectAnimator.ofFloat(holder.mRlChild, "scaleY", 1.0f).setDuration(200).start();
                }
            }
        });


        //以下为第一次进来默认焦点和item点击校验范围
        if (mCurrentItem == 0 && position == 0) {
            // On the first page, position 0 takes focus every time it is bound.
            holder.itemView.setFocusable(true);
            holder.itemView.requestFocus();
        }
        if (mCurrentItem == 0 && position == 0 && mFirstTime) {
            // Runs the click listener above, so on first entry the first row is selected and
            // reported without user input; once a listener clears mFirstTime, later binds skip
            // this.
            holder.itemView.performClick();
        }

        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only key-down is handled; every down press first refreshes TTS and the index
                // views, whatever the key.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    if(mChange != null){
                        mChange.onTtsRefresh();
                        mChange.refreshIndexView(mList.size(),mVHRefreshList);
                    }

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            //检测上边是否为空
                            View upView = holder.itemView.focusSearch(View.FOCUS_UP);
                            Log.d(TAG, "onkey==up=" + upView);
                            // Nothing focusable above: the row shakes, and the key is not
                            // consumed.
                            if (upView == null) {
                                AnimationUtils.doShake(false, holder.itemView);
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            //检测下边是否为空
                            View downView = holder.itemView.focusSearch(View.FOCUS_DOWN);
                            Log.d(TAG, "onkey==down=" + downView);
                            // Nothing focusable below: the row shakes, and the key is not
                            // consumed.
                            if (downView == null) {
                                AnimationUtils.doShake(false, holder.itemView);
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            View leftView = holder.itemView.focusSearch(View.FOCUS_LEFT);
                            Log.d(TAG, "onkey==left=" + leftView);
                            // On the first page with nothing to the left, the row shakes and the
                            // key is consumed so no page request follows.
                            if (leftView == null && mCurrentItem == 0) {
                                AnimationUtils.doShake(true, holder.itemView);
                                //第一个最左边再按，直接消费就可以避免多余的刷新
                                return true;
                            }
                            // Positions 0 and 3 are treated as the left column, and 2 and 5 below
                            // as the right, as in rows of three; leaving them sideways asks the
                            // listener to change page and clears the playing index.
                            if (position == 0 || position == 3) {
                                mPlayingIndex = -1;
                                if (mChange != null) {
                                    mChange.pagePre(mCurrentItem);
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            //检测右边是否为空
                            View rightView = holder.itemView.focusSearch(View.FOCUS_RIGHT);
                            Log.d(TAG, "onkey==right=" + rightView);
                            // Only on the last page, e.g. page index 2 of 3, does a right press
                            // with no neighbour shake and get consumed.
                            if (rightView == null && (mTotalSize == mCurrentItem + 1)) {
                                AnimationUtils.doShake(true, holder.itemView);
                                //最后一个最右边再按，直接消费就可以避免多余的刷新
                                return true;
                            }

                            if (position == 2 || position == 5) {
                                mPlayingIndex = -1;
                                if (mChange != null) {
                                    mChange.pageNext(mCurrentItem);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Returning false lets normal focus movement go ahead, even after a page request.
                return false;
            }
        });
    }

    /**
     * Loads the badge with a listener that fixes its height at 18.6 dp and scales width by the
     * image's aspect ratio: if that height is 56 px, a 120 x 40 image gets width 56 * 120 / 40 =
     * 168 px. The view's layout params must be RelativeLayout.LayoutParams. Intermediate images
     * and failures are ignored, so the layout size then stays as it was.
     */
    private void setImgWidthAndHeight(@NonNull SimpleDraweeView img, String imageUrl) {
        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // Without image info there is nothing to size by, so the view keeps its layout.
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();
                Log.d(TAG, "width" + width + " height--" + height);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
                int hi = DensityUtil.dip2px(mContext, 18.6f);
                double size = (hi * width) * 1f / height;
                lp.width = (int) (size);
                lp.height = hi;
                img.setLayoutParams(lp);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }
        };
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(imageUrl))
                .build();
        img.setController(controller);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Without this listener, clicks, page requests and key-press refreshes do nothing.
     */
    public void setOnItemClickListener(ItemFocusChange videoExactlyAdapter) {
        mChange = videoExactlyAdapter;
    }

    /**
     * Row-to-host callbacks: page requests with the current page number, the reported click with
     * the row's command, package name and first-click flag, a TTS refresh, and an index refresh
     * with the list size and bound holders.
     */
    public interface ItemFocusChange {
        void pagePre(int currentItem);

        void pageNext(int currentItem);

        void itemClick(int pos, VideoExactlyVHV2 holder, String cmd, String packageName, int currentItem, boolean isFirstTime);

        void onTtsRefresh();

        void refreshIndexView(int size, List<VideoExactlyVHV2> mVHRefreshList);
    }

}

/*
 * A RecyclerView adapter for one page of video cards, at index mCurrentItem among mTotalSize
 * pages. It binds VideoDetailInfo values into StarFaceVideoVH holders: a Fresco image, title,
 * score, update segment and an optional VIP badge. A click launches the video through
 * SysUtils.excuteVideoCmd and records mPlayingIndex, so a second click on the same card is
 * ignored. Focus enlarges and bolds a card. At the page edges, D-pad keys either shake the card or
 * ask the ItemFocusChange listener to turn the page, which also clears mPlayingIndex. On page 1,
 * position 5 is a "more" card with its own icons that is never launched. Without a listener set
 * through setOnItemClickListener, clicks do nothing.
 */
package com.obbetia.angel.voice.view.faceRecognition.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.AnimationUtils;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.video.VideoDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class StarFaceVideoAdapter extends RecyclerView.Adapter<StarFaceVideoVH> {
    private static final String TAG = "StarFaceVideoAdapter";
    private final List<VideoDetailInfo> mList;
    private final Context mContext;
    /**
     * Zero-based page index. Page 0 is the left edge and may show index badges; the page where
     * mTotalSize == mCurrentItem + 1 is the right edge.
     */
    private final int mCurrentItem;
    private ItemFocusChange mChange;
    /**
     * A holder is appended on every bind and nothing here removes it, so a holder bound more than
     * once appears more than once. The list is handed to refreshIndexView on each key-down.
     */
    private List<StarFaceVideoVH> mVHRefreshList = new ArrayList<>();
    private boolean mFirstTime;
    /**
     * -1 means no card on this page has been launched; it is reset to -1 on each page turn.
     */
    private int mPlayingIndex = -1;
    private ItemKeyChange onKeyChange;
    private final int mTotalSize;
    /**
     * When false, the index views keep whatever visibility the layout gives them.
     */
    private boolean mIfCanShowIndex;

    public StarFaceVideoAdapter(Context context, List<VideoDetailInfo> starShowItemList, int currentItem, boolean firstTime, int totalSize,
                                boolean ifCanShowIndex) {
        mList = starShowItemList;
        mContext = context;
        mCurrentItem = currentItem;
        mFirstTime = firstTime;
        mTotalSize = totalSize;
        mIfCanShowIndex = ifCanShowIndex;
        mVHRefreshList.clear();
    }

    @NonNull
    @Override
    public StarFaceVideoVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the item root's layout_ attributes are not applied by the inflater.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.starface_video_item, null);
        return new StarFaceVideoVH(inflate);

    }

    @Override
    public void onBindViewHolder(@NonNull StarFaceVideoVH holder, int position) {
        VideoDetailInfo myBean = mList.get(position);
        // A null entry returns early, so the holder keeps its previous texts, image and listeners.
        if (myBean == null) {
            return;
        }
        // The badge is 1-based: position 0 shows "1".
        holder.mTvIndex.setText(String.valueOf(position + 1));
        mVHRefreshList.add(holder);
        // Index badges appear only on page 0; on any other page they are hidden.
        if (mIfCanShowIndex) {
            if (mCurrentItem == 0) {
                holder.mIvIndex.setVisibility(View.VISIBLE);
                holder.mTvIndex.setVisibility(View.VISIBLE);
            } else {
                holder.mIvIndex.setVisibility(View.GONE);
                holder.mTvIndex.setVisibility(View.GONE);
            }
        }
        Log.d(TAG, "onBindViewHolder: " + myBean.toString() + "pos=" + mCurrentItem);
        holder.mTitle.setText(myBean.getName());
        holder.mTitle.setFocused(false);
        holder.mTitle.setEllipsize(TextUtils.TruncateAt.END);
        holder.mTvCount.setText(myBean.getScore());
        holder.mTvPage.setText(myBean.getUpdateSegment());
        // Page 1 (the second page), position 5, shows the more icon and centred title instead of
        // the entry's image.
        if (mCurrentItem == 1 && position == 5) {//第二组的最后一项是more
            Log.d(TAG, "onBindViewHolder: more");
            Uri uri = Uri.parse("res:///" + R.drawable.ic_star_face_more);
            holder.mIv.setImageURI(uri);
            holder.ivMore.setVisibility(View.VISIBLE);
            holder.mTitle.setGravity(Gravity.CENTER);
        } else {
            if (!TextUtils.isEmpty(myBean.getImage())) {
                holder.mIv.setImageURI(Uri.parse(myBean.getImage()));
            } else {
                // Passing null clears the image, so a recycled holder does not keep the previous
                // video's picture.
                holder.mIv.setImageURI((Uri) null);
            }
            holder.ivMore.setVisibility(View.GONE);
            holder.mTitle.setGravity(Gravity.START);
        }

        // The vip value is used as an image URI whose loaded size sets the badge's dimensions.
        if (!TextUtils.isEmpty(myBean.getVip())) {
            holder.mIvVip.setVisibility(View.VISIBLE);
            setImgWidthAndHeight(holder.mIvVip, myBean.getVip());
        } else {
            holder.mIvVip.setVisibility(View.GONE);
        }

        //点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                if (mChange != null) {
                    // getAdapterPosition gives the holder's current position. Clicking the card
                    // that is already playing does nothing, not even the itemClick callback.
                    if (mPlayingIndex == holder.getAdapterPosition()) {
                        return;
                    }
                    // itemClick is sent before the more check, so the listener also receives
                    // clicks on the more card, which then stops without launching anything.
                    mChange.itemClick(holder.getAdapterPosition(), holder, mCurrentItem);
                    if (mCurrentItem == 1 && position == 5) {
                        Log.d(TAG, "onClick: more data");
                        return;
                    }
                    //视频详情页播放
                    SysUtils.excuteVideoCmd(mContext, myBean.getCmd(), myBean.getPackagename(), "UTF-8", null);
                    // The index is recorded only after a real launch, never for the more card.
                    mPlayingIndex = holder.getAdapterPosition();
                }
            }
        });
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "onFocusChange: " + hasFocus + " position " + position);
                TextPaint paint = holder.mTitle.getPaint();
                // The title's layout params are changed in place; no setLayoutParams call follows.
                RelativeLayout.LayoutParams straightUpParamsTitle = (RelativeLayout.LayoutParams) holder.mTitle.getLayoutParams();
                if (hasFocus) {
                    paint.setFakeBoldText(true);//是否增加字体宽度
                    holder.mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    holder.mTitle.setFocused(true);
                    holder.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    // The title margin is 15dp when the card is focused and 7dp when it is not,
                    // alongside the 18sp/15sp text size swap.
                    straightUpParamsTitle.topMargin = DensityUtil.dip2px(mContext, 15f);

                    holder.mRlChild.setBackgroundResource(R.drawable.shape_white_8dp_video_v2);
                    // The card animates to 1.06x over 200 ms on focus and back to 1x on blur.
                    ObjectAnimator.ofFloat(holder.mRlChild, "scaleX", 1.06f).setDuration(200)
                            .start();
                    ObjectAnimator.ofFloat(holder.mRlChild, "scaleY", 1.06f).setDuration(200)
                            .start();
                    if (mCurrentItem == 1 && position == 5) {//第二组的最后一项是more
                        Log.d(TAG, "onFocusChange: more data");
                        // The more card swaps between its focused and normal icon as focus
                        // changes.
                        Uri uri = Uri.parse("res:///" + R.drawable.ic_star_face_more_focus);
                        holder.mIv.setImageURI(uri);
                    }
                } else {
                    paint.setFakeBoldText(false);
                    holder.mTitle.setEllipsize(TextUtils.TruncateAt.END);
                    holder.mTitle.setFocused(false);
                    holder.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    straightUpParamsTitle.topMargin = DensityUtil.dip2px(mContext, 7f);

                    holder.mRlChild.setBackgroundResource(0);
                    ObjectAnimator.ofFloat(holder.mRlChild, "scaleX", 1f).setDuration(200)
                            .start();
                    ObjectAnimator.ofFloat(holder.mRlChild, "scaleY", 1f).setDuration(200)
                            .start();
                    if (mCurrentItem == 1 && position == 5) {//第二组的最后一项是more
                        Log.d(TAG, "onFocusChange: more data");
                        Uri uri = Uri.parse("res:///" + R.drawable.ic_star_face_more);
                        holder.mIv.setImageURI(uri);
                    }
                }
            }
        });
        // Only the first card of page 0 is explicitly made focusable here.
        if (mCurrentItem == 0 && position == 0) {
            holder.itemView.setFocusable(true);
        }
        if (mCurrentItem == 0 && position == 0 && mFirstTime) {
        }
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mChange != null) {
                        // Passes mList.size(), the item count of this page, together with every
                        // holder bound so far.
                        mChange.refreshIndexView(mList.size(), mVHRefreshList);
                    }
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            //视频的下边
                            View filterNextFocus = holder.itemView.focusSearch(View.FOCUS_DOWN);
                            Log.d(TAG, "onkey==down=" + filterNextFocus);
                            // At the bottom edge the card shakes, but the key is not consumed, so
                            // onTtsRefresh still runs and false is returned.
                            if (filterNextFocus == null) {
                                AnimationUtils.doShake(false, holder.itemView);
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            View filterLeftFocus = holder.itemView.focusSearch(View.FOCUS_LEFT);
                            Log.d(TAG, "onkey==left=" + filterLeftFocus);
                            // With no view to the left, the card shakes and consumes the key only
                            // on page 0; on other pages the key falls through.
                            if (filterLeftFocus == null) {
                                if (mCurrentItem == 0) {
                                    AnimationUtils.doShake(true, holder.itemView);
                                    return true;
                                }
                            } else if (filterLeftFocus instanceof TextView) {
                                //第一组到头，左翻页
                                if (mCurrentItem == 0) {
                                    AnimationUtils.doShake(true, holder.itemView);
                                    return true;

                                } else {
                                    if (mChange != null) {
                                        //翻页，就更新播放的index
                                        mPlayingIndex = -1;
                                        mChange.pagePre(mCurrentItem);
                                    }
                                    return true;
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            View filterRightFocus = holder.itemView.focusSearch(View.FOCUS_RIGHT);
                            Log.d(TAG, "onkey==right=" + filterRightFocus);
                            if (filterRightFocus == null) {
                                // This is the last-page test. For example, with mTotalSize 3, only
                                // page 2 shakes; earlier pages fall through or turn the page.
                                if (mTotalSize == mCurrentItem + 1) {
                                    AnimationUtils.doShake(true, holder.itemView);
                                    return true;
                                }
                            } else if (filterRightFocus instanceof TextView) {
                                if (mTotalSize == mCurrentItem + 1) {
                                    AnimationUtils.doShake(true, holder.itemView);
                                    return true;
                                } else {
                                    if (mChange != null) {
                                        //翻页，就更新播放的index
                                        mPlayingIndex = -1;
                                        mChange.pageNext(mCurrentItem);
                                    }
                                    return true;
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            View filterUpFocus = holder.itemView.focusSearch(View.FOCUS_UP);
                            Log.d(TAG, "onkey==up=" + filterUpFocus);
                            // Moving up onto a TextView is delegated to onKeyUp, whose result
                            // decides whether the key is consumed.
                            if (filterUpFocus instanceof TextView && onKeyChange != null) {
                                return onKeyChange.onKeyUp(position);
                            }
                            break;
                    }
                    // Reached only when the key was not consumed above, including keys that match
                    // no case.
                    if(mChange != null){
                        mChange.onTtsRefresh();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Once Fresco sets the final image, the badge is sized to a fixed 18.6dp height and a width
     * that keeps the image's aspect ratio. Intermediate images and failures leave the size
     * unchanged.
     */
    private void setImgWidthAndHeight(@NonNull SimpleDraweeView img, String url) {
        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();
                Log.d(TAG, "width" + width + " height--" + height);
                //控制图片的长宽比
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
                int i = DensityUtil.dip2px(mContext, 18.6f);
                // Width = image width × target height ÷ image height. For example, a 60×20 image
                // with a 56px target height becomes 168px wide.
                params.width = (int) ((float) (width * i) / (float) height);
                params.height = i;
                img.setLayoutParams(params);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }
        };
        //设置Controller
        img.setController(Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                //设置uri
                .setUri(Uri.parse(url))
                .build());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(ItemFocusChange change) {
        mChange = change;
    }

    public void setOnItemKeyListener(ItemKeyChange itemKeyChange) {
        onKeyChange = itemKeyChange;
    }

    /**
     * Page callbacks receive this adapter's page index, so the listener can tell which page to
     * move from.
     */
    public interface ItemFocusChange {
        void itemClick(int position, StarFaceVideoVH vh, int currentItem);

        void pagePre(int currentItem);

        void pageNext(int currentItem);

        void refreshIndexView(int mTotalSize, List<StarFaceVideoVH> mVHList);

        void onTtsRefresh();
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so they identify slots rather than particular videos.
        return i;
    }

    /**
     * The returned boolean becomes the result of the up key's handler.
     */
    public interface ItemKeyChange {
        boolean onKeyUp(int position);
    }
}

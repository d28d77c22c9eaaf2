/*
 * Binds rows of VideoListDetail cards for a TV-style list. The item at position 6 is always drawn
 * as a "查看更多" tile, and the other items show a title, score, update segment, corner tag and cover
 * image. Each bound item gets listeners for focus (scaling, bold marquee title, tag swap), click
 * (event report and video command, or a callback for the more tile) and D-pad keys (throttling and
 * edge shakes). refreshIndexShow, changeMore and requestFocus send integer payloads that the
 * payload overload of bindCustomViewHolder turns into partial updates. That overload and the
 * listeners share typec, mStartPos, mClickedTime and customListener.
 */
package com.obbetia.angel.voice.video.fuzzyvideov2.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.database.datareport.VoiceParEvent;
import com.obbetia.angel.voice.utils.AnimationUtils;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.video.bean.VideoListDetail;
import com.obbetia.angel.voice.video.fuzzyvideov2.RecyclerCustomListener;
import com.obbetia.angel.voice.video.fuzzyvideov2.SendScenesData;
import com.obbetia.angel.voice.video.fuzzyvideov2.adapter.base.BaseAdapter;
import com.obbetia.angel.voice.video.fuzzyvideov2.holder.VideoDetailItemViewHolder;
import com.obbetia.angel.voice.view.FrescoConfigConstants;

import java.util.ArrayList;
import java.util.List;

public class VideoclassListAdapter extends BaseAdapter<VideoListDetail, VideoDetailItemViewHolder> {
    private static final String TAG = "VideoclassListAdapter";

    /**
     * Row type stored by setType. The listeners read it when an event fires, not at bind time. 1
     * selects the golden focus background, the "更多VIP" hint and the shake on DPAD_UP; 2 selects
     * the white-text more tile with a top drawable.
     */
    int typec;
    /**
     * Offset added to an item's position when its index is shown, set by refreshIndexShow. For
     * example, with start 10 the item at position 2 shows 13; at the default -1 it shows 2.
     */
    int mStartPos = -1;
    /**
     * Time of the last key event not swallowed by the throttle. One field serves every item, so a
     * fast key press on one card is throttled against a press on another.
     */
    long mClickedTime;
    private RecyclerCustomListener.OnItemCustomListener customListener;
    /**
     * Payload codes compared with == against the first payload element in the payload bind. They
     * must stay distinct from one another.
     */
    private int CALCULATIONINDEX = 6;//计算更新序号
    private int UNFOUCSMORE = 5;//查看更多未获取焦点
    private int REQUESTFOUCS = 4;//获取焦点
    private int FOUCSMORE = 3;//查看更多获取焦点
    private int REFRESHINDEXGONE = 2;//刷新序号gone控制
    private int REFRESHINDEX = 1;//刷新序号VISIBLE控制

    public VideoclassListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setType(int type) {
        Log.d(TAG, "setType: " + type);
        this.typec = type;
    }

    @Override
    protected VideoDetailItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same vertical item layout.
        return new VideoDetailItemViewHolder(parent, R.layout.videoclass_item_vert);
    }

    @Override
    protected void bindCustomViewHolder(VideoDetailItemViewHolder holder, int position) {
        // Any exception during binding, such as from data.get, is printed and swallowed. The
        // holder then keeps whatever state it reached.
        try {
            VideoListDetail info = data.get(position);
            if (info == null) return;
            // Holders are recycled, so the marquee, the more panel and the index are reset before
            // each bind decides what to show.
            holder.mTvTitle.setFocused(false);
            holder.mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
            holder.more_rl.setVisibility(View.GONE);
            holder.mTvIndex.setVisibility(View.GONE);
            // The seventh item becomes the more tile whatever its data holds. Its info must still
            // be non-null, because of the early return above.
            if (position == 6) {
                holder.mTvTitle.setText("查看更多");
                holder.mView.setVisibility(View.GONE);
                holder.more_rl.setVisibility(View.VISIBLE);
                if (this.typec == 1) {
                    holder.text_unfocus.setVisibility(View.GONE);
                    holder.text_focus.setVisibility(View.VISIBLE);
                    holder.text_focus.setText("试试说:\n更多VIP");
                } else if (this.typec == 2) {
                    holder.text_unfocus.setVisibility(View.VISIBLE);
                    holder.text_focus.setVisibility(View.GONE);
                    holder.text_focus.setTextColor(Color.parseColor("#ffffff"));
                    holder.text_unfocus.setTextColor(Color.parseColor("#ffffff"));
                    // The two-argument getDrawable needs API 21. Below that no top drawable is
                    // set, but the padding is still applied.
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        holder.text_unfocus.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.classvideo_more_os, null), null, null);
                    }
                    holder.text_unfocus.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 20));
                    holder.text_focus.setText("试试说:\n更多本平台");
                }
            } else {
                holder.mTvTitle.setText(info.getName());
                if (!TextUtils.isEmpty(info.getScore())) {
                    holder.mView.setVisibility(View.VISIBLE);
                    holder.mTvScore.setText(info.getScore());
                    holder.mTvScore.setVisibility(View.VISIBLE);
                } else {
                    holder.mView.setVisibility(View.GONE);
                    holder.mTvScore.setVisibility(View.GONE);
                }
                holder.mTvSegment.setText(info.getUpdateSegment());
                // The first icon with position 1 and a non-empty static_icon shows the tag, and
                // the break stops later icons from hiding it again. Icons before the match hide
                // it, and if none match the tag ends hidden.
                if (info.getCornerIcons() != null && info.getCornerIcons().size() > 0) {
                    for (VideoListDetail.CornerIconsBean icon : info.getCornerIcons()) {
                        if (icon != null && icon.getPosition() == 1 && !TextUtils.isEmpty(icon.getStatic_icon())) {
                            holder.mIvTag.setVisibility(View.VISIBLE);
                            setImgWidthAndHeight(holder.mIvTag, icon.getStatic_icon());
                            break;
                        } else {
                            holder.mIvTag.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.mIvTag.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(info.getImage())) {
                    FrescoConfigConstants.loadUrl(DensityUtil.dip2px(mContext, 273), DensityUtil.dip2px(mContext, 153), info.getImage(), holder.mIvVideo);

                } else {
                    holder.mIvVideo.setImageURI(Uri.parse("res:///" + R.mipmap.default_horizontal_img));
                }
                holder.mLlThirdPlatform.setVisibility(View.GONE);
            }
            // The lambda captures position and info from this bind. If the item moves without
            // being rebound, focus, click and key callbacks act on the old position.
            holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
                if (customListener != null) {
                    customListener.onFocus(typec, hasFocus, v);
                }
                TextPaint paint = holder.mTvTitle.getPaint();
                if (hasFocus) {
                    if (position < 6) {
                        // On focus, a matching buy corner icon replaces the corner tag. If the buy
                        // list is null or empty, the tag from the bind is left as it is.
                        if (info.getBuyCornerIcons() != null && info.getBuyCornerIcons().size() > 0) {
                            for (VideoListDetail.BuyCornerIconsBean buyIcon : info.getBuyCornerIcons()) {
                                if (buyIcon != null && buyIcon.getPosition() == 1 && !TextUtils.isEmpty(buyIcon.getStatic_icon())) {
                                    holder.mIvTag.setVisibility(View.VISIBLE);
                                    setImgWidthAndHeight(holder.mIvTag, buyIcon.getStatic_icon());
                                    break;
                                } else {
                                    holder.mIvTag.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    paint.setFakeBoldText(true);
                    // The marquee only scrolls while setFocused(true) marks the title focused, so
                    // both calls are paired here and reversed on focus loss.
                    holder.mTvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    holder.mTvTitle.setFocused(true);
                    holder.mTvTitle.setAlpha(1.0f);
                    if (typec == 1) {
                        holder.mRlChild.setBackgroundResource(R.drawable.shape_golden_8dp_video_v2);
                    } else {
                        holder.mRlChild.setBackgroundResource(R.drawable.shape_white_8dp_video_v2);
                    }
                    // Grows the card to 104% over 200 ms. The unfocus branch animates back to
                    // 100%.
                    ObjectAnimator.ofFloat(holder.mRootView, "scaleX", 1.04F)
                            .setDuration(200)
                            .start();
                    ObjectAnimator.ofFloat(holder.mRootView, "scaleY", 1.04F).setDuration(200)
                            .start();
                } else {
                    // On focus loss the corner icon is restored with the same first-match rule as
                    // the bind. The more tile always hides the tag.
                    if (position < 6) {
                        if (info.getCornerIcons() != null && info.getCornerIcons().size() > 0) {
                            for (VideoListDetail.CornerIconsBean icon : info.getCornerIcons()) {
                                if (icon != null && icon.getPosition() == 1 && !TextUtils.isEmpty(icon.getStatic_icon())) {
                                    holder.mIvTag.setVisibility(View.VISIBLE);
                                    setImgWidthAndHeight(holder.mIvTag, icon.getStatic_icon());
                                    break;
                                } else {
                                    holder.mIvTag.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            holder.mIvTag.setVisibility(View.GONE);
                        }
                    } else {
                        holder.mIvTag.setVisibility(View.GONE);
                    }

                    paint.setFakeBoldText(false);
                    holder.mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
                    holder.mTvTitle.setFocused(false);
                    holder.mTvTitle.setAlpha(0.8f);
                    ObjectAnimator
                            .ofFloat(holder.mRootView, "scaleX", 1.0F)
                            .setDuration(200)
                            .start();
                    ObjectAnimator
                            .ofFloat(holder.mRootView, "scaleY", 1.0F)
                            .setDuration(200)
                            .start();
                    holder.mRlChild.setBackgroundResource(R.color.translusent);
                }
            });
            holder.itemView.setOnClickListener(v -> {
                Log.d(TAG, "onBindViewHolder: clickpos=" + position);
                // The more tile only notifies the listener. Other items report a 1-based key_index
                // (position 3 sends "4") and then run the item's command.
                if (position == 6) {
                    if (customListener != null) {
                        customListener.onItemClick(typec, position);
                    }
                } else {
                    List<VoiceParEvent> parEvents = new ArrayList<>();
                    parEvents.add(new VoiceParEvent("key_index", String.valueOf(position + 1)));
                    VoiceDataReport.postVoiceEvent(mContext, "video_search_click_go_item", parEvents);
                    SysUtils.excuteVideoCmd(mContext, info.getCmd(), "", "UTF-8", "");
                }
            });

            holder.itemView.setOnKeyListener((v, keyCode, event) -> {
                //限制点击过快
                long clickTime = System.currentTimeMillis();
                // Swallows an UP or DOWN arriving within 50 ms of the last accepted key event.
                // mClickedTime is updated before the action check, so a key release also restarts
                // the window.
                long time = clickTime - mClickedTime;
                if (time < 50 && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                    return true;
                }
                mClickedTime = clickTime;

                // Only key presses go on. Releases return false and stay unconsumed.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // The listener sees every press first. The shakes and consumed keys, which keep
                // focus from moving, apply only when a listener is set: UP in a type-1 row, DOWN
                // with nothing focusable below, LEFT on the first item and RIGHT on the last.
                if (customListener != null) {
                    customListener.onKeyLister(keyCode, position);
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && this.typec == 1) {
                        AnimationUtils.doShake(false, v);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && v.focusSearch(View.FOCUS_DOWN) == null) {
                        AnimationUtils.doShake(false, v);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position == 0) {
                        AnimationUtils.doShake(true, v);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && position == getItemCount() - 1) {
                        AnimationUtils.doShake(true, v);
                        return true;
                    }
                }

                return false;
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void bindCustomViewHolder(VideoDetailItemViewHolder holder, int position, List<Object> payLoad) {

        // Only the first payload element is read, and it is cast to int. An empty payload list
        // falls back to the full bind.
        if (payLoad.size() > 0) {
            int payload = (int) payLoad.get(0);//这里其实获取的是你传过来的数据,如果多个的话在集合里面依次增加就好了
            Log.d(TAG, "onBindViewHolder: " + payload);
            // Posted to the view's queue, then shows index mStartPos + position + 1 and sends the
            // scene data. Its final flag is true only for position 6.
            if (payload == REFRESHINDEX) {
                holder.mTvIndex.post(() -> {
                    holder.mTvIndex.setVisibility(View.VISIBLE);
                    holder.mTvIndex.setText(String.valueOf(mStartPos + position + 1));
                    if (customListener == null) {
                        return;
                    }
                    if (position == 6) {
                        customListener.onSendScenesInfos(new SendScenesData(typec, position, position + 1 + mStartPos, data.get(position), true));
                    } else {
                        customListener.onSendScenesInfos(new SendScenesData(typec, position, position + 1 + mStartPos, data.get(position), false));
                    }

                });
            } else if (payload == REFRESHINDEXGONE) {
                // Hides the index on the view's queue. The scene data is left untouched.
                holder.mTvIndex.post(() -> {
                    holder.mTvIndex.setVisibility(View.GONE);
                });
            } else if (payload == CALCULATIONINDEX) {
                // Sends the same scene data as REFRESHINDEX, but at once and without changing the
                // index view.
                if (customListener != null) {
                    if (position == 6) {
                        customListener.onSendScenesInfos(new SendScenesData(typec, position, position + 1 + mStartPos, data.get(position), true));
                    } else {
                        customListener.onSendScenesInfos(new SendScenesData(typec, position, position + 1 + mStartPos, data.get(position), false));
                    }
                }
            } else if (payload == FOUCSMORE) {
                holder.more_rl.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update if the focused text is already showing. Otherwise it
                        // swaps the more tile to its focused hint.
                        if (holder.text_focus.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        holder.mView.setVisibility(View.GONE);
                        holder.more_rl.setVisibility(View.VISIBLE);
                        holder.text_unfocus.setVisibility(View.GONE);
                        holder.text_focus.setVisibility(View.VISIBLE);
                    }
                });
            } else if (payload == UNFOUCSMORE) {
                holder.more_rl.post(new Runnable() {
                    @Override
                    public void run() {
                        // Mirror of the focused case: it skips if the unfocused text is already
                        // visible, otherwise it shows that text and hides the focused one.
                        if (holder.text_unfocus.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        holder.mView.setVisibility(View.GONE);
                        holder.more_rl.setVisibility(View.VISIBLE);
                        holder.text_unfocus.setVisibility(View.VISIBLE);
                        holder.text_focus.setVisibility(View.GONE);
                    }
                });
            } else if (payload == REQUESTFOUCS) {
                // Focus is requested inside the payload bind, once item 0 has a bound holder.
                holder.itemView.requestFocus();
            }
        } else {
            bindCustomViewHolder(holder, position);
        }
    }

    public void setCustomListener(RecyclerCustomListener.OnItemCustomListener customListener) {
        this.customListener = customListener;
    }

    /**
     * 刷新序号
     */
    public void refreshIndexShow(int flag, int start, int end) {
        mStartPos = start;
        Log.d(TAG, "refreshIndexShow: start=" + start + "end=" + end);
        if (flag == 0) {
            notifyItemRangeChanged(0, end, REFRESHINDEX);
        } else if (flag == 1) {
            notifyItemRangeChanged(0, end, REFRESHINDEXGONE);
        } else if (flag == 2) {
            notifyItemRangeChanged(0, end, CALCULATIONINDEX);
        }
    }

    public void changeMore(int typec, boolean isFoucs) {
        Log.d(TAG, "changeMore: " + typec + "  hasfocus " + isFoucs);
        // Acts only when the list holds exactly 7 items, so that the last one is the more tile at
        // position 6. The typec argument is only logged; the field is not changed.
        if (getItemCount() == 7) {
            if (isFoucs)
                notifyItemChanged(getItemCount() - 1, FOUCSMORE);
            else
                notifyItemChanged(getItemCount() - 1, UNFOUCSMORE);
        }
    }

    public void requestFocus() {
        // Sent as a payload, so the focus request runs when item 0 is rebound rather than
        // immediately.
        notifyItemChanged(0, REQUESTFOUCS);
    }


    /**
     * Loads imgUrl into img and, once the final image is set, resizes the view from the image's
     * pixel size through DensityUtil.imageAutoSize. The cast needs img to sit in a RelativeLayout.
     */
    private void setImgWidthAndHeight(@NonNull SimpleDraweeView img, String imgUrl) {
        ControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // With no image info the view keeps its previous layout size.
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
                // 宽和高按图片的实际宽度和高度适配
                layoutParams.width = DensityUtil.imageAutoSize(width);
                layoutParams.height = DensityUtil.imageAutoSize(height);
                img.setLayoutParams(layoutParams);
                // getWidth and getHeight still give the old size here, because the new layout
                // params take effect on the next layout pass.
                Log.d(TAG, "onFinalImageSet:width= " + img.getWidth() + "height=" + img.getHeight());
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }
        };
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setUri(Uri.parse(imgUrl))
                .build();
        // Each call attaches a new controller, replacing any earlier load on the same view.
        img.setController(controller);
    }

}

/*
 * Shows video entries as horizontal cards in a remote-driven list; position 7, or position 3 when
 * it is the last item, becomes a "see more" card instead of a video. A full bind fills the card
 * and attaches focus, click and key listeners. A bind that carries an Integer payload code only
 * toggles the voice index label, switches the "more" card's focused look, or requests focus.
 * refreshIndexShow and changeMore send those codes through notifyItemRangeChanged and
 * notifyItemChanged, and refreshIndexShow also sets the mStartPos offset used in every index
 * number. Events leave through the listener given to setCustomListener, tagged with the value last
 * passed to setType.
 */
package com.obbetia.angel.voice.video.fuzzyvideov2.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.database.datareport.VoiceParEvent;
import com.obbetia.angel.voice.home.dialog.CommonToastUtil;
import com.obbetia.angel.voice.utils.AnimationUtils;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.video.bean.VideoListDetail;
import com.obbetia.angel.voice.video.fuzzyvideov2.RecyclerCustomListener;
import com.obbetia.angel.voice.video.fuzzyvideov2.SendScenesData;
import com.obbetia.angel.voice.video.fuzzyvideov2.adapter.base.BaseAdapter;
import com.obbetia.angel.voice.video.fuzzyvideov2.holder.VideoDetailItemViewHolder;
import com.obbetia.angel.voice.view.FrescoConfigConstants;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.elraro.media.action.SkyAction;

import java.util.ArrayList;
import java.util.List;

/**
 * * 横版电影详情页
 * 包含，查看更多，声控序号
 */
public class VideoclassListAdapterHori extends
        BaseAdapter<VideoListDetail, VideoDetailItemViewHolder> {
    static final String TAG = "VideoclassHori";
    /**
     * Receives focus, click, key and scene callbacks; each call is null-checked, so the adapter
     * works without one.
     */
    private RecyclerCustomListener.OnItemCustomListener customListener;
    /**
     * Time of the last key event that passed the throttle, shared by every card's key listener
     * rather than kept per card.
     */
    long mClickedTime;
    /**
     * Tag passed to every listener callback; the lambdas read the field when they fire, so a later
     * setType also changes cards that are already bound.
     */
    int typec;
    /**
     * Offset for the voice index: label = mStartPos + position + 1, so start 10 at position 2
     * shows 13; before refreshIndexShow runs, position 0 would show 0.
     */
    private int mStartPos = -1;
    /**
     * Payload codes read by the three-argument bind; they must stay distinct, because each one
     * selects a single branch there.
     */
    private int CALCULATIONINDEX = 6;//计算index
    private int REQUESTFOUCS = 5;//请求焦点
    private int UNFOUCSMORE = 4;//更多的去焦点
    private int FOUCSMORE = 3;//更多的聚焦
    private int REFRESHINDEXGONE = 2;//隐藏声控序号
    private int REFRESHINDEX = 1;//显示声控序号

    public VideoclassListAdapterHori(Context context) {
        super(context);
    }

    @Override
    public void setType(int type) {
        Log.d(TAG, "setType: " + type);
        this.typec = type;
    }

    /**
     * resId is ignored; every card inflates videoclass_item_hor.
     */
    @Override
    protected VideoDetailItemViewHolder createItemViewHolder(ViewGroup parent, int resId) {
        return new VideoDetailItemViewHolder(parent, R.layout.videoclass_item_hor);
    }

    @Override
    protected void bindCustomViewHolder(VideoDetailItemViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, leaving the card as far as it got
        // instead of crashing the list.
        try {
            final VideoListDetail data1 = (VideoListDetail) data.get(position);

            // The "more" card also reads its item here, so a null entry leaves even that card
            // unbound.
            if (data1 == null) {
                return;
            }
            int pos = position;
            // Clears state from a recycled card: no marquee, and the index label stays hidden
            // until a REFRESHINDEX payload shows it.
            holder.mTvTitle.setFocused(false);
            holder.mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
            holder.mTvIndex.setVisibility(View.GONE);
            // Rule for the "more" card: with 8 items, index 7 is "more"; with 4 items, index 3;
            // with 5 items, index 3 is an ordinary video.
            if (position != 7 && !(position == 3 && position == getItemCount() - 1)) {
                holder.mTvTitle.setText(data1.getName());
                holder.tv_open.setVisibility(View.VISIBLE);
                holder.more_rl.setVisibility(View.GONE);
                holder.tv_open.setText(data1.isInstalled() ?
                        mContext.getString(R.string.video_new_open) : mContext.getString(R.string.video_new_install));
                if (!TextUtils.isEmpty(data1.getScore())) {
                    holder.mView.setVisibility(View.VISIBLE);
                    holder.mTvScore.setText(data1.getScore());
                    holder.mTvScore.setVisibility(View.VISIBLE);
                } else {
                    holder.mView.setVisibility(View.GONE);
                    holder.mTvScore.setVisibility(View.GONE);
                }
                holder.mTvSegment.setText(data1.getUpdateSegment());
                if (!TextUtils.isEmpty(data1.getHorizImage())) {
                    FrescoConfigConstants.loadUrl(DensityUtil.dip2px(mContext, 145), DensityUtil.dip2px(mContext, 200), data1.getHorizImage(), holder.mIvVideo);
                } else {
                    holder.mIvVideo.setImageURI(Uri.parse("res:///" + R.drawable.ic_video_default));
                }
                holder.mLlThirdPlatform.setVisibility(View.VISIBLE);
                holder.mIvTag.setVisibility(View.GONE);
                // The platform logo uses the same empty-URL fallback, at 19 dp square.
                if (!TextUtils.isEmpty(data1.getAppImage())) {
                    FrescoConfigConstants.loadUrl(DensityUtil.dip2px(mContext, 19), DensityUtil.dip2px(mContext, 19), data1.getAppImage(), holder.mIvThirdLogo);
                } else {
                    holder.mIvThirdLogo.setImageURI(Uri.parse("res:///" + R.drawable.ic_video_default));
                }
                holder.mTvThirdName.setText(data1.getAppTitle());
                // These calls run after the score branch, so every video card ends with the score
                // hidden and mView visible.
                holder.mTvScore.setVisibility(View.GONE);
                holder.mView.setVisibility(View.VISIBLE);
                holder.mIvTag.setVisibility(View.GONE);
            } else {
                Log.d(TAG, "bindCustomViewHolder: more " + position);
                holder.mTvTitle.setText("查看更多");
                holder.mView.setVisibility(View.GONE);
                holder.tv_open.setVisibility(View.GONE);
                holder.more_rl.setVisibility(View.VISIBLE);
                holder.text_unfocus.setVisibility(View.VISIBLE);
                holder.text_focus.setVisibility(View.GONE);
            }


            // The listener is told first, then the card styles itself: bold title, marquee, full
            // alpha, white background and a 200 ms scale to 1.04; losing focus restores 0.8 alpha,
            // end ellipsis, a transparent background and scale 1.
            holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
                if (customListener != null)
                    customListener.onFocus(typec, hasFocus, v);
                TextPaint tp = holder.mTvTitle.getPaint();
                if (hasFocus) {
                    tp.setFakeBoldText(true);
                    holder.mTvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    holder.mTvTitle.setFocused(true);
                    holder.mTvTitle.setAlpha(1.0f);
                    holder.mRlChild.setBackgroundResource(R.drawable.shape_white_8dp_video_v2);
                    ObjectAnimator.ofFloat(holder.mRootView, "scaleX", new float[]{1.04f}).setDuration(200).start();
                    ObjectAnimator.ofFloat(holder.mRootView, "scaleY", new float[]{1.04f}).setDuration(200).start();
                } else {
                    tp.setFakeBoldText(false);
                    holder.mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
                    holder.mTvTitle.setFocused(false);
                    holder.mTvTitle.setAlpha(0.8f);
                    ObjectAnimator.ofFloat(holder.mRootView, "scaleX", new float[]{1f}).setDuration(200).start();
                    ObjectAnimator.ofFloat(holder.mRootView, "scaleY", new float[]{1f}).setDuration(200).start();
                    holder.mRlChild.setBackgroundResource(R.color.translusent);
                }
            });

            // Uses the same "more" test as the bind; the "more" card only notifies the listener,
            // while a video card runs its command.
            holder.itemView.setOnClickListener(v -> {

                Log.d(TAG, "onBindViewHolder: clickpos=" + pos);

                if (pos == 7 || (pos == 3 && pos == getItemCount() - 1)) {
                    if (customListener != null)
                        customListener.onItemClick(typec, pos);
                } else {

                    // The command is parsed as a SkyAction only to read its package; if that
                    // package is installed, a launch toast is shown before the command runs.
                    SkyAction action = SkyJSONUtil.getInstance()
                            .parseObject(data1.getCmd(), SkyAction.class);
                    String packageName = action.packagename;
                    if (!TextUtils.isEmpty(packageName)) {
                        if (SysUtils.checkPkgExist(mContext, packageName)) {
                            CommonToastUtil.customLaunchAppToast(mContext);
                        }
                    }

                    List<VoiceParEvent> datas = new ArrayList<>();
                    // The reported key_index is one-based, so the card at position 0 is reported
                    // as "1".
                    datas.add(new VoiceParEvent("key_index", pos + 1 + ""));
                    VoiceDataReport.postVoiceEvent(mContext, "video_search_click_go_item", datas);
                    SysUtils.excuteVideoCmd(mContext, data1.getCmd(), "", "UTF-8", "");

                }


            });
            // Key handling is per card and returns true whenever it consumes the event.
            holder.itemView.setOnKeyListener((v, keyCode, event) -> {
                long clickTime = System.currentTimeMillis();
                // Every event that passes this check updates the timestamp, whatever its key or
                // action, so an up or down arriving within 50 ms of any earlier event is
                // swallowed.
                if ((clickTime - mClickedTime) < 50 && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                    return true;
                }
                mClickedTime = clickTime;
                // Edge shakes apply only on key down, and only when a listener is set.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (customListener != null) {
                        customListener.onKeyLister(keyCode, position);//监听按键事件
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            // Up and down are consumed with a shake only when no focus target
                            // exists in that direction.
                            if (v.focusSearch(View.FOCUS_UP) == null) {
                                AnimationUtils.doShake(false, v);
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (v.focusSearch(View.FOCUS_DOWN) == null) {
                                AnimationUtils.doShake(false, v);
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && (position == 0 || position == 4)) {
                            AnimationUtils.doShake(true, v);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && (position == getItemCount() - 1 || position == 3)) {
                            AnimationUtils.doShake(true, v);
                            return true;
                        }
                    }
                }

                // Returning false lets the framework move focus normally.
                return false;
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void bindCustomViewHolder(VideoDetailItemViewHolder holder, int position, List<Object> payload) {
        // Only the first payload is read, and it must be an Integer; an empty list falls back to
        // the two-argument bind.
        if (payload.size() > 0) {
            int payloadCode = (Integer) payload.get(0);
            Log.d(TAG, "onBindViewHolder: payload " + payloadCode);
            if (payloadCode == REFRESHINDEX) {
                // Posted to the label's message queue; the label and the scene data carry the same
                // number, and the final flag is true only for the "more" card.
                holder.mTvIndex.post(() -> {
                    holder.mTvIndex.setVisibility(View.VISIBLE);
                    holder.mTvIndex.setText(String.valueOf(mStartPos + position + 1));
                    if (customListener != null)
                        if (position != 7 && !(position == 3 && position == getItemCount() - 1)) {
                            customListener.onSendScenesInfos(new SendScenesData(typec, position, position + 1 + mStartPos, data.get(position), false));
                        } else {
                            customListener.onSendScenesInfos(new SendScenesData(typec, position, position + 1 + mStartPos, data.get(position), true));
                        }
                });
            } else if (payloadCode == REFRESHINDEXGONE) {
                Log.d(TAG, "bindCustomViewHolder:REFRESHINDEXGONE  pos " + position);
                holder.mTvIndex.post(() -> holder.mTvIndex.setVisibility(View.GONE));
            } else if (payloadCode == CALCULATIONINDEX) {

                Log.d(TAG, "bindCustomViewHolder:CALCULATIONINDEX  pos " + position);
                if (customListener != null)
                    if (position != 7 && !(position == 3 && position == getItemCount() - 1)) {
                        customListener.onSendScenesInfos(new SendScenesData(typec, position, position + 1 + mStartPos, data.get(position), false));
                    } else {
                        customListener.onSendScenesInfos(new SendScenesData(typec, position, position + 1 + mStartPos, data.get(position), true));
                    }
            } else if (payloadCode == FOUCSMORE) {
                // Returns early when the focused look is already showing, so repeated changeMore
                // calls change nothing.
                if (holder.text_focus.getVisibility() == View.VISIBLE)
                    return;
                holder.mView.setVisibility(View.GONE);
                holder.more_rl.setVisibility(View.VISIBLE);
                holder.text_unfocus.setVisibility(View.GONE);
                holder.text_focus.setVisibility(View.VISIBLE);
            } else if (payloadCode == UNFOUCSMORE) {

                // Mirror of the focus case: does nothing if the unfocused text is already visible.
                if (holder.text_unfocus.getVisibility() == View.VISIBLE)
                    return;
                holder.mView.setVisibility(View.GONE);
                holder.more_rl.setVisibility(View.VISIBLE);
                holder.text_unfocus.setVisibility(View.VISIBLE);
                holder.text_focus.setVisibility(View.GONE);
            } else if (payloadCode == REQUESTFOUCS) {

                // None of this class's methods send this code; it makes the card focusable and
                // takes focus.
                holder.itemView.setFocusable(true);
                holder.itemView.requestFocus();
            }
        } else {
            this.onBindViewHolder(holder, position);
        }

    }

    public void setCustomListener(RecyclerCustomListener.OnItemCustomListener customListener) {
        this.customListener = customListener;
    }

    /**
     * 更新 声控序号
     *
     * @param type 0，刷新；1，刷新消失；2，重新计算index
     */
    public void refreshIndexShow(int type, int start, int end) {

        Log.d(TAG, "refreshIndexShow: start= " + start + "end= " + end);
        this.mStartPos = start;
        if (type == 0) {
            notifyItemRangeChanged(0, end, REFRESHINDEX);//不更新数据
        } else if (type == 1) {
            notifyItemRangeChanged(0, end, REFRESHINDEXGONE);//不更新数据
        } else if (type == 2) {
            notifyItemRangeChanged(0, end, CALCULATIONINDEX);//不更新数据
        }
    }

    /**
     * 更新更多，保存状态是否聚焦
     */
    public void changeMore(int pos, boolean hasFocus) {
        Log.d(TAG, "changeMore: " + pos + "  hasfocus " + hasFocus);
        // Only counts of 4 or 8 have a "more" card as the last item under the bind rule; the card
        // updated is always the last item, whatever pos is.
        if (getItemCount() == 4 || getItemCount() == 8) {
            if (hasFocus) {
                //改为聚焦状态
                notifyItemChanged(getItemCount() - 1, FOUCSMORE);//不更新数据
            } else {
                //改为未聚焦状态
                notifyItemChanged(getItemCount() - 1, UNFOUCSMORE);//不更新数据
            }
        }

    }



}

/*
 * Binds radio station items to RecyclerView cards and keeps one card's playback indicators
 * (loading spinner, playing animation, pause icon) in step with the player. Callers drive that
 * state through methods such as loadLottieAnim, pauseLottieAnim, showPauseIcon, gonePauseIcon and
 * errorStatusView. Each one updates the shared playing position and flags, then asks for a partial
 * rebind with an integer payload that the payload overload of onBindViewHolder turns into view
 * visibility. A full bind rebuilds the same indicators from the flags, so a recycled card matches
 * what the partial updates showed. Focus, click and left/right key events on each card go to one
 * registered FmFocusChangeListener, and focus also drives the scale, corner and title-scroll
 * effects.
 */
package com.obbetia.angel.voice.fm.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.obbetia.ai.ourex.nlu.message.responese.fm.PlayRadio;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.fm.viewholder.VhFm;
import com.obbetia.angel.voice.utils.AnimationUtils;
import com.obbetia.angel.voice.utils.DensityUtil;

import java.util.List;

/**
 * @Title: RadioAdapter
 * @Description: FM默认展示。也称电台展示
 */
public class RadioAdapter extends RecyclerView.Adapter<VhFm> {

    private static final String TAG = "RadioAdapter";
    private Context mContext;
    private List<PlayRadio.PlayRadioItem> mList;
    /**
     * One listener is shared by every card, and each call site checks it for null, so events are
     * dropped until setOnFmFocusChangeListener is called.
     */
    private FmFocusChangeListener mFmFocusChangeListener;
    /**
     * Time in milliseconds of the last accepted left or right key press. It is shared by all
     * cards, so a press within 150 ms of an accepted one on any card is swallowed.
     */
    private long mRvLastChecked;
    //当前播放的位置，-1表示没有
    public int mCurrentPlayingPos = -1;
    //是否暂停
    public boolean mIsPause;
    //是否在加载
    private boolean mIsLoading;
    //为true时，获得焦点的标题不滚动
    private boolean mClearFocus;

    /**
     * Payload codes passed to notifyItemChanged and decoded in the payload bind; any other Integer
     * falls to the default branch and changes nothing.
     */
    private final static int STATE_PAUSE = 1;//播放暂停
    public final static int STATE_PLAY = 2;//继续播放
    private final static int STATE_LOADING = 3;//加载中
    private final static int STATE_COMPLETE = 4;//播放结束
    private final static int STATE_RESET_LAST_PLAYING = 5;//恢复上一次播放图标显示
    public final static int STATE_GONE_PLAYING = 6;//隐藏播放动画
    /**
     * STATE_SHADOW and STATE_GONE_SHADOW only set the logo alpha to 120 or 255, and no method in
     * this class sends either of them.
     */
    public final static int STATE_SHADOW = 7;
    public final static int STATE_GONE_SHADOW = 8;

    /**
     * The caller's list is kept by reference, not copied, and a null list gives a count of zero.
     */
    public RadioAdapter(Context context, List<PlayRadio.PlayRadioItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public VhFm onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate;
        // Orientation is read on each inflation; the portrait layout is used only for
        // ORIENTATION_PORTRAIT, and the default layout for every other value.
        int orientation = mContext.getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            inflate = LayoutInflater.from(mContext).inflate(R.layout.rvitem_fm_portrait,parent,false);
        }else {
            inflate = LayoutInflater.from(mContext).inflate(R.layout.rvitem_fm,parent,false);
        }
        return new VhFm(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final VhFm holder, final int position) {
        // A null item returns at once, leaving the holder untouched.
        final PlayRadio.PlayRadioItem playRadioItem = mList.get(position);
        if (playRadioItem == null) {
            return;
        }
        // A new RoundingParams is made on each bind, with all four corners at 10 dp, and the focus
        // listener below edits it in place and sets it again.
        final RoundingParams rp = new RoundingParams();
        //图标设置圆角
        rp.setCornersRadii(DensityUtil.dip2px(mContext,10), DensityUtil.dip2px(mContext,10),
                DensityUtil.dip2px(mContext,10), DensityUtil.dip2px(mContext,10));
        holder.mLogoFm.getHierarchy().setRoundingParams(rp);
        // Only the card at mCurrentPlayingPos rebuilds its indicators from mIsPause and
        // mIsLoading. For example, after loadLottieAnim(3), card 3 hides the pause icon, posts
        // VISIBLE and then GONE for the playing animation, and shows loading, so loading wins.
        if(mCurrentPlayingPos == position){
            Log.d(TAG, "mCurrentPlayingPos: " + mCurrentPlayingPos);
            Log.d(TAG, "pause-" + position);
            if(mIsPause){
                holder.mIvPause.setVisibility(View.VISIBLE);
                holder.mTvPauseBg.setVisibility(View.VISIBLE);
                holder.mLottiePlaying.setVisibility(View.GONE);
            }else {
                holder.mIvPause.setVisibility(View.GONE);
                holder.mTvPauseBg.setVisibility(View.GONE);
                // The visibility change is posted to the view's message queue, so it takes effect
                // after this bind returns and in the order the posts were made.
                holder.mLottiePlaying.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.mLottiePlaying.setVisibility(View.VISIBLE);
                    }
                });
            }
            if(mIsLoading){
                holder.mLoadingFm.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.mLoadingFm.setVisibility(View.VISIBLE);
                    }
                });
                holder.mLottiePlaying.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.mLottiePlaying.setVisibility(View.GONE);
                    }
                });
            }else {
                // When not loading, the spinner is hidden at once, and the playing animation keeps
                // whatever the branch above posted.
                holder.mLoadingFm.setVisibility(View.GONE);
            }
        }else {
            //刷新其它不是上次播放的ITEM页面时，状态统统置空
            holder.mLottiePlaying.setVisibility(View.GONE);
            Log.d(TAG, "pause--" + position);
            holder.mIvPause.setVisibility(View.GONE);
            holder.mTvPauseBg.setVisibility(View.GONE);
            holder.mLoadingFm.setVisibility(View.GONE);
        }

        holder.mTvAlbum.setText(playRadioItem.getsShowName());
        holder.mLogoFm.setImageURI(Uri.parse(playRadioItem.getImage()));
        // Full alpha undoes any dimming a STATE_SHADOW payload left on a recycled holder.
        holder.mLogoFm.setImageAlpha(255);
        // The listener captures this bind's holder and position. It reports the focus change
        // first, then animates the card's scale to 1.1 or back to 1.0 over 200 ms.
        holder.mRlItemMain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(mFmFocusChangeListener != null){
                    mFmFocusChangeListener.fmFocusChange(position,hasFocus);
                }
                if (hasFocus) {
                    ObjectAnimator.ofFloat(holder.mRlItemMain,"scaleX",1.1f)
                            .setDuration(200).start();
                    ObjectAnimator.ofFloat(holder.mRlItemMain,"scaleY",1.1f)
                            .setDuration(200).start();
                    // Corners are given as top-left, top-right, bottom-right, bottom-left, so on
                    // focus the two bottom corners of the logo become square.
                    rp.setCornersRadii(DensityUtil.dip2px(mContext,10), DensityUtil.dip2px(mContext,10),
                            0.0f, 0.0f);
                    holder.mLoadingFm.setBackgroundResource(R.drawable.shape_10dp_40black_fm_focused);
                    holder.mTvPauseBg.setBackgroundResource(R.drawable.shape_10dp_40black_fm_focused);
                    holder.mTvAlbum.setTextColor(mContext.getResources().getColor(R.color.black));
                    //标题过长时滚动显示，否则居中
                    int orientation1 = mContext.getResources().getConfiguration().orientation;
                    if(orientation1 == Configuration.ORIENTATION_PORTRAIT){
                        // measureText gives the title width in pixels. In portrait, a width over
                        // 364.5 scrolls the title unless setClearFocus(true) was called; otherwise
                        // the title is centred. A 300 px title, for example, is centred in
                        // portrait but scrolls in the other orientation, where the limit is 271.5.
                        if(holder.mTvAlbum.getPaint().measureText(holder.mTvAlbum.getText().toString()) > 364.5
                                && !mClearFocus){
                            holder.mTvAlbum.startScroll();
                            holder.mTvAlbum.setGravity(Gravity.CENTER_VERTICAL);
                        }else {
                            holder.mTvAlbum.setGravity(Gravity.CENTER);
                        }
                    }else {
                        if(holder.mTvAlbum.getPaint().measureText(holder.mTvAlbum.getText().toString()) > 271.5
                                && !mClearFocus){
                            holder.mTvAlbum.startScroll();
                            holder.mTvAlbum.setGravity(Gravity.CENTER_VERTICAL);
                        }else {
                            holder.mTvAlbum.setGravity(Gravity.CENTER);
                        }
                    }

                } else {
                    // Losing focus restores the 1.0 scale, all four 10 dp corners, the unfocused
                    // backgrounds and the grey title colour.
                    ObjectAnimator.ofFloat(holder.mRlItemMain,"scaleX",1.0f)
                            .setDuration(200).start();
                    ObjectAnimator.ofFloat(holder.mRlItemMain,"scaleY",1.0f)
                            .setDuration(200).start();
                    //ITEM失去焦点后立即停止滚动
                    rp.setCornersRadii(DensityUtil.dip2px(mContext,10),DensityUtil.dip2px(mContext,10),
                            DensityUtil.dip2px(mContext,10),DensityUtil.dip2px(mContext,10));
                    holder.mLoadingFm.setBackgroundResource(R.drawable.shape_10dp_40black_fm);
                    holder.mTvPauseBg.setBackgroundResource(R.drawable.shape_10dp_40black_fm);
                    holder.mTvAlbum.setTextColor(mContext.getResources().getColor(R.color.color_BFBFBF));
                    // The check on losing focus uses the same limit as gaining focus in the current
                    // orientation.
                    int orientation2 = mContext.getResources().getConfiguration().orientation;
                    // Here mClearFocus is not checked, so any title over the limit gets stopScroll
                    // and vertical centring.
                    if(holder.mTvAlbum.getPaint().measureText(holder.mTvAlbum.getText().toString())
                            > (orientation2 == Configuration.ORIENTATION_PORTRAIT ? 364.5 : 271.5)){
                        holder.mTvAlbum.stopScroll();
                        holder.mTvAlbum.setGravity(Gravity.CENTER_VERTICAL);
                    }else {
                        holder.mTvAlbum.setGravity(Gravity.CENTER);
                    }
                }
                // The edited params are set on the logo hierarchy again after both focus gain and
                // focus loss.
                holder.mLogoFm.getHierarchy().setRoundingParams(rp);
            }
        });

        // A click only forwards the bound position; the adapter changes no state of its own on
        // click.
        holder.mRlItemMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mFmFocusChangeListener != null){
                    mFmFocusChangeListener.itemClick(position);
                }
            }
        });

        holder.mRlItemMain.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                final long currTime = System.currentTimeMillis();
                // Only ACTION_DOWN of left or right is handled. Returning true consumes the event,
                // while false lets the framework run its default focus search.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // A press within 150 ms of the last accepted one is consumed without
                            // effect. With presses at 1000 and 1100 ms, the second is dropped and
                            // mRvLastChecked stays 1000.
                            if (currTime - mRvLastChecked < 150) {
                                return true;
                            }
                            mRvLastChecked = currTime;
                            // On the first card a left press shakes the card and is consumed, so
                            // no focus move happens.
                            if (position == 0) {
                                AnimationUtils.doShake(true,holder.mRlItemMain);
                                return true;
                            }
                            // Otherwise the listener is told, and the break returns false, so the
                            // default focus move still runs too.
                            if(mFmFocusChangeListener != null){
                                mFmFocusChangeListener.leftMove();
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (currTime - mRvLastChecked < 150) {
                                return true;
                            }
                            mRvLastChecked = currTime;
                            // With 5 items, position 4 is the last, since 4 + 1 == 5, so a right
                            // press there shakes the card instead of moving.
                            if (position + 1 == mList.size()) {
                                AnimationUtils.doShake(true,holder.mRlItemMain);
                                return true;
                            }
                            if(mFmFocusChangeListener != null){
                                mFmFocusChangeListener.rightMove();
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull final VhFm holder, final int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind, such as one from notifyItemChanged without a
        // payload.
        if(payloads.isEmpty()){
            Log.d(TAG, "onBindViewHolder-" + position);
            onBindViewHolder(holder,position);
        }else {
            // Every Integer payload is applied in order; any other payload object is skipped.
            for(Object p : payloads){
            if(p instanceof Integer){
                Log.d(TAG, "onBindViewHolder==" + position);
                int payload = (int)p;
                switch (payload){
                    // Pause shows the icon and its background and hides the playing animation, but
                    // leaves the loading spinner as it is.
                    case STATE_PAUSE:
                        Log.d(TAG, "payLoad=1");
                        holder.mIvPause.setVisibility(View.VISIBLE);
                        holder.mTvPauseBg.setVisibility(View.VISIBLE);
                        holder.mLottiePlaying.setVisibility(View.GONE);
                        break;
                    case STATE_PLAY:
                        Log.d(TAG, "payLoad=2");
                        holder.mIvPause.setVisibility(View.GONE);
                        holder.mTvPauseBg.setVisibility(View.GONE);
                        // Resuming play posts VISIBLE for the animation so it lands after any
                        // earlier post on that view.
                        holder.mLottiePlaying.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.mLottiePlaying.setVisibility(View.VISIBLE);
                            }
                        });
                        break;
                    case STATE_LOADING:
                        Log.d(TAG, "payLoad=3");
                        // Loading posts VISIBLE for the spinner and hides the pause and playing
                        // indicators at once.
                        holder.mLoadingFm.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.mLoadingFm.setVisibility(View.VISIBLE);
                            }
                        });
                        holder.mIvPause.setVisibility(View.GONE);
                        holder.mTvPauseBg.setVisibility(View.GONE);
                        holder.mLottiePlaying.setVisibility(View.GONE);
                        break;
                    case STATE_COMPLETE:
                        Log.d(TAG, "payLoad=4");
                        // Posting GONE makes it run after any VISIBLE already posted for loading.
                        holder.mLoadingFm.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.mLoadingFm.setVisibility(View.GONE);
                            }
                        });
                        holder.mIvPause.setVisibility(View.GONE);
                        holder.mTvPauseBg.setVisibility(View.GONE);
                        holder.mLottiePlaying.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.mLottiePlaying.setVisibility(View.VISIBLE);
                            }
                        });
                        break;
                    // The reset clears every indicator. The playing animation is hidden by a post
                    // so that GONE lands after any VISIBLE already posted on that view.
                    case STATE_RESET_LAST_PLAYING:
                        Log.d(TAG, "payLoad=5");
                        holder.mLoadingFm.setVisibility(View.GONE);
                        holder.mIvPause.setVisibility(View.GONE);
                        holder.mTvPauseBg.setVisibility(View.GONE);
                        holder.mLottiePlaying.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.mLottiePlaying.setVisibility(View.GONE);
                            }
                        });
                        break;
                    case STATE_GONE_PLAYING:
                        // Hides only the playing animation, with no post, and leaves the other
                        // indicators unchanged.
                        holder.mLottiePlaying.setVisibility(View.GONE);
                        break;
                    case STATE_SHADOW:
                        holder.mLogoFm.setImageAlpha(120);
                        break;
                    case STATE_GONE_SHADOW:
                        holder.mLogoFm.setImageAlpha(255);
                        break;
                    default:
                        break;
                }
            }
            }
        }
    }

    //显示加载状态
    public void loadLottieAnim(int pos) {
        // Moves the playing position to pos and marks it as loading and not paused. Only pos is
        // notified, so a previously playing card keeps its indicators until it is reset or fully
        // rebound.
        Log.d(TAG, "loadLottieAnim: " + pos);
        this.mCurrentPlayingPos = pos;
        this.mIsLoading = true;
        this.mIsPause = false;
        notifyItemChanged(pos,STATE_LOADING);
    }

    //加载结束，显示播放动画
    public void pauseLottieAnim(int pos) {
        // Ends loading for pos; the STATE_COMPLETE payload hides the spinner and shows the playing
        // animation, while mIsPause keeps its value.
        this.mCurrentPlayingPos = pos;
        //不再处于加载状态
        this.mIsLoading = false;
        notifyItemChanged(pos,STATE_COMPLETE);
    }

    //显示暂停图标
    public void showPauseIcon(int pos) {
        // The flag is set before notifying, so a full bind of this card also shows the pause icon.
        this.mIsPause = true;
        mCurrentPlayingPos = pos;
        notifyItemChanged(pos,STATE_PAUSE);
    }

    //隐藏暂停图标，继续播放
    public void gonePauseIcon(int pos) {
        // Clearing the pause flag makes a later full bind show the playing animation instead of
        // the pause icon.
        this.mIsPause = false;
        this.mCurrentPlayingPos = pos;
        notifyItemChanged(pos,STATE_PLAY);
    }


    //刷新RecycleView，恢复上一次播放图标处于空的情况
    public void resetLastStatus(int pos) {
        // Only the reset payload is sent; mCurrentPlayingPos and the flags stay as they are, so a
        // later full bind of the current card redraws from them.
        notifyItemChanged(pos,STATE_RESET_LAST_PLAYING);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    //监听RecycleView条目获得焦点时的回调方法
    public void setOnFmFocusChangeListener(FmFocusChangeListener fmFocusChangeListener) {
        // Replaces any earlier listener, and null turns off all forwarding.
        this.mFmFocusChangeListener = fmFocusChangeListener;
    }

    /**
     * Receives card events: focus and click come with the bound position, while left and right
     * moves are reported only when a press passes the 150 ms check and is not at the list edge.
     */
    public interface FmFocusChangeListener {

        void fmFocusChange(int pos, boolean hasFocus);

        void itemClick(int pos);

        void leftMove();

        void rightMove();
    }

    //播放异常时，一些状态，视图初始化
    public void errorStatusView(int pos) {
        // Clearing the playing position means no card rebuilds indicators on a full bind. mIsPause
        // keeps its value and applies to whatever position is set next.
        this.mCurrentPlayingPos = -1;
        this.mIsLoading = false;
        notifyItemChanged(pos,STATE_RESET_LAST_PLAYING);
    }

    /**
     * 设置当前播放的位置
     * @param pos
     */
    public void setCurrentPos(int pos) {
        // The position is set without notifying, so the change shows only on that card's next full
        // bind.
        this.mCurrentPlayingPos = pos;
    }

    //为true时，获得焦点的标题不滚动
    public void setClearFocus(boolean clearFocus) {
        // Read only when a card gains focus, so it affects later focus changes, not a title that
        // is already scrolling.
        this.mClearFocus = clearFocus;
    }
}

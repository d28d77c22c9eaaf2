/*
 * Fills a RecyclerView with news cards (image, title, trimmed content, type label) and shows the
 * playback state of one card at a time: loading spinner, paused, playing frames with a progress
 * bar, or finished. Callers drive playback through the show* methods, which set flags and call
 * notifyItemChanged with an integer payload. The payload bind applies only that change. A full
 * bind rebuilds the card from the shared fields curPlayingPos, curFocusPos, isLoading, isPause,
 * isEnd, curProcess and curMax. Each full bind, click and focus change is reported through
 * CustomRvClickListener, which must be set before any item is bound or clicked.
 */
package com.obbetia.angel.voice.news.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All playback fields live on the adapter, not on the holders, so at most one position at a time
 * is drawn as the playing card.
 */
public class NewsRvAdapter extends RecyclerView.Adapter<NewsRvAdapter.MyViewholder> {

    private static final String TAG = "NewsRvAdapter";
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's own list reference, so later
     * edits to that list show up after the caller calls a notify method.
     */
    private List<NewBean> mList = new ArrayList<>();

    /**
     * Set only by showResetRvItemUi. The UNPLAYING payload compares it with curFocusPos so that a
     * card which stops playing but still holds focus keeps its focus colours.
     */
    private int lastPlayingFocus = 0; //上一次播放的item
    /**
     * Written by the focus listener whenever a card gains focus, and set back to 0 by resetData.
     */
    private int curFocusPos =0; //获取焦点的item
    /**
     * Changed by setCurPlayingPos and showLoadingAni. In a full bind it decides whether a card
     * draws playback controls at all.
     */
    private int curPlayingPos =0; //当前播放的item
    /**
     * Progress value and maximum passed to ProgressBar.setProgress/setMax. Setting them redraws
     * nothing until a payload or full bind reads them.
     */
    private int curProcess = 0;
    private int curMax = 0;
    /**
     * In a full bind of the playing card these flags are tested in the order isLoading, then
     * isPause, then isEnd. If none is set, the looping playing frames are shown.
     */
    private boolean isLoading = false;
    private boolean isPause = false;
    private boolean isEnd = false;

    /**
     * Overwritten by each setAnim call, so it always refers to the drawable most recently attached
     * to a card.
     */
    private AnimationDrawable animationDrawable;
    /**
     * A single spinner animator shared by all holders. It is null when no spinner runs, and
     * starting a new spinner ends the previous one first.
     */
    private ObjectAnimator rotation = null;
    /**
     * Recorded each time a holder is created and read during binding to choose between the
     * landscape and portrait background drawables.
     */
    private boolean isLand =true;

    public static final int UPDATE_FOCUS =1;

    /**
     * The listener is used without a null check in every full bind and in the click and focus
     * callbacks, so set it before the list is shown.
     */
    public void setmCustomRvClickListener(CustomRvClickListener mCustomRvClickListener) {
        this.mCustomRvClickListener = mCustomRvClickListener;
    }

    private CustomRvClickListener mCustomRvClickListener;

    /**
     * Only stores the value. The bar changes on the next UPDATE_PLAY_PERCENT payload or on a full
     * bind of the playing card in the pause or playing state.
     */
    public void setCurProcess(int curProcess) {
        this.curProcess = curProcess;
    }

    public int getCurProcess() {
        return curProcess;
    }

    /**
     * Read by the DISMISS_LOADING, PERCENT and LAST_DATA payloads and by full binds. During
     * loading, a full bind uses 0 as the maximum.
     */
    public void setCurMax(int curMax) {
        this.curMax = curMax;
    }

    public int getCurMax() {
        return curMax;
    }

    /**
     * Unlike showLoadingAni, this sends no notification, so the caller must refresh the affected
     * items itself.
     */
    public void setCurPlayingPos(int curPlayingPos) {
        this.curPlayingPos = curPlayingPos;
    }



    public boolean isEnd() {
        return isEnd;
    }

    public int getCurFocusPos() {
        return curFocusPos;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    /**
     * True when the focused card is also the playing card. For example, playing 3 and focus 3
     * gives true, while playing 3 and focus 5 gives false.
     */
    public boolean isCanFinish(){
        return curFocusPos==curPlayingPos;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * Leaves lastPlayingFocus, the list, the spinner and the frame drawable untouched and sends no
     * notification, so cards already drawn keep their look until they are rebound.
     */
    public void resetData(){
        curFocusPos =0; //获取焦点的item
        curPlayingPos = 0; //当前播放的item
        curProcess = 0;
        curMax = 0;
        isLoading = false;
        isPause = false;
        isEnd = false;
    }



    public NewsRvAdapter(Context context, List<NewBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * The layout is chosen from the device orientation at the moment the holder is created.
     * Because getItemViewType returns the position, a holder is made for each distinct position
     * rather than shared between positions.
     */
    @NonNull
    @Override
    public MyViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        Log.d(TAG, "onCreateViewHolder: ");
        int itemLayout = 0;
        if (SysUtils.isCurOriLand(mContext)){
            isLand = true;
            itemLayout = R.layout.item_new;
        }else{
            isLand = false;
            itemLayout = R.layout.item_new_vert;
        }
        final View view = LayoutInflater.from(mContext).inflate(itemLayout, parent, false);

        MyViewholder holder = new MyViewholder(view);
        return holder;
    }



    /**
     * Looks up each child view once so that binding does not repeat findViewById. Both item
     * layouts must contain every id used here.
     */
    class MyViewholder extends RecyclerView.ViewHolder {

        private SimpleDraweeView ivPic;
        private RelativeLayout relativeLayout;
        private RelativeLayout rlReading;
        private LinearLayout llContent;

        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvType;
        private ProgressBar progressBar;
        private ImageView ivPlayStatus;
        private ImageView ivReading;

        public MyViewholder(@NonNull View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            ivPic = (SimpleDraweeView) itemView.findViewById(R.id.item_image);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            rlReading = (RelativeLayout) itemView.findViewById(R.id.rl_reading);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            ivPlayStatus = (ImageView) itemView.findViewById(R.id.iv_play_status);
            ivReading = (ImageView) itemView.findViewById(R.id.iv_reading);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            tvType = itemView.findViewById(R.id.tv_type);
        }
    }


    /**
     * An empty payload list falls back to a full bind. Otherwise only payloads.get(0) is read, and
     * only when it is an Integer; any other payload leaves the card unchanged.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull MyViewholder holder, int position,@NonNull List<Object> payloads) {

        if(payloads.isEmpty()){
            onBindViewHolder(holder, position);
        }else{
            if(payloads.get(0) instanceof Integer){
                switch ((Integer)payloads.get(0)){

                    // Pause state: a focused card gets its focus colours back, the shared spinner
                    // is ended and cleared, and the play icon and a still first reading frame are
                    // shown. The progress bar stays at its current value.
                    case UPDATE_PLAY_PAUSE:
                        if(position ==curFocusPos){
                            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.news_title_selected));
                            holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.news_content_selected));
                            if (isLand){
                                holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_item_focus));
                            }else{
                                holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_item_focus_vert));
                            }
                        }

                        Log.d(TAG, " PLAY_STOP");
                        if(rotation!=null){
                            rotation.end();
                            rotation = null;
                            holder.ivPlayStatus.clearAnimation();
                        }
                        holder.ivPlayStatus.setBackground(mContext.getResources().getDrawable(R.drawable.ic_new_play));
                        holder.rlReading.setVisibility(View.VISIBLE);
                        holder.ivReading.setBackground(mContext.getResources().getDrawable(R.drawable.ic_news_playing1));
                        holder.ivPlayStatus.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.VISIBLE);

                        break;

                    // Loading state: when focus is on another card, the playing card takes the
                    // value colour with an unfocused background. The loading icon is shown and the
                    // spinner is started.
                    case UPDATE_PLAY_LOADING: //加载中
                        Log.d(TAG, " PLAY_LOADING");

                        if (curPlayingPos != curFocusPos){
                            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.news_value_selected));
                            holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.news_value_selected));
                            if (isLand){
                                holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_item_unfocus));
                            }else{
                                holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_item_unfocus_vert));
                            }
                        }

                        holder.ivPlayStatus.setBackground(mContext.getResources().getDrawable(R.drawable.ic_new_loading));
                        holder.rlReading.setVisibility(View.VISIBLE);
                        holder.ivReading.setBackground(mContext.getResources().getDrawable(R.drawable.ic_news_playing1));
                        holder.ivPlayStatus.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        // The previous spinner is ended before a new one is built, so two cards
                        // never spin at once through the shared field.
                        if(rotation!=null) rotation.end();
                        rotation = ObjectAnimator.ofFloat(holder.ivPlayStatus, "rotation", 0f, 360f);
                        // A full turn takes 4000 ms. A repeat count of -1 is
                        // ValueAnimator.INFINITE, and the linear interpolator keeps the turning
                        // speed constant.
                        rotation.setDuration(4000);
                        rotation.setRepeatCount(-1);
                        rotation.setInterpolator(new LinearInterpolator());
                        rotation.start();

                        break;

                    // Only switches visibility: the status icon is hidden and the bar is kept.
                    // Colours, animations and progress values are left as they were.
                    case UPDATE_PLAY_PLAYING://播放中
                        Log.d(TAG, " PLAY_PLAYING "+position);

                        holder.rlReading.setVisibility(View.VISIBLE);
                        holder.ivPlayStatus.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        break;

                    // A new frame drawable is built and attached on each progress update. A fresh
                    // drawable is never running, so start() is called each time.
                    case UPDATE_PLAY_PERCENT:  //进度
                        holder.rlReading.setVisibility(View.VISIBLE);

                        setAnim();
                        holder.ivReading.setBackground(animationDrawable);
                        if(animationDrawable!=null && !animationDrawable.isRunning())
                            animationDrawable.start();

                        holder.ivPlayStatus.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setProgress(curProcess);
                        holder.progressBar.setMax(curMax);

                        break;
                    // Loading has finished: the spinner is stopped and the looping reading frames
                    // take its place. The bar is reset to 0 out of curMax, ready for progress
                    // updates.
                    case UPDATE_PLAY_DISMISS_LOADING:  //取消loading
                        Log.d(TAG, " PLAY_DISMISS_LOADING");
                        if(rotation!=null){
                            rotation.end();
                            rotation = null;
                            holder.ivPlayStatus.clearAnimation();
                        }
                        holder.rlReading.setVisibility(View.VISIBLE);
                        holder.ivPlayStatus.setVisibility(View.GONE);
                        setAnim();
                        holder.ivReading.setBackground(animationDrawable);
                        if(animationDrawable!=null && !animationDrawable.isRunning())
                            animationDrawable.start();
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setMax(curMax);
                        holder.progressBar.setProgress(0);

                        break;

                    // Sent to the card that was playing before. It gets the unselected colours
                    // only when it is not the focused card. All playback controls are hidden and
                    // the bar is zeroed. The shared spinner is not ended here.
                    case UPDATE_PLAY_UNPLAYING: //至空闲
                        Log.d(TAG, " PLAY_UNPLAYING "+ position);
                        if (lastPlayingFocus != curFocusPos){
                            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.news_title_unselected));
                            holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.news_content_unselected));
                            if (isLand){
                                holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_item_unfocus));
                            }else{
                                holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_item_unfocus_vert));
                            }
                        }
                        holder.ivReading.clearAnimation();
                        holder.ivPlayStatus.clearAnimation();
                        holder.rlReading.setVisibility(View.GONE);
                        holder.ivPlayStatus.setVisibility(View.GONE);
                        holder.progressBar.setProgress(0);
                        holder.progressBar.setVisibility(View.GONE);

                        break;

                    // Playback finished: progress is set equal to the maximum so the bar is full.
                    // For example, curMax 250 gives 250 out of 250. The play icon is shown and any
                    // spinner is stopped.
                    case UPDATE_PLAY_LAST_DATA: //播放结束，进度条显示满
                        holder.ivPlayStatus.setBackground(mContext.getResources().getDrawable(R.drawable.ic_new_play));
                        if(rotation!=null){
                            rotation.end();
                            rotation = null;
                            holder.ivPlayStatus.clearAnimation();
                        }
                        Log.d(TAG, "PLAY_LAST_DATA");

                        holder.rlReading.setVisibility(View.VISIBLE);
                        holder.ivPlayStatus.setVisibility(View.VISIBLE);
                        holder.ivReading.setBackground(mContext.getResources().getDrawable(R.drawable.ic_news_playing1));
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setMax(curMax);
                        holder.progressBar.setProgress(curMax);
                        break;

                    // Paints focus and starts the loading spinner on one card without touching
                    // isLoading or curPlayingPos, so a later full bind of that card draws whatever
                    // those fields say.
                    case UPDATE_FIRST_FOCUS:  //选中并显示加载中
                        Log.d(TAG, " PLAY_FIRST_FOCUS");
                        holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.news_title_selected));
                        holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.news_content_selected));
                        if (isLand){
                            holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_item_focus));
                        }else{
                            holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_item_focus_vert));
                        }
                        holder.ivPlayStatus.setBackground(mContext.getResources().getDrawable(R.drawable.ic_new_loading));
                        holder.rlReading.setVisibility(View.VISIBLE);
                        holder.ivReading.setBackground(mContext.getResources().getDrawable(R.drawable.ic_news_playing1));
                        holder.ivPlayStatus.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        if(rotation!=null) rotation.end();
                        rotation = ObjectAnimator.ofFloat(holder.ivPlayStatus, "rotation", 0f, 360f);
                        rotation.setDuration(4000);
                        rotation.setRepeatCount(-1);
                        rotation.setInterpolator(new LinearInterpolator());
                        rotation.start();
                        break;

                }
            }
        }
    }

    /**
     * Rebuilds the whole card. If the image string is empty, the image view keeps whatever it
     * showed before. Playback controls are drawn only when position equals curPlayingPos.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull MyViewholder holder, int position) {
        Log.e(TAG, "onBindViewHolder:  pos "+position+" curPlayingPos "+curPlayingPos+" curFocusPos "+curFocusPos );

        try {
            mCustomRvClickListener.onViewShowCallBack(position);
            if(!TextUtils.isEmpty(mList.get(position).getImage())){
                holder.ivPic.setImageURI(Uri.parse(mList.get(position).getImage()));
            }
            holder.tvTitle.setText(mList.get(position).getName());
            Log.d(TAG, "onBindViewHolder: getLineCount " + holder.tvTitle.getLineCount());
            // The title's line count is known only after layout, so the content's max lines are
            // set in a posted Runnable. A 1-line title gives 6 content lines in landscape or 5 in
            // portrait, and a 2-line title gives 5 or 4. Any other count leaves the limit as it
            // was.
            holder.tvTitle.post(new Runnable() {
                @Override
                public void run() {
                        if(holder.tvTitle.getLineCount()==1) {
                            if (SysUtils.isCurOriLand(mContext)) {
                                holder.tvContent.setMaxLines(6);
                            } else {
                                holder.tvContent.setMaxLines(5);
                            }
                        }else if(holder.tvTitle.getLineCount()==2){
                            if (SysUtils.isCurOriLand(mContext)) {
                                holder.tvContent.setMaxLines(5);
                            } else {
                                holder.tvContent.setMaxLines(4);
                            }
                        }
                        // The content text is also set inside the Runnable, so it appears only
                        // after the line limit for this bind has been applied.
                        holder.tvContent.setText(mList.get(position).getContent());
                }
            });


            // Shows only the part of the type before the first space (see getSplite).
            holder.tvType.setText(getSplite(mList.get(position).getType()));
            holder.progressBar.setProgress(0);

            // Not the playing card: colours follow focus alone, and every playback control is
            // hidden and its animation cleared.
            if (curPlayingPos != position){
                Log.d(TAG, "onBindViewHolder: doResetPlaying " +position);
                if(position ==curFocusPos){
                    holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.news_title_selected));
                    holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.news_content_selected));
                    if (isLand){
                        holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_item_focus));
                    }else{
                        holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_item_focus_vert));
                    }
                }else{
                    holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.news_title_unselected));
                    holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.news_content_unselected));
                    if (isLand){
                        holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_item_unfocus));
                    }else{
                        holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_item_unfocus_vert));
                    }
                }
                //非播放中的item，隐藏播放状态
                holder.ivReading.clearAnimation();
                holder.ivPlayStatus.clearAnimation();
                holder.rlReading.setVisibility(View.GONE);
                holder.ivPlayStatus.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);

            }else {
                // Playing card: it gets the focus colours when focused. Otherwise it uses the
                // value colour so it stays marked as playing without focus.
                if(position ==curFocusPos){
                    holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.news_title_selected));
                    holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.news_content_selected));
                    if (isLand){
                        holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_item_focus));
                    }else{
                        holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_item_focus_vert));
                    }
                }else{
                    holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.news_value_selected));
                    holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.news_value_selected));
                    if (isLand){
                        holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_item_unfocus));
                    }else{
                        holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_item_unfocus_vert));
                    }
                }
                Log.e(TAG, "onBindViewHolder: 1 isLoading "+isLoading+" pause "+isPause );
                // While loading, the bar's maximum and progress are both 0 and the spinner turns.
                // Real values arrive later through DISMISS_LOADING or PERCENT payloads.
                if (isLoading){ //显示加载中的状态
                    holder.ivPlayStatus.setBackground(mContext.getResources().getDrawable(R.drawable.ic_new_loading));
                    holder.rlReading.setVisibility(View.VISIBLE);
                    holder.ivReading.setBackground(mContext.getResources().getDrawable(R.drawable.ic_news_playing1));
                    holder.ivPlayStatus.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setMax(0);
                    holder.progressBar.setProgress(0);
                    if(rotation!=null) rotation.end();
                    rotation = ObjectAnimator.ofFloat(holder.ivPlayStatus, "rotation", 0f, 360f);
                    rotation.setDuration(4000);
                    rotation.setRepeatCount(-1);
                    rotation.setInterpolator(new LinearInterpolator());
                    rotation.start();
                }else{
                    // Paused: the bar shows the stored curProcess out of curMax, and a still frame
                    // with the play icon replaces the animation.
                    if(isPause){ //需要显示暂停的状态

                        holder.ivPlayStatus.setBackground(mContext.getResources().getDrawable(R.drawable.ic_new_play));
                        if(rotation!=null){
                            rotation.end();
                            rotation = null;
                            holder.ivPlayStatus.clearAnimation();
                        }
                        holder.rlReading.setVisibility(View.VISIBLE);
                        holder.ivReading.setBackground(mContext.getResources().getDrawable(R.drawable.ic_news_playing1));
                        holder.ivPlayStatus.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        Log.d(TAG, "onBindViewHolder:  curMax "+curMax +" curProcess "+curProcess);
                        holder.progressBar.setMax(curMax);
                        holder.progressBar.setProgress(curProcess);

                    }else {
                        // Finished: the bar is drawn full, as in the LAST_DATA payload. isEnd is
                        // set only through setEnd.
                        if(isEnd){
                            holder.ivPlayStatus.setBackground(mContext.getResources().getDrawable(R.drawable.ic_new_play));
                            if(rotation!=null){
                                rotation.end();
                                rotation = null;
                                holder.ivPlayStatus.clearAnimation();
                            }
                            holder.rlReading.setVisibility(View.VISIBLE);
                            holder.ivPlayStatus.setVisibility(View.VISIBLE);
                            holder.ivReading.setBackground(mContext.getResources().getDrawable(R.drawable.ic_news_playing1));
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.progressBar.setMax(curMax);
                            holder.progressBar.setProgress(curMax);
                        }else{
                            // Normal playing: any spinner is stopped and the looping reading
                            // frames run while the bar shows curProcess out of curMax.
                            if(rotation!=null){
                                rotation.end();
                                rotation = null;
                                holder.ivPlayStatus.clearAnimation();
                            }

                            holder.rlReading.setVisibility(View.VISIBLE);
                            holder.ivPlayStatus.setVisibility(View.GONE);
                            setAnim();
                            holder.ivReading.setBackground(animationDrawable);
                            if(animationDrawable!=null && !animationDrawable.isRunning())
                                animationDrawable.start();

                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.progressBar.setMax(curMax);
                            holder.progressBar.setProgress(curProcess);
                        }


                    }
                }

            }

        } catch (Exception e) {
            // Any exception while filling the card is printed and the rest of the fill is skipped.
            // This includes an index outside mList or an unset listener. The listeners below are
            // still attached.
            e.printStackTrace();

        }

        /**
         * 点击操作
         */
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this holder was last bound. If items move
                // without a rebind, the old index is reported.
                Log.d(TAG, "onClick: "+position);
                mCustomRvClickListener.onClick(position);//回调监听


            }
        });


        // The listener is told first; then the card repaints itself. Gaining focus records
        // curFocusPos and applies focus colours. Losing focus leaves the playing card in the value
        // colour and returns others to unselected. Other cards are not notified.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                Log.d(TAG, "onFocusChange: "+position+"     "+hasFocus);
                mCustomRvClickListener.onFocusChange(v,position,hasFocus);
                if(hasFocus){
                    curFocusPos = position;
                    holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.news_title_selected));
                    holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.news_content_selected));
                    if (isLand){
                        holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_item_focus));
                    }else{
                        holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_item_focus_vert));
                    }
                }else{
                    if (position == curPlayingPos){ //失去焦点的播放中item保持播放颜色
                        Log.e(TAG, "onFocusChange: changeColor --------->blue");
                        holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.news_value_selected));
                        holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.news_value_selected));
                        if (isLand){
                            holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_item_unfocus));
                        }else{
                            holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_item_unfocus_vert));
                        }
                    }else{
                        holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.news_title_unselected));
                        holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.news_content_unselected));
                        if (isLand){
                            holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_item_unfocus));
                        }else{
                            holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_item_unfocus_vert));
                        }
                    }
                }

            }
        });
        // On ACTION_UP over a card that is not focused, a click is fired directly. Returning false
        // lets the view go on with its own touch handling.
        holder.itemView.setOnTouchListener((view, event) -> {
            Log.d(TAG, "onCreate: OnTouch");
            if(event.getAction() == MotionEvent.ACTION_UP && !view.isFocused()) {
                Log.d(TAG, "onCreate: performClick");
                holder.itemView.performClick();
            }
            return false;
        });

    }

    /**
     * Returns the text before the first space. For example, "Sports Daily" gives "Sports" and "
     * abc" gives "". An all-space string splits to an empty array; the index error is caught and
     * the input is returned unchanged. A null input is returned as null.
     */
    private String getSplite(String string){

        String[] split;
        String text=string;
        try {
            split = string.split(" ");
            text = split[0];


        }catch (Exception e){
            e.printStackTrace();
        }
        return text;
    }


    /**
     * Sends the FIRST_FOCUS payload to show focus and the spinner on pos without changing any
     * flag.
     */
    public void showItemPrepare(int pos){
        notifyItemChanged(pos,UPDATE_FIRST_FOCUS);
    }

    /**
     * Stores the previously playing position before notifying, because the UNPLAYING payload reads
     * lastPlayingFocus to decide whether to remove the focus colours.
     */
    public void showResetRvItemUi(int lastPlayingFocus){
        Log.d(TAG, "showResetRvItemUi: ");
        this.lastPlayingFocus = lastPlayingFocus;
        notifyItemChanged(lastPlayingFocus,UPDATE_PLAY_UNPLAYING);
    }
    /**
     * Sets isLoading and moves curPlayingPos to pos before notifying, so a later full bind of pos
     * also draws the loading state.
     */
    public void showLoadingAni(int pos){
        isLoading = true;
        this.curPlayingPos = pos;
        notifyItemChanged(pos,UPDATE_PLAY_LOADING);
    }

    /**
     * Clears isLoading so that full binds switch from the spinner to the playing or pause state.
     */
    public void showDismissLoadingAni(int pos){
        isLoading = false;
        notifyItemChanged(pos,UPDATE_PLAY_DISMISS_LOADING);
    }
    /**
     * Sets isPause so that a later full bind of the playing card keeps showing the pause state
     * until showProgressBar clears it.
     */
    public void showPause(int pos){
        isPause = true;
        notifyItemChanged(pos,UPDATE_PLAY_PAUSE);
    }

    /**
     * Clears isPause and pushes the current curProcess/curMax to the card. Set those values first.
     */
    public void showProgressBar(int pos){
        isPause = false;
        notifyItemChanged(pos,UPDATE_PLAY_PERCENT);
    }

    /**
     * Only draws the full bar. Call setEnd(true) as well if full binds should keep showing the
     * finished state.
     */
    public void showLastItemEnd(int pos){
        notifyItemChanged(pos,UPDATE_PLAY_LAST_DATA);
    }




    /**
     * Payload codes matched by the switch in the payload bind. They must stay distinct, because
     * duplicate constant case labels do not compile.
     */
    public static final int UPDATE_UNFOCUS = 2;
    public static final int UPDATE_PLAY_PLAYING = 3;
    public static final int UPDATE_PLAY_LOADING = 5;
    public static final int UPDATE_PLAY_UNPLAYING = 6;
    public static final int UPDATE_PLAY_PAUSE = 4;
    public static final int UPDATE_PLAY_DISMISS_LOADING = 9;
    public static final int UPDATE_PLAY_LAST_DATA = 10;
    public static final int UPDATE_FIRST_FOCUS = 7;
    public static final int UPDATE_PLAY_PERCENT = 8;

    /**
     * Three frames of 160 ms each make a 480 ms loop that repeats because one-shot is off. Each
     * call creates a new drawable and overwrites the field.
     */
    private void setAnim() {
        animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.ic_news_playing1), 160);
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.ic_news_playing2), 160);
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.ic_news_playing3), 160);
        animationDrawable.setOneShot(false);
    }


    @Override
    public int getItemCount() {
        // Reads the list passed to the constructor, so the count follows that list's current size.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position. This also makes onCreateViewHolder re-check the orientation for every new
        // position.
        return position;
    }

    //自定义接口
    public interface CustomRvClickListener {
        /**
         * Called from the card's click listener, and from the touch listener's performClick, with
         * the position captured at bind time.
         */
        void onClick(int position);
        /**
         * Called before the adapter repaints the card for the focus change, with the card view and
         * its bound position.
         */
        void onFocusChange(View v, int position,boolean hasFocus);
        /**
         * Called first on every full bind, including rebinds of positions that were shown before.
         */
        void onViewShowCallBack(int pos);
    }
}

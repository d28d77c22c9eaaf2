/*
 * Binds poetry entries to rows that show a title, a second text line and an animated indicator,
 * and keeps one row marked as playing. A full bind gives the playing row focus, bold text and the
 * indicator; other rows are faded. After that, focus changes restyle the text, and
 * LASTPOS/CURRENTPOS payload binds only toggle the indicator. Clicking a row that is not playing
 * moves the mark and reports its position through FocusCallBack.
 */
package com.obbetia.angel.voice.basemedia.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.basemedia.bean.PoetryBean;
import com.obbetia.angel.voice.basemedia.viewholder.PoetryVH;

import java.util.List;

public class PoetryAdapter extends RecyclerView.Adapter<PoetryVH> {

    /**
     * Payload tags for partial rebinds. LASTPOS hides the indicator on the row that was playing,
     * and CURRENTPOS shows it on the new one.
     */
    public static final int LASTPOS = 1;
    public static final int CURRENTPOS = 2;
    private static final String TAG = PoetryAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Shared by reference with the owner, so the owner's edits appear after a notify call.
     */
    private List<PoetryBean> mList;
    private FocusCallBack mFocusCb;
    /**
     * -1 matches no position, so every row gets the plain style until an index is set.
     */
    private int mPLayingPos = -1;

    public PoetryAdapter(Context context, List<PoetryBean> datas) {
        mContext = context;
        mList = datas;
    }

    @NonNull
    @Override
    public PoetryVH onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_poetry, parent, false);
        return new PoetryVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PoetryVH holder, int position) {
        final PoetryBean bean = mList.get(position);
        // A null entry leaves the holder as it was last bound, including its old listeners.
        if (bean == null) {
            return;
        }
        // Recolours the indicator layers white on every bind. Holders are reused, so the callbacks
        // are added again on each bind.
        handleLottieColor(holder);
        holder.mTvTitle.setFocused(false);
        holder.mTvTitle.setText(bean.title);
        holder.mTvSinger.setText(bean.textContent);
        // The playing row takes focus and the highlighted style. Other rows hide the indicator
        // and take the plain style; later changes come from the focus listener.
        if (mPLayingPos == position) {
            holder.itemView.setFocusable(true);
            holder.itemView.requestFocus();
            holder.mLottiePoetry.setVisibility(View.VISIBLE);
            holder.mTvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.mTvTitle.setFocused(true);
            holder.mTvTitle.setAlpha(1);
            holder.mTvSinger.setAlpha(1);
            holder.mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.mTvSinger.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.mLottiePoetry.setVisibility(View.INVISIBLE);
            holder.mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
            holder.mTvTitle.setAlpha(0.60f);
            holder.mTvSinger.setAlpha(0.60f);
            holder.mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.mTvSinger.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // Clicking the row already playing does nothing. Otherwise both rows get payload rebinds,
        // the index moves and the callback fires. For example, if row 2 is playing and row 5 is
        // clicked, row 2 hides its indicator, row 5 shows it and mPLayingPos becomes 5.
        holder.itemView.setOnClickListener(v -> {
            if (mPLayingPos != position) {
                notifyItemChanged(mPLayingPos, LASTPOS);
                notifyItemChanged(position, CURRENTPOS);
                mPLayingPos = position;
                if (mFocusCb != null) {
                    mFocusCb.itemClick(position);
                }
            }
        });
        // Focus only restyles the text. The indicator stays as the playing index left it.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                holder.mTvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.mTvTitle.setFocused(true);
                holder.mTvTitle.setAlpha(1);
                holder.mTvSinger.setAlpha(1);
                holder.mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.mTvSinger.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
                holder.mTvTitle.setFocused(false);
                holder.mTvTitle.setAlpha(0.60f);
                holder.mTvSinger.setAlpha(0.60f);
                holder.mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder.mTvSinger.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

        });
    }

    @Override
    public void onBindViewHolder(@NonNull PoetryVH holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is read, and it is cast to an int tag. A tag other than LASTPOS
        // or CURRENTPOS changes nothing. With no payload, a full bind runs.
        if (payloads.size() > 0) {
            int type = (int) payloads.get(0);
            if (type == LASTPOS) {
                Log.d(TAG, "onBindViewHolder:payload invisible" + position);
                holder.mLottiePoetry.setVisibility(View.INVISIBLE);
            } else if (type == CURRENTPOS) {
                // Showing is deferred to the view's message queue instead of happening during this
                // bind.
                holder.mLottiePoetry.post(()->{
                    Log.d(TAG, "onBindViewHolder:payload visible" + position);
                    holder.mLottiePoetry.setVisibility(View.VISIBLE);
                });
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    private void handleLottieColor(PoetryVH holder){
        // Layer names follow one pattern. The first has no number and the rest end in a space and
        // i + 1, so 14 passes cover the base name plus suffixes 2 through 14.
        for (int i = 0; i < 14; i++) {

            if (i == 0){
                holder.mLottiePoetry.addValueCallback(
                        new KeyPath("“形状”轮廓", "组 1", "填充 1"),
                        LottieProperty.COLOR, (LottieFrameInfo<Integer> frameInfo) -> mContext.getResources().getColor(R.color.white)
                );
            }else {
                holder.mLottiePoetry.addValueCallback(
                        new KeyPath("“形状”轮廓 " + (i + 1), "组 1", "填充 1"),
                        LottieProperty.COLOR, (LottieFrameInfo<Integer> frameInfo) -> mContext.getResources().getColor(R.color.white)
                );
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClick(FocusCallBack callBack) {
        mFocusCb = callBack;
    }

    /**
     * Only stores the index. Rows restyle only after a notify call.
     */
    public void setCurrentPlayingIndex(int playingPos){
        mPLayingPos = playingPos;
    }

    public interface FocusCallBack {
        void itemClick(int position);
    }
}

/*
 * Shows a list of media entries as rows with a title, a shared singer line and a Lottie indicator,
 * and marks the row at mPlayingPos with accent colors and a visible animation. Full binds, focus
 * changes and clicks all compare the row position with mPlayingPos to pick colors, and
 * mViewHolderList remembers the one holder currently shown as playing. Clicks move that mark and
 * report to NovelListener, while integer payloads (STATE_*) let a caller move the mark without a
 * full rebind. Since STATE_CURRENT replaces the remembered holder, the old one must be reset first
 * with STATE_PREVIOUS or STATE_LAST.
 */
package com.obbetia.angel.voice.fm.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.ai.ourex.nlu.message.responese.fm.PlayAlbum;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.fm.viewholder.FmNovelVh;
import com.obbetia.angel.voice.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class FmNovelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "FmNovelAdapter";
    /**
     * Kept by reference from the constructor, so getItemCount and binding follow whatever the
     * caller later puts in this list.
     */
    private final List<PlayAlbum.MediaStructure> mList;
    private final Context mContext;
    /**
     * -1 matches no position, so until a click or setCurrentPlayingIndex every row binds with the
     * plain white colors.
     */
    private int mPlayingPos = -1;
    /**
     * Cleared before every add, so it holds zero or one holder: the one whose accent colors and
     * animation must be undone when the mark moves.
     */
    private List<FmNovelVh> mViewHolderList = new ArrayList<>();
    private String mSinger;
    private int mTotalNum = -1;
    private NovelListener listener;

    /**
     * Integer payload values read by the three-argument onBindViewHolder, for example
     * notifyItemChanged(pos, STATE_CURRENT).
     */
    public static final int STATE_CURRENT = 1;
    public static final int STATE_PREVIOUS = 2;
    public static final int STATE_LAST = 3;


    public FmNovelAdapter(Context content, List<PlayAlbum.MediaStructure> list) {
        mList = list;
        mContext = content;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Portrait and landscape use different row layouts; both are inflated with no parent.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_player_fm_novel_portrait, null);
        } else {
            itemView = LayoutInflater.from(mContext).inflate( R.layout.item_player_fm_novel, null);
        }
        // 获取ViewHolder
        FmNovelVh holder = new FmNovelVh(itemView);
        // 返回ViewHolder
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FmNovelVh) {
            FmNovelVh fmNovelVh = (FmNovelVh) holder;
            PlayAlbum.MediaStructure item = mList.get(position);
            // A null entry returns before any view is touched, so the holder keeps what its
            // previous binding set.
            if (item == null) {
                return;
            }
            //当前播放的item
            if (position == mPlayingPos) {
                // Records this holder so a later click or STATE_PREVIOUS can reset it.
                mViewHolderList.clear();
                mViewHolderList.add(fmNovelVh);
                // Posting the visibility change runs it from the view's message queue after the
                // current bind finishes.
                fmNovelVh.mLottieNovel.post(new Runnable() {
                    @Override
                    public void run() {
                        fmNovelVh.mLottieNovel.setVisibility(View.VISIBLE);
                    }
                });

                fmNovelVh.mTvNovelTitle.setTextColor(mContext.getResources().getColor(R.color.color_FF6768));
                fmNovelVh.mTvNovelSinger.setTextColor(mContext.getResources().getColor(R.color.color_CCFF6768));
            } else {
                Log.d(TAG, "onBindViewHolder: " + position);
                fmNovelVh.mLottieNovel.setVisibility(View.GONE);
                fmNovelVh.mTvNovelTitle.setTextColor(mContext.getResources().getColor(R.color.color_CCFFFFFF));
                fmNovelVh.mTvNovelSinger.setTextColor(mContext.getResources().getColor(R.color.color_60FFFFFF));
            }

            // The singer text is the same for every row and comes from setSinger.
            fmNovelVh.mTvNovelSinger.setText(mSinger);
            fmNovelVh.mTvNovelTitle.setText(item.getsShowName());
            fmNovelVh.mTvNovelTitle.stopScroll();
            // Focus colors depend on the playing check: the playing row keeps its accent colors
            // whether focused or not, other rows turn dark when focused and white when unfocused.
            fmNovelVh.mRlFmBg.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (listener != null) {
                            listener.focusPos(position);
                        }
                        Log.d(TAG, "focus-- " + position);
                        //如果是当前播放的item获取焦点则继续播放动画
                        if (position == mPlayingPos) {
                            mViewHolderList.clear();
                            mViewHolderList.add(fmNovelVh);
                            fmNovelVh.mLottieNovel.post(new Runnable() {
                                @Override
                                public void run() {
                                    fmNovelVh.mLottieNovel.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                        //如果TextView在一行显示不下则滚动
                        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            //获取TextView宽度
                            int textWidth = DensityUtil.px2dp((int) fmNovelVh.mTvNovelTitle.getPaint().measureText(fmNovelVh.mTvNovelTitle.getText().toString()));
                            //进行px转dp
                            if (textWidth > 880) {
                                // The measured width is converted to dp before comparing; in
                                // portrait a title of 900 dp scrolls and one of 800 dp stays
                                // still.
                                fmNovelVh.mTvNovelTitle.startScroll();
                            }
                        } else {
                            //获取TextView宽度
                            int textWidth = DensityUtil.px2dp((int) fmNovelVh.mTvNovelTitle.getPaint().measureText(fmNovelVh.mTvNovelTitle.getText().toString()));
                            //进行px转dp
                            if (textWidth > 426) {
                                // Landscape uses a narrower limit, so a 500 dp title scrolls here
                                // but would not in portrait.
                                fmNovelVh.mTvNovelTitle.startScroll();
                            }
                        }
                        //如果不是当前播放的item文字颜色显示为纯黑
                        if (position != mPlayingPos) {
                            fmNovelVh.mTvNovelTitle.setTextColor(mContext.getResources().getColor(R.color.color_CC000000));
                            fmNovelVh.mTvNovelSinger.setTextColor(mContext.getResources().getColor(R.color.color_99000000));
                        } else {
                            //如果是当前播放的item获取焦点则继续文字颜色
                            fmNovelVh.mTvNovelTitle.setTextColor(mContext.getResources().getColor(R.color.color_FF6768));
                            fmNovelVh.mTvNovelSinger.setTextColor(mContext.getResources().getColor(R.color.color_CCFF6768));
                        }

                    } else {
                        // Losing focus always stops the title scroll, whatever the playing state.
                        Log.d(TAG, "unfocus-- " + position);
                        //如果没有获取焦点则停止滚动
                        fmNovelVh.mTvNovelTitle.stopScroll();
                        Log.d(TAG, "position== " + position + "playingIndex" + mPlayingPos);
                        //如果不是当前播放的item，失去焦点则停止Lottie动画并且文字颜色为白色
                        if (position != mPlayingPos) {
                            fmNovelVh.mTvNovelTitle.setTextColor(mContext.getResources().getColor(R.color.color_CCFFFFFF));
                            fmNovelVh.mTvNovelSinger.setTextColor(mContext.getResources().getColor(R.color.color_60FFFFFF));
                            fmNovelVh.mLottieNovel.setVisibility(View.GONE);
                        } else {

                            //如果是当前播放的item失去焦点则保持文字颜色
                            fmNovelVh.mTvNovelTitle.setTextColor(mContext.getResources().getColor(R.color.color_FF6768));
                            fmNovelVh.mTvNovelSinger.setTextColor(mContext.getResources().getColor(R.color.color_CCFF6768));

                        }

                    }
                }
            });

            // A click first resets the previously marked holder to white, then marks this one, so
            // only one row shows the accent at a time.
            fmNovelVh.mRlFmBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewHolderList != null && mViewHolderList.size() > 0) {
                        pauseLottieAnim(mViewHolderList.get(0));
                    }
                    mViewHolderList.clear();
                    mViewHolderList.add(fmNovelVh);
                    loadLottieAnim(fmNovelVh);
                    if (listener != null) {
                        // The listener runs before mPlayingPos is updated, so inside itemClick it
                        // still holds the previous index.
                        listener.itemClick(position);
                    }
                    mPlayingPos = position;

                }
            });
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload the row gets a full bind, which rebuilds colors and listeners from
        // mPlayingPos.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read, and a non-Integer payload leaves the row unchanged.
            if (payloads.get(0) instanceof Integer) {
                if (holder instanceof FmNovelVh) {
                    FmNovelVh fmNovelVh = (FmNovelVh) holder;
                    int type = (int) payloads.get(0);
                    switch (type) {
                        // Makes the bound holder the marked one; the previously recorded holder is
                        // dropped without being reset.
                        case STATE_CURRENT:
                            mViewHolderList.clear();
                            mViewHolderList.add(fmNovelVh);
                            loadLottieAnim(fmNovelVh);
                            break;
                        // Resets the recorded holder, not necessarily the one being bound, to
                        // white; with none recorded nothing changes.
                        case STATE_PREVIOUS:
                            Log.d(TAG, "STATE_PREVIOUS: 2");
                            if (mViewHolderList != null && mViewHolderList.size() > 0) {
                                pauseLottieAnim(mViewHolderList.get(0));
                            }
                            break;

                        // Like STATE_PREVIOUS but leaves the recorded holder with the dark colors
                        // used for a focused row.
                        case STATE_LAST:
                            if (mViewHolderList != null && mViewHolderList.size() > 0) {
                                pauseLastLottieAnim(mViewHolderList.get(0));
                            }
                            break;
                    }
                }

            }
        }
    }


    /**
     * Matches the focused non-playing look: dark text and hidden animation.
     */
    private void pauseLastLottieAnim(FmNovelVh fmMainVh) {
        fmMainVh.mTvNovelTitle.setTextColor(mContext.getResources().getColor(R.color.color_CC000000));
        fmMainVh.mTvNovelSinger.setTextColor(mContext.getResources().getColor(R.color.color_99000000));
        fmMainVh.mLottieNovel.setVisibility(View.GONE);
    }

    /**
     * Colors change at once while showing the animation is posted, matching the bind path.
     */
    private void loadLottieAnim(FmNovelVh fmNovelVh) {
        fmNovelVh.mTvNovelTitle.setTextColor(mContext.getResources().getColor(R.color.color_FF6768));
        fmNovelVh.mTvNovelSinger.setTextColor(mContext.getResources().getColor(R.color.color_CCFF6768));
        fmNovelVh.mLottieNovel.post(new Runnable() {
            @Override
            public void run() {
                fmNovelVh.mLottieNovel.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Matches the unfocused non-playing look: white text and hidden animation.
     */
    private void pauseLottieAnim(FmNovelVh fmMainVh) {
        fmMainVh.mTvNovelTitle.setTextColor(mContext.getResources().getColor(R.color.color_CCFFFFFF));
        fmMainVh.mTvNovelSinger.setTextColor(mContext.getResources().getColor(R.color.color_60FFFFFF));
        fmMainVh.mLottieNovel.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row uses the same holder class created in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    public void setSinger(String singer) {
        mSinger = singer;
    }

    /**
     * Only stores the index; rows show it after their next bind or focus change.
     */
    public void setCurrentPlayingIndex(int index) {
        mPlayingPos = index;
    }

    public void setTotalNum(int totalNum) {
        mTotalNum = totalNum;
    }

    public void setOnListener(NovelListener listener) {
        this.listener = listener;
    }


    /**
     * itemClick fires on a row click and focusPos whenever a row gains focus, both with the
     * position captured at bind time.
     */
    public interface NovelListener {
        void itemClick(int pos);

        void focusPos(int pos);
    }
}

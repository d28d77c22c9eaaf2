/*
 * Shows a broadcast schedule as list rows followed by one footer row, and marks each row as on
 * air, past or upcoming. It does this by comparing a current-time string, set through
 * setCurrentTime, with the row's start and end strings. The adapter keeps the caller's list and
 * reads it on every bind, so the time should be set before rows are bound or rebound. When a row
 * gains focus, its position is passed to the registered NovelListener.
 */
package com.obbetia.angel.voice.fm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.ai.ourex.nlu.message.responese.fm.PlayRadio;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.fm.viewholder.FmBottomVh;
import com.obbetia.angel.voice.fm.viewholder.PlayerListFMVh;

import java.util.List;

public class FMRadioStationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = FMRadioStationAdapter.class.getSimpleName();
    private final List<PlayRadio.RadioLiveStructure> mList;
    private final Context mContext;
    private String mSinger;
    private String mCurrentTime;

    private NovelListener listener;
    private int mPlayingPos = -1;
    /**
     * View type for the footer row; schedule rows use the default type 0 returned by the base
     * class.
     */
    private static final int BOTTOM = 1;

    public FMRadioStationAdapter(Context context, List<PlayRadio.RadioLiveStructure> radioList) {
        mList = radioList;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case BOTTOM:
                View fmBottom = LayoutInflater.from(mContext).inflate(R.layout.item_fm_bottom, null);
                return new FmBottomVh(fmBottom);
            default:
                View player = LayoutInflater.from(mContext).inflate(R.layout.item_playerlist_radio_station, null);
                return new PlayerListFMVh(player);
        }


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Only schedule rows are bound; the footer holder gets no data.
        if (holder instanceof PlayerListFMVh) {
            final PlayerListFMVh vh = (PlayerListFMVh) holder;
            final PlayRadio.RadioLiveStructure structure = mList.get(position);
            if (structure == null) {
                return;
            }
            // With no current time, colors and animation are not touched, and the row keeps
            // whatever its recycled views last showed.
            if (!TextUtils.isEmpty(mCurrentTime)) {
                Log.d(TAG, "onBindViewHolder: " + mCurrentTime + "==" + structure.getsStartTime() + "==" + structure.getsEndTime());
                // This is plain string comparison, so it follows time order only when all three
                // strings share one fixed-width layout. For example, current "10:15:00" against
                // start "10:00:00" and end "11:00:00" falls in [start, end), so the row is shown
                // as on air with the animation.
                if (mCurrentTime.compareTo(structure.getsStartTime()) >= 0 && mCurrentTime.compareTo(structure.getsEndTime()) < 0) {
                    vh.mLottieRadioStation.setVisibility(View.VISIBLE);
                    vh.mLottieRadioStation.playAnimation();
                    vh.mTvRadioName.setTextColor(mContext.getResources().getColor(R.color.color_FF6768));
                    vh.mTvRadioTime.setTextColor(mContext.getResources().getColor(R.color.color_FF6768));
                } else if (mCurrentTime.compareTo(structure.getsStartTime()) > 0) {
                    vh.mLottieRadioStation.setVisibility(View.GONE);
                    vh.mTvRadioName.setTextColor(mContext.getResources().getColor(R.color.color_59FFFFFF));
                    vh.mTvRadioTime.setTextColor(mContext.getResources().getColor(R.color.color_59FFFFFF));
                } else if (mCurrentTime.compareTo(structure.getsEndTime()) < 0) {
                    vh.mLottieRadioStation.setVisibility(View.GONE);
                    vh.mTvRadioName.setTextColor(mContext.getResources().getColor(R.color.color_CCFFFFFF));
                    vh.mTvRadioTime.setTextColor(mContext.getResources().getColor(R.color.color_CCFFFFFF));
                }
            }
            vh.mTvRadioName.setText(structure.getsName());
            // Both times must be longer than five characters; only their first five are shown. If
            // either is shorter, the time text is left as the holder had it.
            if (!TextUtils.isEmpty(structure.getsStartTime()) && structure.getsStartTime().length() > 5 && !TextUtils.isEmpty(structure.getsEndTime()) && structure.getsEndTime().length() > 5) {
                vh.mTvRadioTime.setText(mContext.getString(R.string.player_radio_time, structure.getsStartTime().substring(0, 5), structure.getsEndTime().substring(0, 5)));
            }


            // Reports the position captured at bind time whenever the row gains focus; losing
            // focus is not reported.
            vh.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (listener != null) {
                            listener.focusPos(position);
                        }
                    }
                }
            });
        }


    }

    private void loadLottieAnim(PlayerListFMVh vh) {
        vh.mTvRadioName.setTextColor(mContext.getResources().getColor(R.color.color_FF6768));
        vh.mLottieRadioStation.setVisibility(View.VISIBLE);
        vh.mLottieRadioStation.playAnimation();
    }

    private void pauseLottieAnim(PlayerListFMVh vh) {

        vh.mTvRadioName.setTextColor(mContext.getResources().getColor(R.color.color_CCFFFFFF));
        vh.mLottieRadioStation.setVisibility(View.GONE);
        vh.mLottieRadioStation.pauseAnimation();
    }


    @Override
    public int getItemCount() {
        // One extra slot holds the footer, so a 3-entry list yields 4 rows with the footer at
        // position 3. A null list yields no rows at all, footer included.
        return mList == null ? 0 : mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at mList.size(), one past the last entry, so binding never reads mList
        // at that index.
        if (position == mList.size()) {
            return BOTTOM;
        }
        return super.getItemViewType(position);
    }

    public void setSinger(String singer) {
        mSinger = singer;
    }

    public void setCurrentPlayingIndex(int idx) {
        mPlayingPos = idx;
    }

    public void setCurrentTime(String time) {
        mCurrentTime = time;
    }

    public void setOnListener(NovelListener listener) {
        this.listener = listener;
    }

    public interface NovelListener {
        void focusPos(int pos);

        void itemClick(int pos);

    }
}

/*
 * Shows album items as focusable tiles and draws a status overlay on the current tile: a loading
 * spinner, a playing animation or a pause icon. Callers drive the display through public methods
 * that update the shared fields mCurrentPlayingPos, mIsLoading and mIsPause, then call
 * notifyItemChanged with a STATE_ code as payload. The payload overload applies just that one
 * overlay change, while a full bind rebuilds the overlay from the fields, so the fields and
 * payloads must stay consistent. Focus, click and D-pad events are handled per tile and reported
 * through FmFocusChangeListener.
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
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.obbetia.ai.ourex.nlu.message.responese.fm.PlayAlbum;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.fm.viewholder.VhFm;
import com.obbetia.angel.voice.utils.AnimationUtils;
import com.obbetia.angel.voice.utils.DensityUtil;

import java.util.List;

public class FmAdapter extends RecyclerView.Adapter<VhFm> {
    private static final String TAG = FmAdapter.class.getSimpleName();
    private List<PlayAlbum.PlayAlbumItem> mList;
    private Context mContext;
    public int mCurrentPlayingPos = -1; //空闲状态
    private FmFocusChangeListener mFmFocusChangeListener;
    private RotateAnimation rotateAnimation;
    public boolean mIsPause;
    private boolean mIsLoading;
    private int mLastPlayingPos;
    /**
     * When true, gaining focus never starts the title scroll, even for long titles.
     */
    private boolean mClearFocus;

    public FmAdapter(Context context, List<PlayAlbum.PlayAlbumItem> playAlbumItems) {
        mContext = context;
        mList = playAlbumItems;
    }

    @NonNull
    @Override
    public VhFm onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The layout follows the orientation at inflation time; the focus listener checks
        // orientation again to pick the matching title-width threshold.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = LayoutInflater.from(mContext).inflate(R.layout.rvitem_fm_portrait, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.rvitem_fm, parent, false);
        }
        return new VhFm(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final VhFm holder, final int position) {
        PlayAlbum.PlayAlbumItem item = mList.get(position);

        if (item == null) {
            return;
        }
        // A new RoundingParams is made per bind, with all four corners at 10dp. It is shared with
        // this holder's focus listener below, which changes it and applies it again.
        RoundingParams mRp = new RoundingParams();
        mRp.setCornersRadii(DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10));
        holder.mLogoFm.getHierarchy().setRoundingParams(mRp);

        // A full bind rebuilds the overlay from the adapter fields: only the tile at
        // mCurrentPlayingPos shows any status, and every other tile has all overlays hidden.
        if (mCurrentPlayingPos == position) {
            Log.d(TAG, "mCurrentPlayingPos: " + mCurrentPlayingPos);
            Log.d(TAG, "pause-" + position);
            if (mIsPause) {
                holder.mIvPause.setVisibility(View.VISIBLE);
                holder.mTvPauseBg.setVisibility(View.VISIBLE);
                holder.mLottiePlaying.setVisibility(View.GONE);
            } else {
                holder.mLottiePlaying.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.mLottiePlaying.setVisibility(View.VISIBLE);
                    }
                });
                holder.mIvPause.setVisibility(View.GONE);
                holder.mTvPauseBg.setVisibility(View.GONE);
            }

            if (mIsLoading) {
                holder.mLoadingFm.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.mLoadingFm.setVisibility(View.VISIBLE);
                    }
                });

                // Both posts target mLottiePlaying and run in the order they were posted, so this
                // hide comes after the show posted above. A loading tile therefore ends with only
                // the spinner visible.
                holder.mLottiePlaying.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.mLottiePlaying.setVisibility(View.GONE);
                    }
                });

            } else {
                holder.mLoadingFm.setVisibility(View.GONE);
            }

        } else {
            holder.mLottiePlaying.setVisibility(View.GONE);
            Log.d(TAG, "pause--" + position);
            holder.mIvPause.setVisibility(View.GONE);
            holder.mTvPauseBg.setVisibility(View.GONE);
            holder.mLoadingFm.setVisibility(View.GONE);
        }
        holder.mTvAlbum.setText(item.getsAlbum());
        holder.mLogoFm.setImageURI(Uri.parse(item.getImage()));
        // Resets to full opacity so a recycled holder does not keep the 120 alpha set by
        // STATE_SHADOW.
        holder.mLogoFm.setImageAlpha(255);

        // The listener is told first on every focus change, gained or lost, with the bind-time
        // position and the tile's root layout.
        holder.mRlItemMain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mFmFocusChangeListener != null) {
                    mFmFocusChangeListener.fmFocusChange(position, hasFocus, holder.mRlItemMain);
                }

                // A focused tile grows to 110% over 200 ms, gets focused backgrounds and top-only
                // rounding, and its title turns black.
                if (hasFocus) {
                    ObjectAnimator.ofFloat(holder.mRlItemMain, "scaleX", 1.1f)
                            .setDuration(200)
                            .start();
                    ObjectAnimator.ofFloat(holder.mRlItemMain, "scaleY", 1.1f)
                            .setDuration(200)
                            .start();

                    // Only the top two corners stay rounded while focused; this takes effect when
                    // mRp is applied at the end of the listener.
                    mRp.setCornersRadii(DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10), 0, 0);

                    holder.mLoadingFm.setBackgroundResource(R.drawable.shape_10dp_40black_fm_focused);
                    holder.mTvPauseBg.setBackgroundResource(R.drawable.shape_10dp_40black_fm_focused);
                    holder.mTvAlbum.setTextColor(mContext.getResources().getColor(R.color.black));

                    // The title scrolls only when its measured width in pixels exceeds 364.5 in
                    // portrait (271.5 in landscape) and mClearFocus is false. Otherwise it is
                    // centered.
                    if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (holder.mTvAlbum.getPaint().measureText(holder.mTvAlbum.getText().toString()) > 364.5 && !mClearFocus) {
                            holder.mTvAlbum.startScroll();
                            holder.mTvAlbum.setGravity(Gravity.CENTER_VERTICAL);
                        } else {
                            holder.mTvAlbum.setGravity(Gravity.CENTER);
                        }
                    } else {
                        Log.d(TAG, "onFocusChange: ww");
                        if (holder.mTvAlbum.getPaint().measureText(holder.mTvAlbum.getText().toString()) > 271.5 && !mClearFocus) {
                            Log.d(TAG, "onFocusChange: ee");
                            holder.mTvAlbum.startScroll();
                            holder.mTvAlbum.setGravity(Gravity.CENTER_VERTICAL);
                        }else {
                            holder.mTvAlbum.setGravity(Gravity.CENTER);
                        }
                    }


                } else {
                    // An unfocused tile shrinks back to 100%, restores all four rounded corners
                    // and normal backgrounds, and greys its title. Long titles stop scrolling
                    // whatever mClearFocus holds.
                    ObjectAnimator.ofFloat(holder.mRlItemMain, "scaleX", 1.0f)
                            .setDuration(200)
                            .start();
                    ObjectAnimator.ofFloat(holder.mRlItemMain, "scaleY", 1.0f)
                            .setDuration(200)
                            .start();

                    mRp.setCornersRadii(DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10));
                    holder.mLoadingFm.setBackgroundResource(R.drawable.shape_10dp_40black_fm);
                    holder.mTvPauseBg.setBackgroundResource(R.drawable.shape_10dp_40black_fm);
                    holder.mTvAlbum.setTextColor(mContext.getResources().getColor(R.color.color_BFBFBF));
                    if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (holder.mTvAlbum.getPaint().measureText(holder.mTvAlbum.getText().toString()) > 364.5) {
                            holder.mTvAlbum.stopScroll();
                            holder.mTvAlbum.setGravity(Gravity.CENTER_VERTICAL);
                        }else {
                            holder.mTvAlbum.setGravity(Gravity.CENTER);
                        }
                    } else {
                        if (holder.mTvAlbum.getPaint().measureText(holder.mTvAlbum.getText().toString()) > 271.5) {
                            holder.mTvAlbum.stopScroll();
                            holder.mTvAlbum.setGravity(Gravity.CENTER_VERTICAL);
                        } else {
                            holder.mTvAlbum.setGravity(Gravity.CENTER);
                        }
                    }
                }
                // Applies whichever corner radii the branch above set.
                holder.mLogoFm.getHierarchy().setRoundingParams(mRp);
            }
        });

        holder.mRlItemMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFmFocusChangeListener != null) {
                    mFmFocusChangeListener.itemClick(position);
                }
            }
        });
        holder.mRlItemMain.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only key-down events are examined; every key-up event falls through as
                // unhandled.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:

                            // Left on the first tile shakes it but returns false, so the key still
                            // goes on to normal focus handling.
                            if (position == 0) {
                                AnimationUtils.doShake(true, holder.mRlItemMain);
                            }
                            return false;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:

                            // Right on the last tile, e.g. position 4 of a 5-item list, shakes it
                            // and returns true. This consumes the key, so focus does not move on
                            // from the tile.
                            if (position + 1 == mList.size()) {
                                Log.d(TAG, "mRvFm: ");
                                AnimationUtils.doShake(true, holder.mRlItemMain);
                                return true;
                            }
                            return false;
                        default:
                            return false;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Payload codes for the partial bind; each one drives a single overlay change. The public
     * codes can also be passed as payloads from other classes.
     */
    public static final int STATE_PLAY = 2;
    public static final int STATE_PAUSE = 1;
    private static final int STATE_LOADING = 3;
    private static final int STATE_COMPLETE = 4;
    private static final int STATE_RESET_LAST_PLAYING = 5;

    public static final int STATE_GONE_PLAYING = 6;

    public static final int STATE_SHADOW = 7;
    public static final int STATE_GONE_SHADOW = 8;


    /**
     * RecyclerView passes the payloads given to notifyItemChanged, several of them if changes were
     * merged, or none when a full rebind is needed.
     */
    @Override
    public void onBindViewHolder(@NonNull VhFm holder, int position, @NonNull List<Object> payloads) {

        if (payloads.isEmpty()) {
            Log.d(TAG, "onBindViewHolder-" + position);
            onBindViewHolder(holder, position);
        } else {
            // Every Integer payload is applied in order; any other payload is skipped.
            for (Object p : payloads) {
            if (p instanceof Integer) {
                Log.d(TAG, "onBindViewHolder==" + position);
                switch ((Integer) p) {
                    // Shows the pause icon and its background and hides the playing animation,
                    // matching the paused branch of the full bind.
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

                        // The animation is shown only if the spinner is hidden when this check
                        // runs.
                        if (holder.mLoadingFm.getVisibility() == View.GONE) {
                            holder.mLottiePlaying.post(new Runnable() {
                                @Override
                                public void run() {
                                    holder.mLottiePlaying.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                        break;
                    // The spinner is shown by a post, while the pause overlays and animation are
                    // hidden at once.
                    case STATE_LOADING:
                        Log.d(TAG, "payLoad=3");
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
                    // Loading has finished: the spinner is hidden and the playing animation shown,
                    // both by posts.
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
                    // Clears every overlay on the tile; resetLastStatus and errorStatusView both
                    // send this code.
                    case STATE_RESET_LAST_PLAYING:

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
                        holder.mLottiePlaying.setVisibility(View.GONE);
                        break;

                    // Dims the cover to 120 of 255 alpha; STATE_GONE_SHADOW restores the full 255.
                    case STATE_SHADOW:
                        holder.mLogoFm.setImageAlpha(120);
                        break;
                    case STATE_GONE_SHADOW:
                        holder.mLogoFm.setImageAlpha(255);
                        break;

                }
            }
            }

        }
    }

    /**
     * Marks pos as the current tile, loading and not paused, so a later full bind shows the
     * spinner there as well.
     */
    public void loadLottieAnim(int pos) {
        Log.d(TAG, "loadLottieAnim: " + pos);
        mCurrentPlayingPos = pos;
        mIsLoading = true;
        mIsPause = false;
        notifyItemChanged(pos, STATE_LOADING);
    }

    /**
     * Ends loading at pos by clearing mIsLoading and sending STATE_COMPLETE, which hides the
     * spinner and shows the playing animation. mIsPause is left as it was.
     */
    public void pauseLottieAnim(int pos) {
        mCurrentPlayingPos = pos;
        mIsLoading = false;
        notifyItemChanged(pos, STATE_COMPLETE);

    }

    /**
     * Sets mCurrentPlayingPos to -1, so no tile shows status on a full rebind, and clears the
     * overlays at pos now.
     */
    public void errorStatusView(int pos) {
        mCurrentPlayingPos = -1;
        mIsLoading = false;
        notifyItemChanged(pos, STATE_RESET_LAST_PLAYING);
    }

    /**
     * Records the paused state so a full rebind of pos also shows the pause icon.
     */
    public void showPauseIcon(int pos) {
        mIsPause = true;
        mCurrentPlayingPos = pos;

        notifyItemChanged(pos, STATE_PAUSE);
    }

    /**
     * Returns pos to playing; STATE_PLAY reveals the animation only if the spinner is hidden.
     */
    public void gonePauseIcon(int pos) {
        mIsPause = false;
        mCurrentPlayingPos = pos;
        notifyItemChanged(pos, STATE_PLAY);

    }

    /**
     * Clears the overlays at pos and stores it in mLastPlayingPos, leaving mCurrentPlayingPos,
     * mIsLoading and mIsPause as they are. If pos is still the current tile, a later full bind
     * restores its status.
     */
    public void resetLastStatus(int pos) {
        mLastPlayingPos = pos;
        notifyItemChanged(pos, STATE_RESET_LAST_PLAYING);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setOnFmFocusChangeListener(FmFocusChangeListener listener) {
        mFmFocusChangeListener = listener;
    }

    /**
     * Sets the current tile without notifying, so the change shows only when tiles are next bound
     * in full.
     */
    public void setCurrentPos(int currentPos) {

        mCurrentPlayingPos = currentPos;
    }

    /**
     * Affects only later focus gains; a title that is already scrolling is not stopped here.
     */
    public void setClearFocus(boolean clearFocus) {
        mClearFocus = clearFocus;
    }

    public interface FmFocusChangeListener {

        void fmFocusChange(int position, boolean hasFocus, RelativeLayout parent);

        void itemClick(int pos);
    }
}

/*
 * Shows one page of video results as a horizontal RecyclerView and relays its touch and adapter
 * events to one KeyDownRefresh listener. setNetData sets up the RecyclerView. It must run before
 * getNeedSelectedPos, setIsFirstTime or setTagGone do anything, because they skip their work while
 * the RecyclerView is unset. The listener is read when each event fires, so it may be set before
 * or after the data. Selection and index-label changes act on the item views currently attached,
 * not on adapter positions.
 */
package com.obbetia.angel.voice.video.exactlysearchvideov2;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.video.bean.VideoListDetail;

import java.util.ArrayList;
import java.util.List;

public class VideoExactlyRvV2 extends LinearLayout {

    private final Context mContext;
    private View view;

    private RecyclerView mRecyclerView;
    /**
     * The adapter is handed this same list, so the list is cleared and refilled rather than
     * replaced.
     */
    private List<VideoListDetail> mList = new ArrayList<>();
    private VideoExactlyAdapterV2 mAdapter;
    private final int index;

    private KeyDownRefresh keyDownRefresh;
    private static final String TAG = VideoExactlyRvV2.class.getSimpleName();

    public List<VideoListDetail> getNetData() {
        return mList;
    }

    public VideoExactlyRvV2(Context context, int index) {
        super(context);
        mContext = context;
        this.index = index;
        init(context);
    }

    private void init(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.video_exactly_fragment, this);
    }

    public void setNetData(List<VideoListDetail> netData, boolean isLast, int pos, int sum) {
        Log.d(TAG, "setNetData: pos" + pos);
        // Clearing first makes repeated calls replace the page instead of appending to it; netData
        // itself is not kept.
        mList.clear();
        mList.addAll(netData);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_fragment);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // A new adapter is built on every call and receives isLast and sum; pos is only logged.
        mAdapter = new VideoExactlyAdapterV2(mContext, mList, index, isLast, sum);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (keyDownRefresh != null) {
                    keyDownRefresh.onTtsRefresh();
                }
                // Returning false leaves the touch to the RecyclerView, so scrolling still works
                // after the listener is told.
                return false;
            }
        });
        mAdapter.setOnItemClickListener(new VideoExactlyAdapterV2.ItemFocusChange() {
            @Override
            public void onTtsRefresh() {
                if (keyDownRefresh != null) {
                    keyDownRefresh.onTtsRefresh();
                }
            }

            @Override
            public void itemClick(int position, VideoExactlyVHV2 viewHolder, String cp, String album, int index, boolean first) {
                if (keyDownRefresh != null) {
                    keyDownRefresh.rvItemClick(position, viewHolder, cp, album, index, first);
                }
            }

            @Override
            public void pageNext(int position) {
                if (keyDownRefresh != null) {
                    keyDownRefresh.pageNext(position);
                }
            }

            @Override
            public void pagePre(int position) {
                if (keyDownRefresh != null) {
                    keyDownRefresh.pagePre(position);
                }
            }

            @Override
            public void refreshIndexView(int position, List<VideoExactlyVHV2> list) {
                // Hides the index label on each non-null holder in the given list.
                for (VideoExactlyVHV2 mVh : list) {
                    if (mVh != null) {
                        if (mVh.mTvIndex.getVisibility() == View.VISIBLE) {
                            mVh.mTvIndex.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    public void getNeedSelectedPos(int pos) {
        if (mRecyclerView != null) {
            // Posting defers the lookup until after pending layout, so the children for a just-set
            // adapter can be attached by then.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "run::" + pos);
                    // pos is 1-based: with 5 items, pos 5 passes and maps to child 4, and pos 6 is
                    // rejected. pos 0 gives index -1, for which getChildAt returns null, so the
                    // method stops.
                    if (pos < mList.size() + 1) {
                        // The item root must be a FrameLayout or this cast throws; the index
                        // counts attached children only.
                        FrameLayout mChildViewHolder = (FrameLayout) mRecyclerView.getChildAt(pos - 1);
                        if (mChildViewHolder == null) {
                            return;
                        }
                        // Focusability is set before requestFocus so the focus call can succeed;
                        // the click then runs the item's own click handling.
                        mChildViewHolder.setFocusable(true);
                        mChildViewHolder.requestFocus();
                        mChildViewHolder.performClick();
                    }
                }
            });

        }
    }

    public void setOnKeyDownRefreshListener(KeyDownRefresh refreshListener) {
        keyDownRefresh = refreshListener;
    }

    public void setIsFirstTime() {
        if (mRecyclerView != null) {
            // Shows the index label on each attached item view; every child must belong to a
            // VideoExactlyVHV2 or the cast throws.
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                View child = mRecyclerView.getChildAt(i);
                VideoExactlyVHV2 mVhH263V2 = (VideoExactlyVHV2) mRecyclerView.getChildViewHolder(child);
                mVhH263V2.mTvIndex.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTagGone() {
        if (mRecyclerView != null) {
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                View child = mRecyclerView.getChildAt(i);
                VideoExactlyVHV2 mVhH263V2 = (VideoExactlyVHV2) mRecyclerView.getChildViewHolder(child);
                mVhH263V2.mTvIndex.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every forward in this class checks the listener for null, so registering one is optional.
     */
    public interface KeyDownRefresh {
        void onTtsRefresh();

        void rvItemClick(int position, VideoExactlyVHV2 viewHolder, String cp, String albumCode, int indexCode, boolean first);

        void pageNext(int lastCount);

        void pagePre(int firstCount);
    }
}

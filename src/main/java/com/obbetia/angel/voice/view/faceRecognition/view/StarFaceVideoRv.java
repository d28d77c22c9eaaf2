/*
 * Shows one page of videos as a three-column grid and passes the grid adapter's focus, click,
 * paging and key events on to two listeners set by the owner. The layout is inflated into this
 * view at construction. The RecyclerView, its layout manager and the adapter are only looked up
 * and created in setNetData, so setTagIsShow and setOnFocus do nothing until setNetData has run.
 * The listener fields are read each time an event fires, so they may be set before or after
 * setNetData.
 */
package com.obbetia.angel.voice.view.faceRecognition.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.video.VideoDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class StarFaceVideoRv extends LinearLayout {

    private static final String TAG = StarFaceVideoRv.class.getSimpleName();
    private View view;
    private RecyclerView mRecyclerView;
    /**
     * Items of this page. setNetData refills this same list object and hands it to the adapter,
     * and getNetData returns it directly rather than a copy.
     */
    private List<VideoDetailInfo> mList = new ArrayList<>();
    private StarFaceVideoAdapter mAdapter;
    private final Context mContext;
    private final int index;
    private KeyDownRefresh keyDownRefresh;
    private KeyUpListener keyUpListener;

    public StarFaceVideoRv(Context context, int index) {
        super(context);
        this.mContext = context;
        this.index = index;
        init(context);
    }

    private void init(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.video_exactly_fragment, this);
    }

    public List<VideoDetailInfo> getNetData() {
        return mList;
    }

    /**
     * @param showTag     是否显示index角标
     */
    public void setNetData(List<VideoDetailInfo> data, boolean focus, int newPosition, int totalPage, boolean showTag) {
        Log.d(TAG, "setNetData: pos" + newPosition);
        mList.clear();
        mList.addAll(data);
        // Each call builds a new layout manager and adapter that replace the previous ones, so the
        // grid starts again from the data just copied in.
        mRecyclerView = view.findViewById(R.id.rv_fragment);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new StarFaceVideoAdapter(mContext, mList, index, focus, totalPage, showTag);
        mRecyclerView.setAdapter(mAdapter);

        // Each callback is forwarded only when keyDownRefresh is set; otherwise the event is
        // dropped.
        mAdapter.setOnItemClickListener(new StarFaceVideoAdapter.ItemFocusChange() {
            @Override
            public void onTtsRefresh() {
                if (keyDownRefresh != null) {
                    keyDownRefresh.onTtsRefresh();
                }
            }

            @Override
            public void itemClick(int pos, StarFaceVideoVH holder, int dataSize) {
                if (keyDownRefresh != null) {
                    keyDownRefresh.rvItemClick(pos, holder, dataSize);
                }
            }

            @Override
            public void pageNext(int pos) {
                if (keyDownRefresh != null) {
                    keyDownRefresh.pageNext(pos);
                }
            }

            @Override
            public void pagePre(int pos) {
                if (keyDownRefresh != null) {
                    keyDownRefresh.pagePre(pos);
                }
            }

            @Override
            public void refreshIndexView(int selectIndex, List<StarFaceVideoVH> mVideoVH) {
                // Hides the index badge on each holder in the given list that shows both its text
                // and image badge; null entries and holders with only one badge visible are left
                // alone.
                for (StarFaceVideoVH vh : mVideoVH) {
                    if (vh != null && vh.mTvIndex.getVisibility() == View.VISIBLE && vh.mIvIndex.getVisibility() == View.VISIBLE) {
                        vh.mTvIndex.setVisibility(GONE);
                        vh.mIvIndex.setVisibility(GONE);
                    }
                }
            }
        });
        // The key-up result goes back to the adapter; with no listener the key is reported as not
        // handled.
        mAdapter.setOnItemKeyListener(new StarFaceVideoAdapter.ItemKeyChange() {
            @Override
            public boolean onKeyUp(int pos) {
                if (keyUpListener != null) {
                    return keyUpListener.onKeyUp(pos);
                }
                return false;
            }
        });
    }

    public void setOnKeyDownRefreshListener(KeyDownRefresh listen) {
        this.keyDownRefresh = listen;
    }

    public void setOnKeyDownListener(KeyUpListener keyUpListener) {
        this.keyUpListener = keyUpListener;
    }

    public interface KeyDownRefresh {
        void onTtsRefresh();

        void rvItemClick(int pos, StarFaceVideoVH holder, int dataSize);

        void pageNext(int pos);

        void pagePre(int pos);
    }

    public interface KeyUpListener {
        boolean onKeyUp(int pos);
    }

    //设置角标是否展示
    public void setTagIsShow(boolean isShow) {
        // Only children currently attached to the RecyclerView change, and the cast requires every
        // holder to be a StarFaceVideoVH.
        if (mRecyclerView != null) {
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                View child = mRecyclerView.getChildAt(i);
                StarFaceVideoVH vh = (StarFaceVideoVH) mRecyclerView.getChildViewHolder(child);
                if (isShow) {
                    vh.mIvIndex.setVisibility(View.VISIBLE);
                    vh.mTvIndex.setVisibility(View.VISIBLE);
                } else {
                    vh.mIvIndex.setVisibility(View.GONE);
                    vh.mTvIndex.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * @param newPosition                     下一页条目焦点选择
     * @param directSetFocus                  是否直接播放
     * */
    public void setOnFocus(int newPosition, boolean directSetFocus) {
        Log.d(TAG, "setOnfocus: " + newPosition);
        if (mRecyclerView != null) {
            // Posted so it runs later on the UI thread rather than at once, which gives a freshly
            // set adapter the chance to lay out its children first.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "run::"+newPosition);
                    // newPosition counts from 1: it must be at most the item count and maps to
                    // child index newPosition - 1, so 3 selects child 2. A value of 0 gives index
                    // -1, for which getChildAt returns null. The cast requires each item's root
                    // view to be a FrameLayout.
                    if (newPosition < mList.size() + 1) {
                        FrameLayout itemView = (FrameLayout) mRecyclerView.getChildAt(newPosition - 1);
                        if (itemView != null) {
                            itemView.setFocusable(true);
                            itemView.requestFocus();
                            // With directSetFocus the item is also clicked, which runs its click
                            // handler as a user selection would.
                            if (directSetFocus) {
                                itemView.performClick();
                            }
                        }
                    }
                }
            });
        }
    }
}

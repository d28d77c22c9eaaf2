/*
 * Pages a list of alarms four at a time. Each page item holds a horizontal inner RecyclerView, and
 * its AlarmClockListAdapter receives that page's slice. getItemCount rounds the page count up, and
 * onBindViewHolder builds the slice in mPageList before passing it to refreshList. An item
 * animator renumbers the visible index labels whenever an animation ends. A Boolean payload sent
 * through refreshIndexView only toggles the index badges. setData replaces the list without
 * notifying, so callers must trigger the refresh.
 */
package com.obbetia.angel.voice.alarmclock.view;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.alarmclock.AlarmClock;
import com.obbetia.angel.voice.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class AlarmViewPagerAdapter extends RecyclerView.Adapter<AlarmViewPagerAdapter.MyViewHolder> {
    private static final String TAG = "AlarmViewPagerAdapter";
    /**
     * This is the full alarm list, copied into the adapter's own list so that later changes to the
     * caller's list do not reach it.
     */
    private List<AlarmClock> mList = new ArrayList<>();
    /**
     * One buffer is reused for every page: each full bind clears and refills it before passing it
     * to refreshList.
     */
    private List<AlarmClock> mPageList = new CopyOnWriteArrayList<>();

    public AlarmViewPagerAdapter(List<AlarmClock> list) {
        mList.addAll(list);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pager, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        Log.d(TAG, "onBindViewHolder: " + position);
        mPageList.clear();
        // The last page takes the remainder. For example, 10 alarms make 3 pages and page 2 copies
        // indices 8 and 9. Every other page copies exactly four items, from position*4 to
        // position*4+3.
        if (position == (getItemCount() - 1)) {
            for (int i = position * 4; i < mList.size(); i++)
                mPageList.add(mList.get(i));
        } else {
            for (int i = position * 4; i < position * 4 + 4; i++)
                mPageList.add(mList.get(i));
        }

        // Each holder gets its adapter, horizontal layout manager, 9dp decoration and animator
        // only once. A recycled holder keeps them and only receives new data, so the decorations
        // do not stack.
        if (holder.recyclerView.getAdapter() == null) {
            AlarmClockListAdapter alarmClockListAdapter = new AlarmClockListAdapter();
            holder.recyclerView.setAdapter(alarmClockListAdapter);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(holder.recyclerView.getContext());
            ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
            AlarmViewPagerAdapter.SpacesItemDecoration decoration = new AlarmViewPagerAdapter.SpacesItemDecoration(DensityUtil.dip2px(holder.recyclerView.getContext(), 9));
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.recyclerView.addItemDecoration(decoration);
            holder.recyclerView.setItemAnimator(createItemAnimator(holder));
        }

        ((AlarmClockListAdapter) holder.recyclerView.getAdapter()).refreshList(position, mPageList);

    }


    /**
     * The holder's current page is read when an animation ends, so a recycled holder renumbers for
     * the page it shows now. NO_POSITION means the holder is no longer bound, and then nothing is
     * renumbered.
     */
    private DefaultItemAnimator createItemAnimator(@NonNull final MyViewHolder holder) {
        return new DefaultItemAnimator() {
            @Override
            public void onAnimationFinished(@NonNull RecyclerView.ViewHolder viewHolder) {
                Log.d(TAG, "onAnimationFinished: ");
                int page = holder.getAdapterPosition();
                if (page != RecyclerView.NO_POSITION) {
                    refreshIndex(page, holder.recyclerView);
                }
            }
        };
    }

    @Override
    public void onViewAttachedToWindow(@NonNull MyViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The animator is removed on detach and restored here, so animations that finish while the
        // page is off screen do not call refreshIndex.
        if (holder.recyclerView.getItemAnimator() == null) {
            holder.recyclerView.setItemAnimator(createItemAnimator(holder));
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MyViewHolder holder) {
        holder.recyclerView.setItemAnimator(null);
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Labels are 1-based across all pages. For example, page 1, child index 2 gets 4 + 3 = 7. A
     * label is written only when its text differs.
     */
    private void refreshIndex(int position, RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            AlarmClockListAdapter.MyViewHolder viewHolder = (AlarmClockListAdapter.MyViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                int pageStart = position * 4;
                int indexText = pageStart + (i + 1);
                if (!String.valueOf(indexText).equalsIgnoreCase(viewHolder.tv_index.getText().toString())) {
                    viewHolder.tv_index.setText(String.valueOf(indexText));
                }
            }

        }

    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (mList != null && mList.size() > 0) {
            // This is size/4 rounded up: 8 alarms give 2 pages and 9 give 3. An empty or null list
            // gives 0.
            size = mList.size() / 4 + (mList.size() % 4 == 0 ? 0 : 1);
        }
        return size;
    }

    /**
     * No notify call is made here.
     */
    public void setData(List<AlarmClock> mList) {
        this.mList.clear();
        this.mList.addAll(mList);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload this does a full bind. A Boolean payload shows or hides fL_index on
        // every inner holder currently bound. Any other payload type is ignored.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (payloads.get(0) instanceof Boolean) {
                boolean visibility = (boolean) payloads.get(0);
                if (holder != null) {
                    Log.d(TAG, "onBindViewHolder payload: " + visibility);
                    int childCount = holder.recyclerView.getAdapter().getItemCount();
                    for (int i = 0; i < childCount; i++) {
                        AlarmClockListAdapter.MyViewHolder viewHolder = (AlarmClockListAdapter.MyViewHolder) holder.recyclerView.findViewHolderForAdapterPosition(i);
                        if (viewHolder != null) {
                            viewHolder.fL_index.setVisibility(visibility ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            }
        }
    }

    public void refreshIndexView(boolean visibility, int position) {
        Log.d(TAG, "refreshIndexView: " + visibility);
        // The Boolean is passed as the payload, so this takes the partial-bind path above instead
        // of a full rebind.
        notifyItemChanged(position, visibility);
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public MyViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }

    /**
     * Puts a left gap before every item, including the first.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
        }
    }
}

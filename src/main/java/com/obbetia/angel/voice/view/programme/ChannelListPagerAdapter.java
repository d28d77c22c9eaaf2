/*
 * Splits a flat channel list into pages of six, one page per pager item, and shows each page as a
 * three-column grid run by a nested ChannelListAdapter. getItemCount gives the page count.
 * onBindViewHolder copies its page's slice into a reused buffer and hands it to the nested
 * adapter. Channels come in through the constructor or setChannelListDate.
 */
package com.obbetia.angel.voice.view.programme;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.ai.ourex.nlu.message.responese.tvlive.GetChannelList;
import com.obbetia.angel.voice.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelListPagerAdapter extends RecyclerView.Adapter<ChannelListPagerAdapter.ProgrammeViewHolder> {
    private static final String TAG = ChannelListAdapter.class.getSimpleName();
    private List<GetChannelList.ChannelItem> mChannelList = new ArrayList<>();
    /**
     * Buffer for the page being bound, reused on every bind. This works because
     * ChannelListAdapter.refreshList copies it into the nested adapter's own list.
     */
    private List<GetChannelList.ChannelItem> channelPageList = new ArrayList<>();

    private GetChannelList channelList;


    public ChannelListPagerAdapter(List<GetChannelList.ChannelItem> channelItemList) {
        this.mChannelList.addAll(channelItemList);
    }

    @NonNull
    @Override
    public ProgrammeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProgrammeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_view_pager, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProgrammeViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: CHANNEL_LIST");

        channelPageList.clear();
        // Index of the page's first channel; for example, page 2 starts at 12.
        int ListCurPage = position * 6;

        // The last page may hold fewer than six. With 14 channels, page 2 takes items 12 and 13
        // instead of reading up to 17.
        if(position == getItemCount()-1) {
            for(int i = ListCurPage; i < mChannelList.size(); i++) {
                channelPageList.add(mChannelList.get(i));
            }

        } else {
            for(int i = ListCurPage; i < (position+1)*6; i++) {
                channelPageList.add(mChannelList.get(i));
            }
        }

        // The adapter and the three-column grid are set up once per holder. Later binds of a
        // recycled holder only refill the existing adapter.
        if(holder.recyclerView.getAdapter() == null) {
            ChannelListAdapter channelListAdapter = new ChannelListAdapter();
            holder.recyclerView.setAdapter(channelListAdapter);
            GridLayoutManager layoutManager = new GridLayoutManager(holder.recyclerView.getContext(), 3);
            holder.recyclerView.setLayoutManager(layoutManager);
        }
        ((ChannelListAdapter)holder.recyclerView.getAdapter()).refreshList(channelPageList);
    }

    @Override
    public int getItemCount() {
        // Size divided by six, rounded up: 14 channels give 2 + 1 = 3 pages. An empty list gives
        // none.
        return mChannelList != null && mChannelList.size() > 0 ? (mChannelList.size()/6 +(mChannelList.size()%6 != 0 ? 1 : 0)) : 0;
    }

    public void setChannelListDate(List<GetChannelList.ChannelItem> list) {
        Log.d(TAG, "setChannelListDate: ");
        // Replaces the channels without notifying observers, so pages change only on the next
        // notify or rebind.
        mChannelList.clear();
        mChannelList.addAll(list);
    }


    class ProgrammeViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public ProgrammeViewHolder(@NonNull View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.channel_vp_recyclerview);
        }
    }
}

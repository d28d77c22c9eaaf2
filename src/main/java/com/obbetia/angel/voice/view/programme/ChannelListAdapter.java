/*
 * Shows a list of channel items, each row showing the channel and its time. The whole list is
 * replaced through refreshList. The adapter keeps its own list, so later changes to the caller's
 * list do not reach the rows.
 */
package com.obbetia.angel.voice.view.programme;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.ai.ourex.nlu.message.responese.tvlive.GetChannelList;
import com.obbetia.angel.voice.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.ChannelListViewHolder> {
    private static final String TAG = ChannelListAdapter.class.getSimpleName();
    /**
     * The adapter owns this list. It starts empty, so getItemCount returns 0 until the first
     * refresh.
     */
    private List<GetChannelList.ChannelItem> mList= new ArrayList<>();


    @NonNull
    @Override
    public ChannelListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChannelListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.programme_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelListViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: position: " + position);
        GetChannelList.ChannelItem item = mList.get(position);

        holder.channelTitle.setText(item.getChannel());
        holder.channelTime.setText(item.getTime());
    }

    @Override
    public int getItemCount() {
        return mList == null?0:mList.size();
    }

    public void refreshList(List<GetChannelList.ChannelItem> list) {
        Log.d(TAG, "refreshList: "+list.toString());
        // Clearing before adding replaces the rows rather than appending to them. The whole-set
        // notify then makes every visible row bind again.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    class ChannelListViewHolder extends RecyclerView.ViewHolder {
        private TextView channelTitle;
        private TextView channelTime;
        public ChannelListViewHolder(@NonNull View itemView) {
            super(itemView);

            channelTitle = itemView.findViewById(R.id.channel_name);
            channelTime = itemView.findViewById(R.id.program_time);
        }
    }
}

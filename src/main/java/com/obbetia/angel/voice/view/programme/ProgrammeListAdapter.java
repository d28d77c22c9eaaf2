/*
 * Lists programme items as rows of time and name, highlighting only the first row of the first
 * page when that item is live. refreshList sets the rows and the first-page flag together.
 * onBindViewHolder reads both to choose between a fully opaque row with a visible marker and a
 * dimmed row with the marker hidden.
 */
package com.obbetia.angel.voice.view.programme;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.ai.ourex.nlu.message.responese.tvlive.GetProgramList;
import com.obbetia.angel.voice.R;

import java.util.ArrayList;
import java.util.List;

public class ProgrammeListAdapter extends RecyclerView.Adapter<ProgrammeListAdapter.ProgrammeListViewHolder> {
    private static final String TAG = ProgrammeListAdapter.class.getSimpleName();
    private ArrayList<GetProgramList.ProgramItem> mList = new ArrayList<>();
    /**
     * Set only by refreshList. It is false until the first refresh, so no row is highlighted
     * before then.
     */
    private boolean isFirstPage = false;


    @NonNull
    @Override
    public ProgrammeListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProgrammeListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_programme, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProgrammeListViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: position: " + position);
        GetProgramList.ProgramItem item = mList.get(position);

        // All three conditions must hold, so a live item at position 0 of a later page stays
        // dimmed.
        if (position == 0 && isFirstPage && item.isLive()) {
            holder.programmeTime.setAlpha(1f);
            holder.programmeDetail.setAlpha(1f);
            holder.programmePoint.setVisibility(View.VISIBLE);
        } else {
            holder.programmeTime.setAlpha(0.5f);
            holder.programmeDetail.setAlpha(0.5f);
            holder.programmePoint.setVisibility(View.INVISIBLE);
        }

        holder.programmeTime.setText(item.getTime());
        holder.programmeDetail.setText(item.getProgramName());
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void refreshList(List<GetProgramList.ProgramItem> list, boolean isFirstPage) {
        Log.d(TAG, "refreshList: " + list.toString());
        // The flag is stored before the notify, so the rebind sees the new value.
        this.isFirstPage = isFirstPage;
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    class ProgrammeListViewHolder extends RecyclerView.ViewHolder {
        private TextView programmeTime;
        private TextView programmeDetail;
        private ImageView programmePoint;
        public ProgrammeListViewHolder(@NonNull View itemView) {
            super(itemView);

            programmeTime = (TextView) itemView.findViewById(R.id.item_programme_time);
            programmeDetail = (TextView) itemView.findViewById(R.id.item_programme_detail);
            programmePoint = (ImageView) itemView.findViewById(R.id.item_programme_point);
        }
    }
}

/*
 * Splits a flat programme list into ViewPager2 pages of five items, each page holding a nested
 * RecyclerView that a ProgrammeListAdapter fills with that page's slice. The constructor and
 * setProgrammeListData copy the items into the adapter's own list, and setProgrammeListData leaves
 * the notify call to the caller.
 */
package com.obbetia.angel.voice.view.programme;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.ai.ourex.nlu.message.responese.tvlive.GetProgramList;
import com.obbetia.angel.voice.R;

import java.util.ArrayList;
import java.util.List;

public class ProgrammeViewPagerAdapter extends RecyclerView.Adapter<ProgrammeViewPagerAdapter.ProgrammeViewHolder> {


    private static final String TAG = ProgrammeViewPagerAdapter.class.getSimpleName();

    private ArrayList<GetProgramList.ProgramItem> mProgrammeList = new ArrayList<>();
    /**
     * Scratch buffer that is cleared and refilled on every bind, then handed to the nested
     * adapter.
     */
    private ArrayList<GetProgramList.ProgramItem> programmePageList = new ArrayList<>();

    public ProgrammeViewPagerAdapter(List<GetProgramList.ProgramItem> programmeList) {

        mProgrammeList.addAll(programmeList);
    }

    @NonNull
    @Override
    public ProgrammeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.programme_view_pager, parent, false);
        return new ProgrammeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgrammeViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: PROGRAMME_LIST");

        programmePageList.clear();

        //当前加载的是最后一页，每页5条
        if (position == getItemCount() - 1) {
            for (int i = position * 5; i < mProgrammeList.size(); i++) {
                programmePageList.add(mProgrammeList.get(i));
            }
        } else {
            for (int i = position * 5; i < (position + 1) * 5; i++) {
                programmePageList.add(mProgrammeList.get(i));
            }
        }

        // The nested adapter and layout manager are created once per holder; a recycled holder
        // only gets new data.
        if (holder.recyclerView.getAdapter() == null) {
            ProgrammeListAdapter programmeListAdapter = new ProgrammeListAdapter();

            holder.recyclerView.setAdapter(programmeListAdapter);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.recyclerView.getContext()));

        }
        // Passes true only for the first page.
        if (position == 0) {
            ((ProgrammeListAdapter) holder.recyclerView.getAdapter()).refreshList(programmePageList, true);
        } else {
            ((ProgrammeListAdapter) holder.recyclerView.getAdapter()).refreshList(programmePageList, false);
        }
    }

    @Override
    public int getItemCount() {

        if (null != mProgrammeList && mProgrammeList.size() > 0) {
            return mProgrammeList.size() / 5 + (mProgrammeList.size()%5 != 0?1:0);
        } else {
            return 0;
        }
    }

    /**
     * Replaces the copied list without notifying; refreshProgramListData calls
     * notifyDataSetChanged afterwards.
     */
    public void setProgrammeListData(List<GetProgramList.ProgramItem> programList) {
        Log.d(TAG, "setProgrammeListData: " + programList.size());
        mProgrammeList.clear();
        mProgrammeList.addAll(programList);
    }

    class ProgrammeViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        public ProgrammeViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.programmer_vp_recyclerview);
        }
    }
}

/*
 * Adapter for the left list of question types. Each row shows a type name, drawn white and bold
 * while focused or selected and in the bg_white_60 colour otherwise. Each focus change of a row
 * goes to the registered listener with its position and view before the row restyles. This lets
 * the listener set the row's selected state first.
 */
package com.obbetia.angel.voice.home.commonquestion;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.home.bean.CommonQuestion;

import java.util.ArrayList;
import java.util.List;

public class QuestionNameListAdapter extends RecyclerView.Adapter<QuestionNameListAdapter.QuestionNameListViewHolder> {

    private static final String TAG = QuestionNameListAdapter.class.getSimpleName();

    Context mContext;
    onItemFocusChange onItemFocusChange;
    private List<CommonQuestion> mList = new ArrayList<>();

    /**
     * Callback for row focus changes; position is the adapter position captured when the row was
     * bound.
     */
    interface onItemFocusChange {
        public void onItemFocusChange(int position, boolean focus, View v);
    }

    public QuestionNameListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public QuestionNameListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QuestionNameListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_problem_title_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final QuestionNameListViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder: position: " + position);
        final CommonQuestion item = mList.get(position);
        holder.problemName.setText(item.getTypeName());
        // Binding restyles a recycled row from its current focus and selected state, so a reused
        // view does not keep another row's look.
        if (holder.ll.hasFocus() || holder.ll.isSelected()) {
            holder.problemName.setTextColor(0xFFFFFFFF);
            holder.problemName.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        } else {
            holder.problemName.setTextColor(mContext.getResources().getColor(R.color.bg_white_60));
            holder.problemName.setTypeface(Typeface.DEFAULT);
        }

        // The listener is replaced on each bind, so its captured position and holder match the
        // latest data bound to this row.
        holder.ll.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "onFocusChange: " + v + "  hasFocus  " + hasFocus + " position " + position);

                // The callback runs before restyling; CommonQuestionsActivity may mark v selected
                // here, which the branch below then reads.
                if (onItemFocusChange != null) {
                    onItemFocusChange.onItemFocusChange(position, hasFocus, v);
                }
                if (hasFocus) {
                    holder.problemName.setTextColor(0xFFFFFFFF);
                    holder.problemName.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                } else {
                    // A row that lost focus but is selected stays highlighted as the remembered
                    // type.
                    if (v.isSelected()){
                        holder.problemName.setTextColor(0xFFFFFFFF);
                        holder.problemName.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                    } else {
                        holder.problemName.setTextColor(mContext.getResources().getColor(R.color.bg_white_60));
                        holder.problemName.setTypeface(Typeface.DEFAULT);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class QuestionNameListViewHolder extends RecyclerView.ViewHolder {

        private TextView problemName;
        private LinearLayout ll;

        public QuestionNameListViewHolder(@NonNull View itemView) {

            super(itemView);

            problemName = itemView.findViewById(R.id.problem_name);
            ll = itemView.findViewById(R.id.ll);

        }
    }

    // 刷新集合，将新的集合放到展示的集合中
    public void refreshList(List<CommonQuestion> data) {
        Log.d(TAG, "refreshList: " + data.toString());
        // Clears and then copies, so the adapter keeps its own list; notifyDataSetChanged rebinds
        // every row, refreshing the captured positions.
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public void setonItemFocusChangeLister(onItemFocusChange onItemFocusChange) {
        this.onItemFocusChange = onItemFocusChange;
    }
}

/*
 * Binds a list of AlarmClock records to rows of a RecyclerView, one row per record. refreshList
 * copies a new list into the adapter and asks for a full rebind. onBindViewHolder then turns each
 * record's time string into an HH:mm label through DateUtil.parseTime and Calendar. It also shows
 * a 1-based index, a date text with spaces turned into slashes, and the content or a default
 * label. MyViewHolder looks up the row's views once, so binding only sets text.
 */
package com.obbetia.angel.voice.alarmclock.view;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.alarmclock.AlarmClock;
import com.obbetia.angel.voice.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AlarmClockListAdapter extends RecyclerView.Adapter<AlarmClockListAdapter.MyViewHolder> {
    private static final String TAG = "AlarmClockListAdapter";

    /**
     * Only changed in place by refreshList, which copies the caller's elements into it. Later
     * changes to the caller's list do not reach the adapter.
     */
    private List<AlarmClock> mList = new ArrayList<>();

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clock_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Any exception here, such as one from parsing the time, is only printed. The row's time,
        // date and label are then cleared so no text from a recycled holder remains.
        try {
            Log.d(TAG, "onBindViewHolder: position :" + position);
            AlarmClock alarmClock = mList.get(position);
            // Rows are numbered from 1: position 0 shows "1".
            holder.tv_index.setText(String.valueOf(position + 1));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateUtil.parseTime(alarmClock.getTime()));
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            // Pads by hand on a 24-hour clock: hour 7 and minute 5 give "07:05", and hour 14 and
            // minute 30 give "14:30".
            holder.tv_time.setText(String.format(Locale.CHINESE, "%s:%s", hour < 10 ? ("0" + hour) : hour,
                    min < 10 ? ("0" + min) : min));
            if (TextUtils.isEmpty(alarmClock.getDateDesc())){
                holder.tv_date_desc.setText("");
            }else {
                // A description such as "10 12" shows as "10/12". A null or empty one clears the
                // field so a recycled row keeps no old text.
                holder.tv_date_desc.setText(alarmClock.getDateDesc().replace(" ", "/"));
            }
            // Falls back to the fixed default label when the content is null or empty.
            holder.tv_content.setText(TextUtils.isEmpty(alarmClock.getContent())?"闹钟":alarmClock.getContent());
            holder.fL_index.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            holder.tv_time.setText("");
            holder.tv_date_desc.setText("");
            holder.tv_content.setText("");
        }
    }

    public void refreshList(int startIndex, List<AlarmClock> list) {
        Log.d(TAG, "refreshList: " + list.toString());
        mList.clear();
        mList.addAll(list);
        // Rebinds every visible row, since no per-item change is reported.
        notifyDataSetChanged();
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_index, tv_time, tv_date_desc, tv_content;
        FrameLayout fL_index;

        MyViewHolder(View itemView) {
            super(itemView);
            tv_index = itemView.findViewById(R.id.tv_index);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_date_desc = itemView.findViewById(R.id.tv_date_desc);
            tv_content = itemView.findViewById(R.id.tv_content);
            fL_index = itemView.findViewById(R.id.fL_index);
        }
    }
}

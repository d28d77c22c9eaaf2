/*
 * Holds the name label of one list row, looked up once when the row view is created so binding
 * code can set its text directly.
 */
package com.obbetia.angel.voice.voiceprint.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;

public class VoicePrintVh extends RecyclerView.ViewHolder {
    public TextView mTvName;
    public VoicePrintVh(@NonNull View itemView) {
        super(itemView);
        mTvName = itemView.findViewById(R.id.tv_name);
    }
}

/*
 * Caches the views of one radio row, each looked up once by id so an adapter can bind them
 * directly: a Lottie animation, name and time texts, and the LinearLayout around the animation.
 */
package com.obbetia.angel.voice.fm.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.view.SkyLottieView;

public class PlayerListFMVh extends RecyclerView.ViewHolder {
    public SkyLottieView mLottieRadioStation;
    public TextView mTvRadioName;
    public TextView mTvRadioTime;
    public LinearLayout mLlLottie;

    public PlayerListFMVh(@NonNull View itemView) {
        super(itemView);
        mLottieRadioStation = itemView.findViewById(R.id.lottie_radio_station);
        mTvRadioName = itemView.findViewById(R.id.tv_radio_name);
        mTvRadioTime = itemView.findViewById(R.id.tv_radio_time);
        // Field name and id differ: mLlLottie maps to ll_radio_lottie.
        mLlLottie = itemView.findViewById(R.id.ll_radio_lottie);
    }
}

/*
 * Shows the instruction page that precedes wake-word audio collection: a back arrow, a title,
 * HTML-styled description text, a back button and a start button. Back hands off to the host
 * activity's back handling. Start swaps this page for the recording page. The host must be a
 * RecordersCollectActivity, because the start handler casts to it.
 */
package com.obbetia.ai.ourex.diagnose.collect.view;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.ai.ourex.diagnose.R;
import com.obbetia.ai.ourex.diagnose.comm.view.fragment.FoundFragment;

public class CollectDescFragment extends FoundFragment implements View.OnClickListener {
    public static final String TAG = CollectDescFragment.class.getSimpleName();
    /**
     * The font tag colours part of the sentence; Html.fromHtml turns it into a coloured span.
     */
    private final static String DESC = "即将进入唤醒音频采集场景，<font color = #F26502> 需根据页面提示喊 5 遍 “小维小维” </font>，做好准备后请点击 “开始”";

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView imPageBack = view.findViewById(R.id.imPageBack);
        imPageBack.setVisibility(View.VISIBLE);
        TextView tvPageTitle = view.findViewById(R.id.tvPageTitle);
        tvPageTitle.setText(R.string.recorder_collect_text);
        TextView tv_desc = view.findViewById(R.id.tv_desc);
        // The two-argument fromHtml with a mode flag exists only from API 24 (N), so older devices
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_desc.setText(Html.fromHtml(DESC, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tv_desc.setText(Html.fromHtml(DESC));
        }
        view.findViewById(R.id.bt_last).setOnClickListener(this);

        Button bt_start = view.findViewById(R.id.bt_start);
        bt_start.setOnClickListener(this);
        // Start gets the initial focus, so a confirm key press starts at once.
        bt_start.requestFocus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.desc_colllect;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_last) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        } else if (id == R.id.bt_start) {
            Log.d(TAG, "onClick: bt_start");
            // Any other host activity type throws ClassCastException here.
            RecordersCollectActivity activity = (RecordersCollectActivity) getActivity();
            if (activity != null) {
                // Pops the top back-stack entry first, then shows the recording page with false as
                // the last argument. DataSelectFragment passes true when it opens this page.
                activity.getSupportFragmentManager().popBackStack();
                activity.showFragment(new RecordCollectFragment(), null, false);
            }
        }
    }
}

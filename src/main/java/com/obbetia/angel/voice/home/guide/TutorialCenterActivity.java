/*
 * Shows the voice tutorial menu with far-field, remote-control and applet entries, and hides the
 * first two when system properties say the device lacks that hardware. A tap reports a click
 * event, then checks the entry's precondition. For far-field that is the mic state from the voice
 * service; for the remote it is a Bluetooth property. When the check fails, a dialog is shown;
 * when it passes, goToVoiceGuide runs. goToVoiceGuide opens HomeGuideActivity only when the
 * network is up, but it speaks the guide prompt in either case. mVoiceServiceManager comes from
 * BaseVoiceActivity.
 */
package com.obbetia.angel.voice.home.guide;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.obbetia.angel.virtualangel.impl.BaseVoiceActivity;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.tvpi.TvPiActivity;
import com.obbetia.angel.voice.utils.network.NetWorkUtil;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.obbetia.framework.skysdk.properties.SkySystemProperties;
import com.obbetia.voice.tts.utils.SystemProperties;

public class TutorialCenterActivity extends BaseVoiceActivity implements TutorCenterItemLayout.onPadItemClicekerLinster {

    private static final String TAG = TutorialCenterActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorialcenter_layout);
        TutorCenterItemLayout far = findViewById(R.id.far);
        TutorCenterItemLayout near =  findViewById(R.id.near);
        TutorCenterItemLayout applets = findViewById(R.id.applets);
        // The activity is the callback for all three items, so onClicekedLinster receives
        // whichever item was tapped.
        far.setViewOnCLickLinster(this);
        near.setViewOnCLickLinster(this);
        applets.setViewOnCLickLinster(this);
        String isNear =  SkyGeneralProperties.getProperty(SkyGeneralProperties.GeneralPropKey.SUPPORT_BLE_REMOTE);
        Log.d(TAG, "isNear: "+isNear);
        // The remote entry stays visible only when the property is exactly "true"; null or any
        // other value hides it.
        if(!"true".equals(isNear)){
            near.setVisibility(View.GONE);
        }
        String isFar = SkySystemProperties.getProperty("persist.sys.builtin_mic");
        Log.d(TAG, "isFar : "+isFar);
        // The far entry is hidden when the property is null, empty or "0"; any other value, such
        // as "1", keeps it.
        if(TextUtils.isEmpty(isFar) || "0".equals(isFar)){
            far.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClicekedLinster(View v) {
        // Item ids match the layout ids because TutorCenterItemLayout passes itself to the
        // callback.
        switch (v.getId()) {
            case R.id.far:
                VoiceDataReport.postHomePageClickEvent(getApplicationContext(),"user_guide","\u8fdc\u573a\u8bed\u97f3");
                // Without a voice service manager, a far tap only reports the click event.
                if (mVoiceServiceManager != null) {
                    // getMic returns the mic state as a string: "0" is below 1 and opens the
                    // enable dialog, while "1" goes straight to the far guide.
                    String mic = mVoiceServiceManager.pipeLine("getMic","");
                    Log.d(TAG, "onClicekedLinster: far "+mic);
                    if (Integer.parseInt(mic) < 1) {  // Far-microphone not turned on
                        showFarDialog();
                    } else {
                        goToVoiceGuide(true);
                    }
                }
                break;
            case R.id.near:
                VoiceDataReport.postHomePageClickEvent(getApplicationContext(),"user_guide","\u9065\u63a7\u5668\u8bed\u97f3");
                final String hasConn = SystemProperties.get("third.get.bluetooth.rc");
                Log.d(TAG, "onClicekedLinster: "+hasConn);
                if (TextUtils.isEmpty(hasConn) || hasConn.equals("0")) {  // empty or 0: remote not connected
                    // Along with the dialog, a spoken prompt tagged "bluetooth_not_connect" is
                    // played.
                    showNearDialog();
                    if (mVoiceServiceManager != null) {
                        mVoiceServiceManager.startTtsWithParams(getString(R.string.a2t2), null, "bluetooth_not_connect");
                    }
                } else {
                    goToVoiceGuide(false);
                }
                break;
            case R.id.applets:
                VoiceDataReport.postHomePageClickEvent(getApplicationContext(),"user_guide","\u8bed\u97f3\u5c0f\u7a0b\u5e8f");
                // TvPiActivity opens only with a network connection, but the a3t2 prompt is spoken
                // either way.
                if(NetWorkUtil.isConnected(getApplicationContext())){
                    Intent intentWX = new Intent(TutorialCenterActivity.this, TvPiActivity.class);
                    intentWX.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentWX);
                }
                if (mVoiceServiceManager != null) {
                    mVoiceServiceManager.startTtsWithParams(getString(R.string.a3t2), null, "guide_wechat_prog");
                }
                break;
        }
    }

    // far-microphone switched off
    private void showFarDialog(){
        try {
            // Back or a touch outside closes the dialog without changing the mic setting.
            final Dialog dialog = new Dialog(TutorialCenterActivity.this, R.style.notify_custom_dialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.dialog_far_tutor);
            Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
            Button btn_confirm = dialog.findViewById(R.id.btn_confirm);
            // Confirm takes focus first, so the remote's OK key presses it by default.
            btn_confirm.requestFocus();
            btn_cancel.setOnClickListener((v)->{
                dialog.dismiss();
            });

            btn_confirm.setOnClickListener((v)->{
                // open far-microphone switch
                mVoiceServiceManager.pipeLine("setMic","1");
                SkySpUtils.setMicSwitch(true);
                dialog.dismiss();
                goToVoiceGuide(true);
            });
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            // The dialog is centred, with the content behind it dimmed by 60%.
            layoutParams.dimAmount = 0.6f;
            window.setAttributes(layoutParams);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            // Any exception while building or showing the dialog is printed, and no dialog
            // appears.
            e.printStackTrace();
        }
    }
    // remote control exist,but not connected
    private void showNearDialog(){
        try {
            final Dialog dialog = new Dialog(TutorialCenterActivity.this, R.style.notify_custom_dialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.dialog_near_tutor);
            Button btn_confirm = dialog.findViewById(R.id.btn_confirm);
            btn_confirm.setOnClickListener((v)->{
                // to check again
                final String conn = SystemProperties.get("third.get.bluetooth.rc");
                Log.d(TAG, "onClicekedLinster: "+conn);
                if (!TextUtils.isEmpty(conn) && !conn.equals("0")){
                    goToVoiceGuide(false);
                }
                dialog.dismiss();
            });
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.dimAmount = 0.6f;
            window.setAttributes(layoutParams);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The guide screen reads the isFar extra: 1 for far-field, 0 for the remote.
     */
    private void goToVoiceGuide(boolean far){
        if(NetWorkUtil.isConnected(getApplicationContext())){
            Intent intentNet = new Intent(TutorialCenterActivity.this, HomeGuideActivity.class);
            if(far){
                intentNet.putExtra("isFar", 1);
            }else{
                intentNet.putExtra("isFar", 0);
            }
            // NEW_TASK is added to the intent before it is started.
            intentNet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentNet);
        }
        // This runs even when no network was found and no screen was opened; far speaks f2t1 and
        // near speaks n2t1, both with the tag "guide_f2".
        if (far) {  // far
            if (mVoiceServiceManager != null) {
                String text = getString(R.string.f2t1);
                mVoiceServiceManager.startTtsWithParams(text, null, "guide_f2");
            }
        } else {   // near
            if (mVoiceServiceManager != null) {
                String text = getString(R.string.n2t1);
                mVoiceServiceManager.startTtsWithParams(text, null, "guide_f2");
            }
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        // Each time the menu comes back to the front, for example on return from a guide, any
        // speech still playing is stopped with this tag, and a launch event is reported.
        if(mVoiceServiceManager != null&&mVoiceServiceManager.isSpeaking()){
            Log.d(TAG, "onResume: mVoiceServiceManager isSpeaking");
            mVoiceServiceManager.stopTts("stop_finish_guide");
        }
        VoiceDataReport.postHomePageLaunchEvent(getApplicationContext(),"user_guide");
    }
}

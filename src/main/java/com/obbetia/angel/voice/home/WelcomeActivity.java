/*
 * Launch screen that either refuses to start or forwards to SettingHomeActivity. When SysUtils
 * reports voice as disabled, it shows a DisableDialog and finishes at once. Otherwise it starts
 * the settings activity by explicit component and schedules its own finish 50 ms later through
 * mHandler. onDestroy clears the handler queue.
 */
package com.obbetia.angel.voice.home;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.view.DisableDialog;

public class WelcomeActivity extends AppCompatActivity {

    private static final String TAG = WelcomeActivity.class.getSimpleName();

    /**
     * Message code for the delayed self-finish posted in onCreate.
     */
    public static final int APP_LUNCH=1001;

    @SuppressLint("HandlerLeak")
    private Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other code are ignored.
            if(msg.what==APP_LUNCH)
            {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            Log.d(TAG, "onCreate: ");
            setContentView(R.layout.activity_guide);
            if ( !SysUtils.isVoiceEnable(getApplicationContext())){
                // Built with the application context and reused if already set; finish() follows
                // right after showing it.
                if (mDisableDialog == null) {
                    mDisableDialog = new DisableDialog(getApplicationContext());
                }
                mDisableDialog.showDisableDialog();
                finish();
                return;
            }
            Intent componentIntent = new Intent();
            componentIntent.setComponent(new ComponentName(
                    "com.obbetia.angel.voice",
                    "com.obbetia.angel.voice.home.SettingHomeActivity"));
            startActivity(componentIntent);
            // Closes this activity 50 ms after the start call via APP_LUNCH rather than finishing
            // immediately.
            mHandler.sendEmptyMessageDelayed(APP_LUNCH,50);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private DisableDialog mDisableDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Drops a pending APP_LUNCH, so finish() is not called after destruction.
        mHandler.removeCallbacksAndMessages(null);

    }
}

/*
 * Runs a spoken first-use voice tutorial in a far-field or near-field variant, chosen by the isFar
 * extra. On create it switches off the other voice channel by broadcast, closes guide input and
 * arms a two-minute no-action reminder. Speech results arrive through onPipeCallback: a result of
 * 1 shows and speaks the recognised content, and once that finishes the guide ends on the finish
 * page. Misses and non-network errors go through missNlpEntry, which steps from a retry prompt to
 * a last prompt to closing. onTtsDone routes each utterance id to reopen input or end the guide,
 * and recoverVoiceSwitch restores the switches and finishes.
 */
package com.obbetia.angel.voice.home.guide;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbetia.angel.virtualangel.impl.BaseVoiceActivity;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.bean.PipeData;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.network.NetWorkUtil;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

public class HomeGuideActivity extends BaseVoiceActivity {

    private static final String TAG = HomeGuideActivity.class.getSimpleName();

    RelativeLayout rr;
    TextView nlp, asr;
    ImageView xiao_wei;

    /**
     * onCreate overwrites this from the isFar extra, which defaults to 0 there. 1 selects far and
     * 0 selects near.
     */
    int property = 1; //默认为far
    /**
     * Counts misses for the life of the page and is never reset. 1 plays the first retry prompt, 2
     * plays the last prompt, and 3 or more closes the guide.
     */
    int errorIndex = 0;
    /**
     * Id of the most recently started utterance, passed to stopTts in recoverVoiceSwitch.
     */
    String lastTts = "guide_f2";

    private static final int REMIND_NO_ACTION = 0x402;
    private PowerManager.WakeLock mWakeLock = null;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "handleMessage: " + msg);
            // The reminder fires once. Nothing here re-posts it, and onKeyDown and onTtsDone only
            // re-post it while a message is still pending, so after it fires it is not armed
            // again.
            if (msg.what == REMIND_NO_ACTION) {
                ttsNoAction();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (property == 1) {
            enableNear(false);
            Log.d(TAG, "onResume: enableNear ");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        try {
            property = getIntent().getIntExtra("isFar", 0);
            Log.d(TAG, "getIntentData: property >> " + property);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each mode switches off the opposite channel, and recoverVoiceSwitch turns that same
        // channel back on. A value other than 0 or 1 sets no layout, so the view lookups in
        // initview return null.
        if (property == 1) {
            setContentView(R.layout.home_voice_guide_layout_far);
            enableNear(false);
        } else if (property == 0) {
            setContentView(R.layout.home_voice_guide_layout_near);
            enableFar(false);
        }
        initview();
        // Input stays closed until an utterance that onTtsDone treats as reopening input finishes.
        enableVoice(false);
        // 120 * 1000 ms gives two minutes without activity before ttsNoAction speaks a reminder.
        mHandler.sendEmptyMessageDelayed(REMIND_NO_ACTION, 120 * 1000);
    }

    private void initview() {
        rr = findViewById(R.id.rr);
        nlp = findViewById(R.id.nlp);
        asr = findViewById(R.id.asr);
        xiao_wei = findViewById(R.id.icon_xiaowei);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "--onStart--");
        // Taken once per start. onStop releases it and clears the field, so the next onStart takes
        // a new one. It is held only when either screensaver property is set.
        if (mWakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            if (SkyGeneralProperties.getBoolProperty(SkyGeneralProperties.GeneralPropKey.SUPPORT_SCREENSAVER.toString())
                    || SkyGeneralProperties.getBoolProperty(SkyGeneralProperties.GeneralPropKey.NEED_SCREENSAVER.toString())) {
                mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ON_AFTER_RELEASE, TAG);
                if (mWakeLock != null) {
                    mWakeLock.acquire();
                }
            }
        }
    }

    @Override
    public void onPipeCallback(String pipeInfo) {
        try {
            Log.d(TAG, "onPipeCallback: " + pipeInfo);
            PipeData pipeData = GsonUtil.getGson().fromJson(pipeInfo, PipeData.class);

            // Messages with any other key skip the guide logic and only reach the superclass call
            // below. The data field is itself a JSON string, and it must contain both result and
            // content or nothing happens.
            if (pipeData != null && "turnonGuide".equals(pipeData.getKey())) {
                String json = pipeData.getData();
                JsonParser parser = new JsonParser();
                JsonObject obj = parser.parse(json).getAsJsonObject();
                if (obj.has("result") && obj.has("content")) {
                    String result = obj.get("result").getAsString();
                    String content = obj.get("content").getAsString();


                    // Any result other than 1 counts as a miss. Example: after one earlier miss
                    // errorIndex is 1, so this miss makes it 2 and plays the last prompt.
                    if ("1".equals(result)) {
                        Log.d(TAG, "onPipeCallback: result 1");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (xiao_wei != null && nlp != null) {
                                    xiao_wei.setVisibility(View.VISIBLE);
                                    nlp.setVisibility(View.VISIBLE);
                                    nlp.setText(content);
                                }
                            }
                        });

                        if (mVoiceServiceManager != null) {
                            // The guide_nlp id makes onTtsDone end the guide on the finish page
                            // once this reply has been spoken.
                            mVoiceServiceManager.startTtsWithParams(content, null, "guide_nlp");
                            enableVoice(false);
                        }
                    } else {
                        missNlpEntry();
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a field that is not a string is handled the same way as a miss.
            e.printStackTrace();
            missNlpEntry();
        }

        // Reached on every path, so the superclass sees every pipe message, including those
        // handled here.
        super.onPipeCallback(pipeInfo);
    }

    /**
     * Sends 2 on the isGuideVoice pipe to open guide input and 0 to close it.
     */
    public void enableVoice(boolean enable) {
        if (mVoiceServiceManager != null){
            if (enable){
                mVoiceServiceManager.pipeLine("isGuideVoice","2");
            }else {
                mVoiceServiceManager.pipeLine("isGuideVoice","0");
            }
        }
    }

    @Override
    public void onBeginningOfSpeech() {
        super.onBeginningOfSpeech();
        // Seeds the three dots that onRmsChanged then animates.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rr != null && asr != null) {
                    rr.setVisibility(View.VISIBLE);
                    asr.setText("...");
                }
            }
        });
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        Log.d(TAG, "onRmsChanged: ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (asr != null) {
                    // Each volume update cycles the text through ., .. and ... and back to a
                    // single dot. Once partial results have replaced the text, none of these match
                    // and the text is left alone.
                    if (asr.getText().equals(".") || asr.getText().equals("..")) {
                        asr.setText(asr.getText() + ".");
                    } else if (asr.getText().equals("...")) {
                        asr.setText(".");
                    }
                }
            }
        });
        super.onRmsChanged(rmsdB);
    }

    @Override
    public void onPartialResults(final String rst) {
        Log.d(TAG, "onPartialResults: " + rst);
        super.onPartialResults(rst);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (asr != null) {
                    asr.setText(rst);
                }
            }
        });
    }

    @Override
    public void onError(int error) {
        super.onError(error);
        Log.d(TAG, "onError: " + error);
        // Network failures play a bundled wav with id guide_error_network, which reopens input
        // when done without counting a miss. Every other code counts as a miss.
        if (isNetWorkError(error)) {
            mVoiceServiceManager.startLocalTts("key_assets_file_name", "error_network_guide.wav", "guide_error_network");
        } else {
            missNlpEntry();
        }
    }

    @Override
    public void onTrigger(String nearId, String farId) {
        super.onTrigger(nearId, farId);
        Log.d(TAG, "onTrigger: " + nearId);
    }

    // these key codes are swallowed while the guide is running
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press pushes the reminder back by a full two minutes, but only while one is
        // still pending.
        if (mHandler.hasMessages(REMIND_NO_ACTION)) {
            mHandler.removeMessages(REMIND_NO_ACTION);
            mHandler.sendEmptyMessageDelayed(REMIND_NO_ACTION, 120 * 1000);
        }
        if (keyCode == 82 || keyCode == 26 || keyCode == 178
                || keyCode == 850 || keyCode == 851 || keyCode == 852) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void enableNear(boolean enable) {
        try {
            // Both switch methods broadcast to this app's own package. Disabling also sends the
            // calling package name.
            Intent intent = new Intent("com.obbetia.ai.ourex.solution.action.enable_voice_key");
            intent.setPackage("com.obbetia.angel.voice");
            intent.putExtra("enabled", enable);
            if (!enable) {
                intent.putExtra("packageName", getPackageName());
            }
            Log.d(TAG, "enableNear: " + enable);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enableFar(boolean enable) {
        try {
            Intent intent = new Intent(
                    "com.obbetia.ai.ourex.solution.dueros.action." + "wakeup_switch");
            intent.setPackage("com.obbetia.angel.voice");
            intent.putExtra("enabled", enable);
            if (!enable) {
                // Only the far switch marks a disable as temporary.
                intent.putExtra("isTemp", true);
                intent.putExtra("packageName", getPackageName());
            }
            sendBroadcast(intent);
            Log.d(TAG, "enableFar: " + enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void missNlpEntry() {
        // enableVoice(false) runs on every path, so input stays closed. Of the miss prompts,
        // onTtsDone reopens input only after guide_error1.
        errorIndex++;
        if (errorIndex == 1) {
            if (mVoiceServiceManager != null) {
                if (property == 0) {
                    mVoiceServiceManager.startTtsWithParams(getString(R.string.n2t2), null, "guide_error1");
                } else if (property == 1) {
                    mVoiceServiceManager.startTtsWithParams(getString(R.string.f2t2), null, "guide_error1");
                }
            }
        } else if (errorIndex == 2) {
            if (mVoiceServiceManager != null) {
                mVoiceServiceManager.startTtsWithParams(getString(R.string.a2t1), null, "guide_error2");
            }
        } else {
            // From the third miss on, the guide closes without showing the finish page.
            recoverVoiceSwitch(false);
        }
        enableVoice(false);
    }

    public void recoverVoiceSwitch(boolean goToFinish) {
        Log.d(TAG, "recoverVoiceSwitch: ");
        try {
            // Turns back on the channel that onCreate switched off: far for the near variant, near
            // for the far variant.
            if (property == 0) {
                enableFar(true);
            } else if (property == 1) {
                enableNear(true);
            }

            if (mVoiceServiceManager != null) {
                mVoiceServiceManager.pipeLine("isGuideVoice","0");
                if (!mVoiceServiceManager.isSpeaking()) {
                    mVoiceServiceManager.stopTts(lastTts);
                }
            }
            // Drops the pending reminder so it cannot fire after the page is gone.
            mHandler.removeCallbacksAndMessages(null);
            if (goToFinish) {
                goToFinishPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The page finishes even if restoring the switches throws.
            finish();
        }
    }

    @Override
    public void onTtsStart(String ttsId) {
        super.onTtsStart(ttsId);
        lastTts = ttsId;
        Log.d(TAG, "onTtsStart: " + ttsId);
    }

    @Override
    public void onTtsDone(String ttsId) {
        super.onTtsDone(ttsId);
        Log.d(TAG, "onTtsDone: " + ttsId);
        // guide_f2 and guide_error1 reopen input and restart a pending reminder. guide_nlp ends on
        // the finish page and guide_error2 ends without it. The reminder and network prompts only
        // reopen input, and other ids such as finish_guide are ignored.
        if ("guide_f2".equals(ttsId) || "guide_error1".equals(ttsId)) {
            enableVoice(true);
            if (mHandler.hasMessages(REMIND_NO_ACTION)) {
                mHandler.removeMessages(REMIND_NO_ACTION);
                mHandler.sendEmptyMessageDelayed(REMIND_NO_ACTION, 120 * 1000);
            }
        } else if ("guide_nlp".equals(ttsId)) {
            recoverVoiceSwitch(true);
        } else if ("guide_error2".equals(ttsId)) {
            recoverVoiceSwitch(false);
        } else if ("guide_no_action_tip".equals(ttsId)) {
            enableVoice(true);
        } else if ("guide_error_network".equals(ttsId)) {
            enableVoice(true);
        }
    }

    private void ttsNoAction() {
        // Without a network the reminder is only logged, and because it is not re-posted no later
        // reminder is spoken.
        if (NetWorkUtil.isConnected(getApplicationContext())) {
            if (property == 0) {
                if (mVoiceServiceManager != null) {
                    mVoiceServiceManager.startTtsWithParams(getString(R.string.n2t3), null, "guide_no_action_tip");
                }
            } else if (property == 1) {
                mVoiceServiceManager.startTtsWithParams(getString(R.string.f2t3), null, "guide_no_action_tip");
            }
            enableVoice(false);
        } else {
            Log.d(TAG, "ttsNoAction: network not connect ");
        }
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop: ");
        super.onStop();
        try {
            if (mWakeLock != null) {
                mWakeLock.release();
                mWakeLock = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any stop ends the guide: recoverVoiceSwitch restores the channels and finishes, so the
        // tutorial does not continue after the screen is left.
        recoverVoiceSwitch(false);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
    }

    private void goToFinishPage() {
        Intent intent = new Intent(HomeGuideActivity.this, HomeGuideFinishActivity.class);
        // The mode is forwarded so the finish page picks the matching near or far layout.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("property", property);
        startActivity(intent);
        // Spoken after the finish page is launched; onTtsDone takes no action for its id
        // finish_guide.
        mVoiceServiceManager.startTtsWithParams(getString(R.string.a3t1), null, "finish_guide");
    }

    /**
     * Error codes that are handled as network failures.
     */
    private boolean isNetWorkError(int error) {
        switch (error) {
            case 100000:
            case 200000:
            case 1200000:
            case 1201000:
            case 1202000:
            case 1203000:
            case 1204000:
            case 1205000:
            case 1206000:
            case 1207000:
            case 1208000:
            case 1209000:
            case 1210000:
            case 1211000:
            case 1300000:
                return true;
        }
        return false;
    }


}

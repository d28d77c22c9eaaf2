/*
 * Shows a centered system-alert dialog that asks the user to accept an agreement. It has a link
 * that opens the contract screen, a confirm button, and a cancel button that counts down and
 * closes the dialog when time runs out. setData is called separately from show; it starts the
 * countdown, fills the link title from cached JSON and broadcasts the prompt sound. The dialog
 * talks to the rest of the app through broadcasts on Constant.ANGEL_CALLBACK_ACTION, told apart by
 * the cmd extra: 1 after confirming, 2 for the prompt sound, and 3 on every dismiss. Declining,
 * timing out, Back and Home also pop SettingHomeActivity when it is in front.
 */
package com.obbetia.angel.voice.agreement;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.constant.Constant;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.fm.StackManager;
import com.obbetia.angel.voice.home.ServiceContractActivity;
import com.obbetia.angel.voice.home.SettingHomeActivity;
import com.obbetia.angel.voice.home.main.util.VoiceMainUtil;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.SysUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AgreementDialog extends Dialog {

    private static final String TAG = "AgreementDialog";
    private TextView mTvSummy;
    private Button mBtnCancel;
    private Button mBtnConfirm;

    /**
     * What-code of the countdown message; handleMessage ignores any other code.
     */
    private static final int ACTION_COUNTDOWN = 1027;
    /**
     * Seconds left on the cancel countdown; each tick lowers it by one, and dismiss resets it to
     * 15 so a later countdown starts fresh.
     */
    private int time = 15;
    /**
     * Used to start activities and send broadcasts; it may be a non-Activity context, hence the
     * NEW_TASK flag on the contract link.
     */
    private Context context;


    public AgreementDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AgreementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    ExecutorService mThreadExecutor = Executors.newSingleThreadExecutor();

    protected AgreementDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }


    /**
     * Shared by all three constructors. Back may cancel the dialog but outside touches may not,
     * and the views are only looked up after setContentView, so they are null until this has run.
     */
    public void initView(Context context) {
        this.context = context;
        Log.d(TAG, "initView: ");
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.dimAmount = 0.6f;
        window.setAttributes(attributes);
        // The system-alert window type makes the dialog a system window drawn above application
        // windows instead of one tied to an Activity; this type needs the overlay permission on
        // the device.
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        setContentView(R.layout.dialog_agreemnent);
        mTvSummy = findViewById(R.id.tv_dialog_summy);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        // Confirm gets initial focus so key navigation starts there; show repeats this once the
        // window is up.
        mBtnConfirm.requestFocus();
        // The summary link turns white when focused and blue otherwise; this colour change is its
        // only focus cue.
        mTvSummy.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTvSummy.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    mTvSummy.setTextColor(Color.parseColor("#ff0787ff"));
                }
            }
        });

        mTvSummy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: mTvSummy");
                Intent intent = new Intent();
                // NEW_TASK is required to start an activity from a non-Activity context;
                // dismissing right after also sends the cmd 3 close broadcast.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, ServiceContractActivity.class);
                intent.putExtra("code", "dialog");
                context.startActivity(intent);
                AgreementDialog.this.dismiss();
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: cancel");
                // Declining dismisses first, which stops the countdown and broadcasts close, then
                // pops SettingHomeActivity if it is in front.
                dismiss();
                closeHome();
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ok");
                // Order matters: re-authenticate, open the voice main screen and broadcast cmd 1,
                // then dismiss, so the cmd 3 close broadcast always follows the cmd 1 one.
                SysUtils.reAuthentication(context);
                jumpExistActivity();

                AgreementDialog.this.dismiss();
            }
        });
    }

    /**
     * Opens the voice main activity and broadcasts cmd 1 with id compliance_voice. Content is the
     * far-voice text in far-voice mode, else the Bluetooth-only text; when neither mode applies,
     * the broadcast still goes out but carries no content extra.
     */
    private void jumpExistActivity() {
        VoiceMainUtil.startVoiceMainActivity(context);

        Intent intent = new Intent(Constant.ANGEL_CALLBACK_ACTION);
        intent.putExtra("cmd", 1);
        intent.putExtra("id", "compliance_voice");
        if (SysUtils.isFarVoice(context)) {
            intent.putExtra("content", context.getString(R.string.compliance_tts_far_voice));
        } else if (SysUtils.isOnlyBlueToothControl()) {
            intent.putExtra("content", context.getString(R.string.compliance_tts_voice));
        }
        context.sendBroadcast(intent);
    }

    /**
     * The first tick is posted one second out and ticks only continue while isShowing, so if the
     * dialog is not showing by then the countdown stops for good. The link title comes from the
     * cached agreement JSON: an empty cache or a parse failure shows the default guide title, and
     * a parsed title fills the link. A parsed object with an empty title leaves the text as it
     * was.
     */
    public void setData() {
        try {
            mHandler.sendEmptyMessageDelayed(ACTION_COUNTDOWN, 1000);
            String indexjsonAgreement = SkyLafiteCacheUtils.getIndexjsonAgreement();
            if (!TextUtils.isEmpty(indexjsonAgreement)) {
                IndexJson indexJson = null;
                try {
                    // On a parse exception the catch sets the default title and indexJson stays
                    // null, so the title check below is skipped.
                    indexJson = GsonUtil.getGson().fromJson(indexjsonAgreement, IndexJson.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    mTvSummy.setText(" 《" + (context.getText(R.string.voice_guide_title)) + "》 ");
                }
                if (indexJson != null && !TextUtils.isEmpty(indexJson.getTitle())) {
                    mTvSummy.setText(" 《" + (indexJson.getTitle()) + "》 ");
                }
            } else {
                Log.d(TAG, "setData: load file");
                mTvSummy.setText(" 《" + (context.getText(R.string.voice_guide_title)) + "》 ");
            }
            // After 300 ms, broadcasts cmd 2 naming the sound file compliance_optimization.wav
            // with id compliance_optimization.
            mTvSummy.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Constant.ANGEL_CALLBACK_ACTION);
                    intent.putExtra("cmd", 2);
                    intent.putExtra("content", "compliance_optimization.wav");
                    intent.putExtra("id", "compliance_optimization");
                    context.sendBroadcast(intent);
                }
            }, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the cancel label to the 15-second start value each time the dialog appears, matching
     * the value dismiss restores to time.
     */
    @Override
    public void show() {
        super.show();
        if (mBtnCancel != null)
            mBtnCancel.setText("不同意" + "(" + 15 + "S)");
        if (mBtnConfirm != null)
            mBtnConfirm.requestFocus();
    }

    /**
     * Runs for cancel, confirm, the link, timeout, Home and Back alike, since a Back cancel also
     * ends in dismiss. It stops pending ticks, resets time to 15 and broadcasts cmd 3 with id
     * compliance_optimization_close; each call sends that broadcast again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        mHandler.removeCallbacksAndMessages(null);
        time = 15;
        Intent intent = new Intent(Constant.ANGEL_CALLBACK_ACTION);
        intent.putExtra("cmd", 3);
        intent.putExtra("content", "");
        intent.putExtra("id", "compliance_optimization_close");
        context.sendBroadcast(intent);
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs the dialog. The anonymous class holds the dialog, hence the message cleanup in
     * dismiss and onDetachedFromWindow.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "handleMessage: " + time);
            // Each tick while showing displays time and then lowers it. Ticks at 1 s through 16 s
            // after setData show 15 down to 0; the tick at 17 s finds time at -1 and closes the
            // dialog as if the user had declined.
            if (msg.what == ACTION_COUNTDOWN && isShowing()) {
                if (time >= 0) {
                    mBtnCancel.setText("不同意" + "(" + time + "S)");
                    mHandler.sendEmptyMessageDelayed(ACTION_COUNTDOWN, 1000);
                    time--;
                } else {
                    dismiss();
                    closeHome();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Back only pops SettingHomeActivity here; super then handles Back, which cancels the
     * cancelable dialog and so dismisses it. Home dismisses explicitly first.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        Log.d(TAG, "keyCode: " + keyCode);
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                closeHome();
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                dismiss();
                closeHome();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pops only when SettingHomeActivity is the foreground activity by class name and also the
     * current activity of StackManager; any exception is logged and ignored.
     */
    private void closeHome() {
        try {
            boolean isForeground = SysUtils.isForeground(context.getApplicationContext(), SettingHomeActivity.class.getName());
            if (isForeground) {
                Log.d(TAG, "dismiss: isForeground SettingHomeActivity");
                if (StackManager.getInstance().currentActivity() instanceof SettingHomeActivity) {
                    StackManager.getInstance().popActivity();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops queued ticks if the window goes away without dismiss, so the handler no longer touches
     * a detached dialog.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacksAndMessages(null);
    }
}

/*
 * Builds a system-alert dialog from app_disable_layout and shows or hides it by posting messages
 * to a Handler, so both happen on that Handler's thread. showDisableDialog skips the show when the
 * dialog is already up, or when the AI status or the system AOD state reads "1". It wires the
 * buttons on each show: confirm opens a settings screen and then closes, and cancel only closes.
 * Every close reaches onDismiss, which force-stops this app's package through a shell command.
 */
package com.obbetia.angel.voice.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.SysUtils;

public class DisableDialog implements DialogInterface.OnDismissListener {
    private static final String TAG = DisableDialog.class.getSimpleName();

    private Context mContext;
    private Button confirmBtn;
    private Button cancelBtn;
    private Dialog mDisableDialog;

    private static final int ACTION_SHOW = 1024;
    private static final int ACTION_DISSMIS = 1025;


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs DisableDialog, so
     * that thread must have one, and it runs every show and dismiss.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "handleMessage");

            if (msg.what == ACTION_SHOW) {
                if (mDisableDialog != null) {
                    mDisableDialog.show();
                }
            } else if (msg.what == ACTION_DISSMIS) {
                if (mDisableDialog != null) {
                    mDisableDialog.dismiss();
                }
            }
            super.handleMessage(msg);
        }

    };

    public DisableDialog(Context mContext) {
        this.mContext = mContext;
        initDialog();
    }


    private void initDialog() {
        try {
            // The dialog is built once, and any exception during setup is printed and swallowed.
            if (mDisableDialog == null) {
                mDisableDialog = new Dialog(mContext);
                // Back can close the dialog but a touch outside cannot; either close still ends in
                // onDismiss.
                mDisableDialog.setCancelable(true);
                mDisableDialog.setCanceledOnTouchOutside(false);
                mDisableDialog.setContentView(R.layout.app_disable_layout);
                Window mWindow = mDisableDialog.getWindow();
                WindowManager.LayoutParams params = mWindow.getAttributes();
                mWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                // Clearing the decor background leaves only the layout's own drawing, with the
                // window dimmed to 0.6 behind it.
                mWindow.getDecorView().setBackgroundResource(0);
                params.gravity = Gravity.CENTER;

                params.dimAmount = 0.6f;
                mWindow.setAttributes(params);
                confirmBtn = (Button) mDisableDialog.findViewById(R.id.confirm_bt);
                cancelBtn = (Button) mDisableDialog.findViewById(R.id.cancel_bt);
                mDisableDialog.setOnDismissListener(this
                );

                // Key navigation starts on the confirm button.
                confirmBtn.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDisableDialog() {
        Log.d(TAG, "showDisableDialog: ");
        try {
            if (mDisableDialog != null) {
                if (mDisableDialog.isShowing()) {
                    Log.d(TAG, "showDisableDialog: isShow");
                    return;
                }

                // Either state reading "1" stops the show. An exception while reading a state
                // lands in the catch below, so nothing is shown either.
                if (SysUtils.getAiStatus(mContext).equals("1") || "1".equalsIgnoreCase(SysUtils.getSystemAodState(mContext))) {
                    Log.d(TAG, "is aod or aistand ");
                    return;
                }
                // Listeners are set again on each show, replacing the previous ones.
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "confirmBtn");
                        // The settings screen is started before the close is posted. The close
                        // then runs onDismiss, which stops this app.
                        startPmSettingApp();
                        disMisAction();
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(TAG, "cancelBtn");
                        disMisAction();
                    }
                });
                mHandler.sendEmptyMessage(ACTION_SHOW);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts the close instead of calling it, so callers on any thread end up closing on the
     * Handler's thread.
     */
    public void disMisAction() {
        mHandler.sendEmptyMessage(ACTION_DISSMIS);
    }


    /**
     * Runs for every close of the dialog, from either button or back, and stops the whole app
     * package through SysUtils.runShell.
     */
    @Override
    public void onDismiss(DialogInterface arg0) {
        String cmd = "am force-stop com.obbetia.angel.voice";
        SysUtils.runShell(cmd);
    }


    public void startPmSettingApp() {
        Log.d(TAG, "startPmSettingApp: ");
        try {
            // getLaunchIntentForPackage returns null when the package has no launch entry, and the
            // resulting exception is caught, so nothing opens.
            Intent launchIntentForPackage = mContext.getPackageManager().getLaunchIntentForPackage("com.selsarix.os.softsettings");
            // The launch intent's action is replaced before the intent is started.
            launchIntentForPackage.setAction("selsarix.intent.action.SERVICE_MANAGER");
            launchIntentForPackage.setFlags(268435456);
            mContext.startActivity(launchIntentForPackage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

/*
 * Shows one reusable confirmation dialog for uninstalling an app, and closes it by itself after a
 * countdown. showUninstallDialog builds the dialog once, fills in the prompt and click handlers
 * for the given app, and then starts a one-second chain of MSG_REFRESH_UNINSTALL messages on
 * mUninstallHandler. Each message lowers MAX_T, relabels the cancel button and posts itself again
 * until MAX_T reaches zero. It also closes the dialog early once the package checked in
 * handleMessage is no longer in the foreground. Every dismissal goes through the dismiss listener,
 * which removes queued ticks and resets MAX_T to 180, so the handler, the listener and
 * showUninstallDialog all share that counter.
 */
package com.obbetia.angel.voice.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.constant.Constant;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.UninstallApplication;

public class UninstallDialog {
    private static final String TAG = UninstallDialog.class.getSimpleName();
    private Dialog mUninstallDialog;
    // 倒计时秒数，归零后自动关闭对话框
    private int MAX_T = 180;
    private Context mContext;
    private Button confirmUninstallBtn;
    private Button cancelUninstallBtn;
    private TextView uninstallTips;
    private String appName;
    private String packageName;

    public UninstallDialog(Context context) {
        mContext = context;
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * this object, and every tick and dialog call below runs on that thread.
     */
    private Handler mUninstallHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constant.MSG_REFRESH_UNINSTALL:
                    try {
                        Log.d(TAG, "MSG_REFRESH_UNINSTALL");
                        // Dismissing here fires the dismiss listener, which removes queued ticks
                        // and sets MAX_T back to 180.
                        if (!SysUtils.isForegroundApp(mContext, "com.elraro.appstore") && mUninstallDialog.isShowing()) {
                            mUninstallDialog.dismiss();
                        }

                        // Example: after a show with MAX_T at 180, the first tick makes it 179 and
                        // labels the button "179S". The 180th tick brings it to 0 and dismisses
                        // the dialog instead of posting again.
                        MAX_T--;
                        if (MAX_T > 0) {
                            if (cancelUninstallBtn != null) {
                                cancelUninstallBtn.setText("取消（" + MAX_T + "S）");
                            }
                            Message message = mUninstallHandler.obtainMessage();
                            message.what = Constant.MSG_REFRESH_UNINSTALL;
                            mUninstallHandler.sendMessageDelayed(message, 1000);
                        } else {
                            if (mUninstallDialog.isShowing()) {
                                mUninstallDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does nothing if showUninstallDialog never built the dialog. A real dismissal runs the
     * dismiss listener, which stops the countdown.
     */
    public void dismissUninstallDialog() {
        Log.d(TAG, "dismissUninstallDialog");
        try {
            if (mUninstallDialog != null) {
                if (mUninstallDialog.isShowing()) {
                    mUninstallDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showUninstallDialog(final String appName, final String packName) {
        Log.d(TAG, "showUninstallDialog MAX_T = " + MAX_T);
        try {
            // The dialog and its views are created only on the first call. Later calls reuse them
            // and only rebind the text and click handlers.
            if (mUninstallDialog == null) {
                mUninstallDialog = new Dialog(mContext);
                mUninstallDialog.setCancelable(true);
                mUninstallDialog.setCanceledOnTouchOutside(false);
                mUninstallDialog.setContentView(R.layout.uninstall_comfirm_layout);
                mUninstallDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Stops the countdown and resets MAX_T so that the next show counts down
                        // from 180 again.
                        if (mUninstallHandler.hasMessages(Constant.MSG_REFRESH_UNINSTALL)) {
                            mUninstallHandler.removeMessages(Constant.MSG_REFRESH_UNINSTALL);
                        }
                        MAX_T = 180;
                    }
                });

                Window window = mUninstallDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                View d = window.getDecorView();
                // Clearing the decor background leaves only the layout's own drawing visible, and
                // dimAmount 0.7 darkens whatever lies behind the dialog.
                d.setBackgroundResource(0);
                lp.gravity = Gravity.CENTER;
                lp.dimAmount = 0.7f;
                window.setAttributes(lp);
                // TYPE_SYSTEM_ALERT lets the dialog appear above other apps even when mContext is
                // not an Activity. This window type requires the overlay permission.
                mUninstallDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

                confirmUninstallBtn = (Button) mUninstallDialog.findViewById(R.id.confirm_bt);
                cancelUninstallBtn = (Button) mUninstallDialog.findViewById(R.id.cancel_bt);
                uninstallTips = (TextView) mUninstallDialog.findViewById(R.id.content);
            }
            uninstallTips.setText("确认卸载【" + appName + "】？");
            confirmUninstallBtn.requestFocus();
            // The listeners are replaced on every call, so they capture the current appName and
            // packName rather than those from the first show.
            confirmUninstallBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "confirmBtn");
                    try {
                        // Whether or not this throws InterruptedException, the dialog is dismissed
                        // afterwards.
                        UninstallApplication.doApplicationUninstall(mContext, packName, appName);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mUninstallDialog.dismiss();
                }
            });

            cancelUninstallBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG, "cancelBtn");
                    try {
                        mUninstallDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mUninstallDialog.dismiss();
                }
            });

            // Removing a tick queued by an earlier show keeps two chains from running at once.
            // Resetting MAX_T here means reopening during a countdown restarts it from 180.
            if (mUninstallHandler.hasMessages(Constant.MSG_REFRESH_UNINSTALL)) {
                mUninstallHandler.removeMessages(Constant.MSG_REFRESH_UNINSTALL);
                MAX_T = 180;
            }
            cancelUninstallBtn.setText("取消（" + MAX_T + "S）");

            if (!mUninstallDialog.isShowing()) {
                mUninstallDialog.show();
            }
            // Starts the one-second chain. The handler reposts MSG_REFRESH_UNINSTALL from itself until
            // MAX_T reaches 0.
            Message message = mUninstallHandler.obtainMessage();
            message.what = Constant.MSG_REFRESH_UNINSTALL;
            mUninstallHandler.sendMessageDelayed(message, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

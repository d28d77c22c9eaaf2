/*
 * Shows one custom-layout toast at a time, from any thread. The show methods and customizeToast
 * post their work to a main-looper Handler. There they inflate a view, let dismissToastTask cancel
 * any toast still held in the shared static mToast, build and show a fresh toast, and schedule its
 * dismissal 1500 ms later. Because mToast and the pending dismissal are shared, a new message
 * replaces the previous one instead of queuing behind it. customLaunchAppToast stays outside this
 * shared state and runs on the caller's thread.
 */
package com.obbetia.angel.voice.home.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.DensityUtil;

public class CommonToastUtil {
    /**
     * Bound to the main looper so toast creation and cancellation run on the UI thread, whatever
     * thread calls in.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = "CommonToastUtil";
    /**
     * Shared by show and customizeToast; null when no toast from those methods is on screen.
     */
    private static Toast mToast;
    /**
     * Cancels and forgets the current toast. It runs directly before a toast is replaced, and is
     * posted with a delay to end each toast.
     */
    private static Runnable dismissToastTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (mToast != null) {
                    mToast.cancel();
                    mToast = null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static void show(String show_c, Context context) {
        show(show_c, Toast.LENGTH_SHORT, context);
    }

    public static void showLong(String show_c, Context context) {
        show(show_c, Toast.LENGTH_LONG, context);
    }

    /**
     * Both durations reach here; the delayed dismissal below cancels the toast 1500 ms after
     * showing, whatever show_length is.
     */
    private static void show(final String message,
                              final int show_length,
                              final Context context) {
        Log.d(TAG, "show: ");
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
                    TextView mTextView = (TextView) view.findViewById(R.id.toast_tv);
                    mTextView.setText(message);
                    // Running the dismiss task clears mToast, so the null check below builds a new
                    // toast around the freshly inflated view on every call.
                    if (mToast != null) {
                        dismissToastTask.run();
                    }
                    if (mToast == null) {
                        mToast = new Toast(context);
                        mToast.setGravity(Gravity.BOTTOM, 0, DensityUtil.dp2px(40));

                        mToast.setDuration(show_length);
                        mToast.setView(view);
                    }
                    // The earlier pending dismissal is removed first so it cannot cancel this new
                    // toast ahead of its own 1500 ms.
                    mHandler.removeCallbacks(dismissToastTask);
                    mHandler.postDelayed(dismissToastTask, 1500);
                    mToast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Follows the same flow as show, but the caller picks the layout, the TextView id inside it
     * and the gravity.
     */
    public static void customizeToast(final Context context, final String message,
                                      final int show_length,
                                      final int textId,
                                      final int viewResource, final int gravity) {
        Log.d(TAG, "customizeToast: ");
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    Log.d(TAG, "run: " + Thread.currentThread().getName());
                    View view = LayoutInflater.from(context).inflate(viewResource, null);
                    TextView mTextView = (TextView) view.findViewById(textId);
                    mTextView.setText(message);
                    if (mToast != null) {
                        dismissToastTask.run();
                    }
                    if (mToast == null) {
                        mToast = new Toast(context);
                        mToast.setView(view);
                        mToast.setDuration(show_length);

                        // A centered toast sits exactly at the center; every other gravity gets a
                        // 40 dp offset, so Gravity.TOP, for example, is pushed 40 dp down.
                        if (gravity == Gravity.CENTER) {
                            mToast.setGravity(gravity, 0, 0);
                        } else {
                            mToast.setGravity(gravity, 0, DensityUtil.dp2px(40));
                        }
                    }
                    mHandler.removeCallbacks(dismissToastTask);
                    mHandler.postDelayed(dismissToastTask, 1500);
                    mToast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Touches neither mToast nor the handler, so this toast can overlap the others and is created
     * on whatever thread calls it.
     */
    public static void customLaunchAppToast(Context context) {
        Log.d(TAG, "customizeToast: ");
        View view = LayoutInflater.from(context).inflate(R.layout.toast_video_launch_third_app, null);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}

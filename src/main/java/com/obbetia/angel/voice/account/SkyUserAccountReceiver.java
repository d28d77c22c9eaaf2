/*
 * Broadcast receiver that turns account and payment broadcasts into calls on a ReceiveCallback. An
 * account-changed action is forwarded only when its byUser extra is true; one without the extra,
 * or with false, is logged and dropped. Either of the two payment actions goes to onReceivePayMsg.
 * Action names are compared case-insensitively, and an intent with no action matches nothing.
 */
package com.obbetia.angel.voice.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obbetia.angel.voice.constant.Constant;

public class SkyUserAccountReceiver extends BroadcastReceiver {
    private static final String TAG = SkyUserAccountReceiver.class.getSimpleName();

    private ReceiveCallback mReceiveCallback;

    public SkyUserAccountReceiver(ReceiveCallback callback) {
        this.mReceiveCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.d(TAG, "SkyUserAccountReceiver onReceive : " + intent.getAction());
            if (Constant.ACTION_ACCOUNT_CHANGED.equalsIgnoreCase(intent.getAction())) {
                boolean byUser = intent.getBooleanExtra("byUser", false);
                Log.d(TAG, "byUser: " + byUser);
                if (mReceiveCallback != null && byUser) {
                    mReceiveCallback.onReceive(byUser);
                }
            } else if ("MOVIESERVICEPAY_SUC".equalsIgnoreCase(intent.getAction()) ||
                    "selsarix.webviewsdk.action.pay".equalsIgnoreCase(intent.getAction())) {
                if (mReceiveCallback != null) {
                    mReceiveCallback.onReceivePayMsg();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by SkyAccountPresenter, which creates and registers this receiver.
     */
    public interface ReceiveCallback {
        void onReceive(boolean byUser);

        void onReceivePayMsg();
    }
}

/*
 * Starts the account screen. When the resume screen is requested and supported, it hands off to
 * LaunchResumeAccount; otherwise it builds an account-settings intent carrying the caller's extras
 * and this package's name, and starts it.
 */
package com.elraro.user.api;

import android.content.Context;
import android.content.Intent;

import com.elraro.user.api.utils.LaunchResumeAccount;
import com.elraro.user.data.ULog;

import java.util.Map;

/**
 * Opens the account manager of the account service; with popResumeAccUI, the resume-account
 * screen where the device has one.
 */
public class LaunchAccount {

    private static final String TAG = "LaunchAccount";
    public static final String ACTION_ACCOUNT_SETTINGS = "selsarix.intent.action.ACCOUNT_SETTINGS";

    public static boolean launch(Context context, boolean popResumeAccUI, Map<String, String> params) {
        // Both conditions must hold; otherwise the settings screen opens even when popResumeAccUI
        // is true.
        if (popResumeAccUI && LaunchResumeAccount.support(context)) {
            return LaunchResumeAccount.launchResume(context, params);
        }
        Intent intent = new Intent(ACTION_ACCOUNT_SETTINGS);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }
        // This is set after the caller's extras, so a pkgName entry in params is replaced by this
        // app's package name.
        intent.putExtra("pkgName", context.getPackageName());
        // NEW_TASK lets the activity start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ULog.e(TAG, "launch(), exception = " + e.getMessage());
        }
        return false;
    }
}

/*
 * Lets a caller pick an account held by the com.elraro.user app. It first asks that app's content
 * provider for the account list through ContentResolver.call. If there is exactly one account, it
 * hands that account straight to the listener. Otherwise it registers a broadcast receiver, starts
 * a selection or empty-list prompt activity in that app, and waits for a broadcast that carries
 * the chosen id. The receiver is kept in one static field, so only the most recent listener gets
 * results until unregisterListener clears it.
 */
package com.elraro.user.api;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.elraro.user.api.user.ProviderConst;
import com.elraro.user.data.ULog;

import java.util.ArrayList;
import java.util.List;

public class HelpPayApi {

    private static final String TAG = "HelpPayApi";

    private static final String PKG_NAME = "com.elraro.user";

    public static final String METHOD_GET = "help_pay_account_list";

    public static final String HELP_PAY_SELECT_ACTION = "selsarix.intent.action.HELP_PAY_LIST";

    public static final String HELP_PAY_PROMPT_ACTION = "selsarix.intent.action.HELP_PAY_PROMPT";

    public static final String HELP_PAY_BC_ACTION = "selsarix.intent.action.HELP_PAY_SELECT_ACCOUNT";

    private static HelpPayReceive helpPayReceive;

    public interface ISelectHelpPayAccount {

        void onSelectAccount(String microId);
    }

    /**
     * The result is true only when the installed version code is above 4240000; a missing package
     * gives -1 from getUserVersionCode and so false.
     */
    public static boolean isSupport(Context context) {
        context = getAppContext(context);

        int versionCode = getUserVersionCode(context);
        ULog.i(TAG, "isSupport, versionCode = " + versionCode);
        if (versionCode > 4240000) {
            return true;
        }

        return false;
    }

    /**
     * Returns null when the provider call throws or yields no Bundle; otherwise returns the
     * "result" string list, which is itself null if the key is absent.
     */
    public static List<String> getAccountList(Context context) {
        Bundle bundle;
        try {
            context = getAppContext(context);
            ContentResolver resolver = context.getContentResolver();
            bundle = resolver.call(ProviderConst.getUri(), METHOD_GET, null, null);
        } catch (Exception e) {
            ULog.e(TAG, "call(), exception = " + e.getMessage());
            e.printStackTrace();
            return null;
        }

        if (bundle != null) {
            return bundle.getStringArrayList("result");
        } else {
            return null;
        }
    }

    /**
     * If there is one account, the listener is called synchronously and no receiver is registered.
     * If there are several, or the list is null or empty, the receiver is registered before the
     * activity starts, so a reply broadcast cannot arrive before anyone listens. The boolean from
     * startActivity is not checked, so the receiver stays registered whatever it returns.
     */
    public static void selectAccount(Context context, ISelectHelpPayAccount listener) {
        context = getAppContext(context);
        List<String> accountList = getAccountList(context);
        ULog.i(TAG, "selectAccount, list = " + accountList);
        if (accountList != null && !accountList.isEmpty()) {
            if (accountList.size() == 1) {
                listener.onSelectAccount(accountList.get(0));
            } else {
                registerBroadcastReceive(context, listener);
                Bundle extras = new Bundle();
                // The list is copied into an ArrayList because Bundle.putStringArrayList accepts
                // only that type.
                extras.putStringArrayList("account_list", new ArrayList<>(accountList));
                startActivity(context, HELP_PAY_SELECT_ACTION, extras);
            }
        } else {
            registerBroadcastReceive(context, listener);
            Bundle extras = new Bundle();
            extras.putString("prompt_type", "empty_list");
            startActivity(context, HELP_PAY_PROMPT_ACTION, extras);
        }
    }

    public static void unregisterListener(Context context) {
        ULog.i(TAG, "unregisterListener, " + context + " - " + helpPayReceive);
        // The field is nulled after unregistering, so a second call does nothing instead of
        // unregistering the same receiver again.
        if (helpPayReceive != null) {
            context.unregisterReceiver(helpPayReceive);
            helpPayReceive = null;
        }
    }

    private static Context getAppContext(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            return appContext;
        } else {
            return context;
        }
    }

    private static void registerBroadcastReceive(Context context, ISelectHelpPayAccount listener) {
        // 注册广播前，先取消广播监听
        unregisterListener(context);
        // Replacing the static field means any earlier listener stops receiving selections.
        helpPayReceive = new HelpPayReceive(listener);
        ULog.i(TAG, "registerBroadcastReceive, " + context + " - " + helpPayReceive);

        IntentFilter filter = new IntentFilter();
        filter.addAction(HELP_PAY_BC_ACTION);
        context.registerReceiver(helpPayReceive, filter);
    }

    // 启动帮帮付选择界面
    private static boolean startActivity(Context context, String action, Bundle extras) {
        try {
            Intent intent = new Intent(action);
            // Restricting the intent to PKG_NAME means only that app's activities can match the
            // action.
            intent.setPackage(PKG_NAME);
            if (extras != null) {
                intent.putExtras(extras);
            }

            // These extras mark the launch as coming from this API and name the calling package,
            // on top of any caller-supplied extras.
            intent.putExtra("from_select_api", true);
            intent.putExtra("from_package", context.getPackageName());
            // FLAG_ACTIVITY_NEW_TASK is required because the context here is usually the
            // application context, not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ULog.w(TAG, "getInfoByPackageName, exception = " + e.getMessage());
            return false;
        }
    }

    private static int getUserVersionCode(Context context) {
        // Stays -1 when the package is not installed (the lookup throws) or no info is returned.
        int versionCode = -1;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(PKG_NAME, 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (Exception e) {
            ULog.w(TAG, "getInfoByPackageName, exception = " + e.getMessage());
        }
        return versionCode;
    }

    /**
     * Forwards the "result" string extra of each matching broadcast to its listener; the id is
     * null if the extra is missing.
     */
    private static class HelpPayReceive extends BroadcastReceiver {

        private ISelectHelpPayAccount listener;

        private HelpPayReceive(ISelectHelpPayAccount listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && HELP_PAY_BC_ACTION.equals(intent.getAction())) {
                String microId = intent.getStringExtra("result");
                listener.onSelectAccount(microId);
            }
        }
    }
}

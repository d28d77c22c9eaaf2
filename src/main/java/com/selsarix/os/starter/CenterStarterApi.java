/*
 * Static entry points that send commands to an external center service, plus one provider call.
 * Each open, close or clear method builds an implicit intent with ACTION_CONTROL_CENTER and an int
 * command extra. startService then resolves it to the first matching service, tags it with the
 * caller's package under "from" and starts it. If no service matches, the command is dropped with
 * an error log. enablePopupNotification instead calls the provider through CenterProviderGet and
 * reads back a boolean result.
 */
package com.selsarix.os.starter;

import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

public class CenterStarterApi {
    private static final String TAG = "CenterStarterApi";

    /**
     * 打开中心
     */
    public static void openCenter(Context context) {
        Log.d(TAG, "openCenter pkg: " + context.getPackageName());
        Intent intent = new Intent();
        intent.setAction(Constant.ACTION_CONTROL_CENTER);
        // The receiving service picks its action from this int; here COMMAND_OPEN_CENTER, 103.
        intent.putExtra(Constant.CONTROL_CENTER_COMMAND, Constant.COMMAND_OPEN_CENTER);
        startService(context, intent);
    }

    /**
     * 打开控制中心
     */
    public static void openControlCenter(Context context) {
        Log.d(TAG, "openControlCenter pkg: " + context.getPackageName());
        Intent intent = new Intent();
        intent.setAction(Constant.ACTION_CONTROL_CENTER);
        intent.putExtra(Constant.CONTROL_CENTER_COMMAND, Constant.COMMAND_OPEN_CONTROL_CENTER);
        startService(context, intent);
    }

    /**
     * 打开控制中心的功能tab页
     */
    public static void openControlCenterFun(Context context) {
        Log.d(TAG, "openControlCenterFun pkg: " + context.getPackageName());
        Intent intent = new Intent();
        intent.setAction(Constant.ACTION_CONTROL_CENTER);
        intent.putExtra(Constant.CONTROL_CENTER_COMMAND, Constant.COMMAND_OPEN_CONTROL_CENTER_FUNC);
        startService(context, intent);
    }

    /**
     * 打开控制中心的应用tab页
     */
    public static void openControlCenterApps(Context context) {
        Log.d(TAG, "openControlCenterApps pkg: " + context.getPackageName());
        Intent intent = new Intent();
        intent.setAction(Constant.ACTION_CONTROL_CENTER);
        intent.putExtra(Constant.CONTROL_CENTER_COMMAND, Constant.COMMAND_OPEN_CONTROL_CENTER_APPS);
        startService(context, intent);
    }

    /**
     * 打开消息中心
     */
    public static void openMessageCenter(Context context) {
        Log.d(TAG, "openMessageCenter pkg: " + context.getPackageName());
        Intent intent = new Intent();
        intent.setAction(Constant.ACTION_CONTROL_CENTER);
        intent.putExtra(Constant.CONTROL_CENTER_COMMAND, Constant.COMMAND_OPEN_MESSAGE_CENTER);
        startService(context, intent);
    }

    /**
     * 关闭中心
     */
    public static void closeCenter(Context context) {
        Log.d(TAG, "closeCenter pkg: " + context.getPackageName());
        Intent intent = new Intent();
        intent.setAction(Constant.ACTION_CONTROL_CENTER);
        intent.putExtra(Constant.CONTROL_CENTER_COMMAND, Constant.COMMAND_CLOSE_CENTER);
        startService(context, intent);
    }

    /**
     * 删除消息中心消息
     */
    public static void clearMessages(Context context) {
        Log.d(TAG, "clearMessages pkg: " + context.getPackageName());
        Intent intent = new Intent();
        intent.setAction(Constant.ACTION_CONTROL_CENTER);
        intent.putExtra(Constant.CONTROL_CENTER_COMMAND, Constant.COMMAND_CLEAR_MESSAGE);
        startService(context, intent);
    }

    /**
     * Returns nothing, so callers cannot tell whether the service resolved or started; failures
     * only reach the log.
     */
    private static void startService(Context context, Intent intent) {
        Intent explicitIntent = explicitFromImplicitIntent(context, intent);
        // Null means no installed service handles ACTION_CONTROL_CENTER.
        if (explicitIntent == null) return;

        Log.d(TAG, "startService intent=" + explicitIntent.toString() + ", SDK=" + Build.VERSION.SDK_INT);
        // The sender's package is added to the explicit copy, so the service can tell which app
        // asked.
        explicitIntent.putExtra("from", context.getPackageName());

        try {
            ComponentName componentName = null;
            // From Android O (API 26) a service started while the caller may be in the background
            // must go through startForegroundService; earlier versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                componentName = context.startForegroundService(explicitIntent);
            } else {
                componentName = context.startService(explicitIntent);
            }
            Log.d(TAG, "startService ret=" + componentName);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "startService e=" + e);
        }
    }

    private static Intent explicitFromImplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        // Android 5.0 and later reject implicit service intents, so the intent is turned into an
        // explicit one; when several services match, the first one returned is used.
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        if (resolveInfo != null && resolveInfo.size() > 0) {
            ResolveInfo serviceInfo = resolveInfo.get(0);

            String packageName = serviceInfo.serviceInfo.packageName;
            String className = serviceInfo.serviceInfo.name;

            ComponentName component = new ComponentName(packageName, className);

            // The copy keeps the action and the command extra; only the component is added.
            Intent explicitIntent = new Intent(implicitIntent);
            explicitIntent.setComponent(component);

            return explicitIntent;
        }
        Log.e(TAG, "not found ccos center");
        return null;
    }

    /**
     * 系统通知弹窗设置
     * @param enable true 显示通知弹窗 false 不显示通知弹窗
     * @return false 设置失败 true 设置成功
     */
    public static boolean enablePopupNotification(Context context, boolean enable) {
        ContentProviderClient client = null;
        try {
            client = CenterProviderGet.getProviderClient(context);
            if (client == null) {
                Log.e(TAG, "enablePopupNotification acquire client failed");
                return false;
            }
            Bundle extra = new Bundle();
            Bundle param = new Bundle();
            // The arguments travel as a nested Bundle under KEY_PARAM, keyed "package" and
            // "enable".
            param.putString("package", context.getPackageName());
            param.putBoolean("enable", enable);
            extra.putBundle(MethodConstant.KEY_PARAM, param);
            // The method name is "postNotification" and the arg string "enablePopupNotification"
            // picks the operation on the provider side.
            Bundle ret = client.call(MethodConstant.METHOD_POS_NOTIFICATION, MethodConstant.METHOD_POPUP_NOTIFICATION, extra);
            if (ret == null) {
                Log.e(TAG, "enablePopupNotification ret is null");
                return false;
            } else {
                // A reply without KEY_RESULT counts as failure, because the default is false.
                return ret.getBoolean(MethodConstant.KEY_RESULT, false);
            }
        } catch (Exception e) {
            Log.e(TAG, "enablePopupNotification err " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (client != null) {
                // ContentProviderClient.close() exists only from API 24 (N); older versions use
                // release().
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    client.release();
                } else {
                    client.close();
                }
            }
        }
        // Reached only when the call threw, after the finally block has freed the client.
        return false;
    }

}

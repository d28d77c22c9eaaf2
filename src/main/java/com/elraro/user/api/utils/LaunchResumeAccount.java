/*
 * Opens the account-resume settings screen in another app through an implicit action. support asks
 * the package manager which activities handle that action and stores the chosen package in a
 * static field. launchResume then builds an intent for that package with the caller's extras and
 * package name. support must be called first for the target to reflect what is installed.
 */
package com.elraro.user.api.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.elraro.user.data.ULog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * describe : 拉起TclUser恢复账户页面
 */
public class LaunchResumeAccount {

    private static final String TAG = "LaunchResumeAccount";

    //恢复账户入口
    private static String launchPackageName = "com.elraro.user";

    /**
     * Besides reporting whether any activity handles the resume action, this also picks the
     * package that launchResume targets. Without calling it first, launchResume targets
     * "com.elraro.user".
     */
    public static boolean support(Context context) {
        Intent intent = new Intent("selsarix.intent.action.RESUME_ACCOUNT_SETTINGS");
        List<ResolveInfo> list = null;
        try {
            list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // With an empty list, the package choice throws on an empty set; the catch keeps the
            // old package, and support returns false. A null list fails the same way and also
            // returns false.
            launchPackageName = getResponsePackageName(context.getPackageName(), list);
            ULog.e(TAG, "supportResumeAccount(), PackageName = " + launchPackageName);
        } catch (Exception e) {
            ULog.e(TAG, "supportResumeAccount(), exception = " + e.getMessage());
        }
        return list != null && !list.isEmpty();
    }

    public static boolean launchResume(Context context, Map<String, String> extraData) {
        Intent intent = new Intent();
        // Extras go in before pkgName, so an extra named "pkgName" is replaced by the caller's
        // package.
        addExtraData(intent, extraData);
        intent.setAction("selsarix.intent.action.RESUME_ACCOUNT_SETTINGS");
        //来源， cp
        intent.putExtra("pkgName", context.getPackageName());
        intent.setPackage(launchPackageName);
        // Needed because the context may not be an Activity; setFlags replaces any earlier flags.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            ULog.i(TAG, "launchResume(), success");
            return true;
        } catch (Exception e) {
            ULog.e(TAG, "launchResume(), exception = " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    private static void addExtraData(Intent intent, Map<String, String> extraData) {
        ULog.i(TAG, "extraData = " + extraData);
        if (extraData == null || extraData.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, String>> iterator = extraData.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            // Entries with a null key or value are skipped.
            if (next.getKey() != null && next.getValue() != null) {
                intent.putExtra(next.getKey(), next.getValue());
            }
        }
    }

    /**
     * The order of preference is: a single handler, then the caller's own package, then
     * "com.elraro.user", then any package in HashSet order. Duplicate packages count once.
     */
    private static String getResponsePackageName(String source, List<ResolveInfo> list) {
        // A single handler wins even if it is neither the caller nor the default package.
        if (list.size() == 1) {
            return list.get(0).activityInfo.packageName;
        }
        HashSet<String> packageSet = new HashSet<>();
        for (ResolveInfo resolveInfo : list) {
            packageSet.add(resolveInfo.activityInfo.packageName);
        }
        ULog.i(TAG, "action set = " + packageSet);
        if (packageSet.contains(source)) {
            return source;
        }
        if (packageSet.contains("com.elraro.user")) {
            return "com.elraro.user";
        }
        // Reached only when neither preferred package handles the action. Which of several
        // packages is chosen is not predictable, and an empty set throws here.
        return packageSet.iterator().next();
    }
}

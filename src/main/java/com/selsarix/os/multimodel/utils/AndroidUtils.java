/*
 * Android helpers for starting activities in other apps and querying the package manager.
 * launchApp checks through isInstalled that the intent's package is installed, then launchIntent
 * starts it with flags chosen by addFlag. If that start throws, it falls back to the package's
 * launcher activity found by getLauncherActivity. The other static methods look up the foreground
 * package, turn an implicit service intent into an explicit one when exactly one service matches,
 * and check whether a given activity class resolves.
 */
package com.selsarix.os.multimodel.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class AndroidUtils {
    static final String TAG = AndroidUtils.class.getSimpleName();

    public boolean launchApp(Context caller, Intent intent) {
        try {
            // An exception here, such as from a null intent, makes launchApp return false without
            // attempting a launch.
            PackageInfo info = isInstalled(caller, intent.getPackage());

            Log.d("launch", "(info != null):" + ((info != null)) + "  pkg:" + intent.getPackage());
            if (info == null) return false;

        } catch (Exception e) {

            return false;
        }

        launchIntent(caller, intent);
        return true;
    }

    public static void launchIntent(Context caller, Intent intent) {
        try {
            caller.startActivity(addFlag(caller, intent));

        } catch (Exception e) {
            //just start launcher activity
            Log.d("launch", "intent error , start launch!!");
            // The fallback intent carries only the package and its launcher component, so the
            // original action, data and extras are dropped.
            String pkg = intent.getPackage();
            ComponentName componentName = getLauncherActivity(caller, pkg);
            Intent newIntent = new Intent();
            newIntent.setPackage(pkg);
            newIntent.setComponent(componentName);
            caller.startActivity(addFlag(caller, newIntent));
            e.printStackTrace();
        }

    }

    private static Intent addFlag(Context caller, Intent intent) {
        try {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(caller instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            String toPkg = intent.getPackage();
            String localPkg = caller.getPackageName();
            try {
                // For a different target package CLEAR_TASK is added as well, so the target's
                // existing task is cleared and the launched activity becomes its root; a
                // same-package launch keeps the flags unchanged.
                if (toPkg.equals(localPkg)) {
                    intent.setFlags(intent.getFlags());
                    //目标跟来源包名一致
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
            } catch (Exception e) {
                intent.setFlags(intent.getFlags());
            }

            return intent;

        } catch (Exception e) {

            return intent;
        }
    }

    public static String getTopPackageName(Context ctx) {
        String packageName = null;
        ActivityManager ami = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // From Lollipop on, only the first running process is examined and reported only if it
            // is foreground-important: its first pkgList entry, or its process name when pkgList
            // is null or empty; otherwise null. Before Lollipop the top activity of the most
            // recent task is used.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                List<ActivityManager.RunningAppProcessInfo> processes = ami.getRunningAppProcesses();

                ActivityManager.RunningAppProcessInfo info = processes.get(0);
                if (info == null) {
                } else if (info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                } else if (info.pkgList == null) {
                    packageName = info.processName;
                } else if (info.pkgList.length > 0) {
                    // 返回进程中的第一个包名
                    packageName = info.pkgList[0];
                } else {
                    packageName = info.processName;
                }
            } else {
                List<ActivityManager.RunningTaskInfo> tasks = ami.getRunningTasks(1);

                ActivityManager.RunningTaskInfo info = tasks.get(0);
                packageName = info.topActivity.getPackageName();
            }

        } catch (Exception se) {
            se.printStackTrace();
        }
        return packageName;
    }

    public static ComponentName getLauncherActivity(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        Intent di = new Intent(Intent.ACTION_MAIN, null);
        di.addCategory(Intent.CATEGORY_LAUNCHER);
        di.setPackage(packageName);
        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = pm.queryIntentActivities(di, PackageManager.GET_DISABLED_COMPONENTS);
        if (resolveinfoList == null) {
            return null;
        }
        if (resolveinfoList.size() > 0) {
            ResolveInfo resolveinfo = resolveinfoList.get(0);
            ComponentName launcherName = new ComponentName(packageName, resolveinfo.activityInfo.name);
            return launcherName;
        }
        return null;
    }

    public static PackageInfo isInstalled(Context context, String packagename) {
        if (context == null || packagename == null) {
            Log.e("app", "Launcer: isInstalled param err");
            return null;
        }
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Scans every installed package linearly and returns the entry whose name matches
            // exactly, or null if none matches or the query throws.
            List<PackageInfo> packs = pm.getInstalledPackages(0);
            for (PackageInfo p : packs) {
                if (!p.packageName.equals(packagename)) {
                    continue;
                }
                pi = p;
                return pi;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        Log.d(TAG, "createExplicitFromImplicitIntent: action=" + implicitIntent.getAction());
        Log.d(TAG, "createExplicitFromImplicitIntent: localpackageName=" + context.getPackageName());
        Log.d(TAG, "createExplicitFromImplicitIntent: resolveInfo.size=" + (resolveInfo != null ? resolveInfo.size() : "null"));
        for (ResolveInfo info : resolveInfo) {
            Log.d("check action", "createExplicitFromImplicitIntent: packageName=" + info.serviceInfo.packageName + ", className=" + info.serviceInfo.name);
        }
        // Only an unambiguous match is converted: for example, two apps exporting the same action
        // give size 2 and therefore null.
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }

        // Copying the implicit intent keeps its action, extras and other fields, while the
        // component pins the one resolved service.
        Intent explicitIntent = new Intent(implicitIntent);
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        explicitIntent.setComponent(component);

        return explicitIntent;
    }

    public static boolean checkModelActivityInfo(Context context, String packageName, final String className) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        // A non-empty result means the package manager resolved an activity for exactly this
        // package and class name.
        List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : resolveInfo) {
            Log.d(TAG, "checkModelActivityInfo: packageName=" + info.activityInfo.packageName + ", className=" + info.activityInfo.name);
        }
        return resolveInfo != null && resolveInfo.size() > 0;
    }
}

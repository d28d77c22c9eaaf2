/*
 * Looks up installed apps by label, decides whether one may be uninstalled, and either opens the
 * app list or removes the package directly. doUninstall checks the names and whether the package
 * exists. It then checks that the package is neither a FLAG_SYSTEM app nor blocked by
 * canUninstall, and returns one of the four status constants. canUninstall rejects a fixed set of
 * protected packages and any package that has an ACTION_MAIN activity in the no-uninstall category
 * and shares this app's signature. doApplicationUninstall starts the removal, polls for up to
 * about three seconds and shows a toast with the outcome.
 */
package com.obbetia.angel.voice.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.home.dialog.CommonToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import veldatia.sal.impl.aosp.pack.utils.Shell;

public class UninstallApplication {
    private static final String TAG = UninstallApplication.class.getSimpleName();
    /**
     * canUninstall refuses the packages listed here whatever their flags or signature; the static
     * block below fills the list once.
     */
    private static List<String> protectPkg = new ArrayList<>();
    /**
     * Status codes from doUninstall. UNKNOWN_FAIL is also returned when any exception is thrown,
     * such as NameNotFoundException from getPackageInfo.
     */
    public static final int UNINSTALL_SUCCESS = 0;
    public static final int UNKNOWN_APP_NAME = 1;
    public static final int UNKNOWN_APP = 2;
    public static final int UNKNOWN_FAIL = 3;

    static {
        protectPkg.add("com.elraro.appstore");
        protectPkg.add("com.selsarix.optimizer");
        protectPkg.add("com.selsarix.mall");
        protectPkg.add("jd.video.basecomponent");

    }

    public static int doUninstall(Context mContext, String appName, String packageName) {

        try {

            if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(packageName)) {
                Log.d(TAG, "needShowUninstall:该应用名不存在 ");
                return UNKNOWN_APP_NAME;
            } else {
                // Existence is checked before getPackageInfo, so a missing package returns
                // UNKNOWN_APP instead of reaching the catch and becoming UNKNOWN_FAIL.
                boolean apkExist = ThirdAppCmdUtils.checkApkExist(mContext, packageName);
                if (!apkExist) {
                    Log.d(TAG, "needShowUninstall:该应用名不存在 " + appName);
                    return UNKNOWN_APP;
                } else {
                    PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);

                    if (!isSystemApp(packageInfo) && canUninstall(mContext, packageInfo)) {
                        Log.d(TAG, "needShowUninstall:支持卸载 " + appName);
                        // UNINSTALL_SUCCESS only means the app list was opened; nothing is removed
                        // here.
                        SysUtils.openMyApps(mContext);
                        return UNINSTALL_SUCCESS;
                    } else {
                        Log.d(TAG, "needShowUninstall:不支持卸载 " + appName);
                        return UNKNOWN_FAIL;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return UNKNOWN_FAIL;
    }


    private static boolean canUninstall(Context mContext, PackageInfo packageInfo) {
        if (protectPkg.contains(packageInfo.packageName)) {
            return false;
        }

        PackageManager mPackageManager = mContext.getPackageManager();

        // Finds this package's ACTION_MAIN activities in the custom category. A package with such
        // an activity is protected only when isPkgSystemSign also holds.
        Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
        launchIntent.setPackage(packageInfo.packageName);
        launchIntent.addCategory("selsarix.intent.category.APP_NO_UNINSTALL");
        List<ResolveInfo> resolveInfoList = mPackageManager.queryIntentActivities(launchIntent, 0);
        Log.d(TAG, "resolveInfoList: " + resolveInfoList);

        for (ResolveInfo resolveInfo : resolveInfoList) {
            // setPackage already limits the query, and this comparison ignores case.
            if (packageInfo.packageName.equalsIgnoreCase(resolveInfo.activityInfo.packageName)) {
                if (isPkgSystemSign(mContext, packageInfo.packageName)) {
                    Log.d(TAG, "appCanUninstall: false packageName: " + packageInfo.packageName);
                    return false;
                }
            }
        }

        Log.d(TAG, "appCanUninstall: true packageName: " + packageInfo.packageName);
        return true;
    }

    private static boolean isPkgSystemSign(Context mContext, String packageName) {
        int result;
        PackageManager mPackageManager = mContext.getPackageManager();
        try {
            result = mPackageManager.checkSignatures(mContext.getPackageName(), packageName);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // checkSignatures returns 0 for SIGNATURE_MATCH and 1 for SIGNATURE_NEITHER_SIGNED, while
        // mismatches and unknown packages are negative. Both non-negative cases count as sharing
        // this app's signature.
        if (result >= 0) {
            return true;
        }
        return false;
    }

    private static boolean isSystemApp(PackageInfo packageInfo) {
        if (packageInfo == null) {
            Log.d(TAG, "isSystemApp: " + false);
            return false;
        } else {
            Log.d(TAG, "isSystemApp: " + ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0));
            return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        }
    }

    /**
     * Compares appName exactly, with case, against each installed package's label. It returns the
     * package of the first ACTION_MAIN activity in the first matching package that has one. A
     * label match with no such activity continues the scan, and no match gives an empty string.
     */
    public static String doAppPackageSearch(Context mContext, String appName) {
        List<PackageInfo> packages = mContext.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            String tmpName = packageInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
            if (appName != null && appName.equals(tmpName)) {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.setPackage(packageInfo.packageName);
                List<ResolveInfo> resolveInfoList = mContext.getPackageManager().queryIntentActivities(intent, 0);
                Iterator<ResolveInfo> iterator = resolveInfoList.iterator();
                ResolveInfo resolveInfo = iterator.hasNext() ? iterator.next() : null;
                if (resolveInfo != null) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    Log.d(TAG, "doAppPackageSearch: " + packageName);
                    return packageName;
                }
            }
        }

        return "";
    }

    public static String doApplicationUninstall(Context context, String packageName, String appName) throws InterruptedException {
        // 卸载应用
        if (Build.VERSION.SDK_INT < 24) {
            // Below API 24 the pm command runs through Shell; from API 24 the PackageInstaller is
            // used with a PendingIntent that targets the caller's own class.
            String command = "pm uninstall " + packageName;
            Shell.execCommand(command, true, true);
        } else {
            //适配Android 7.0
            try {
                Intent intent = new Intent(context, context.getClass());
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                PackageInstaller mPackageInstaller = context.getPackageManager().getPackageInstaller();
                mPackageInstaller.uninstall(packageName, pendingIntent.getIntentSender());
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("application_uninstall", "uninstall  error!!!");
                return "Uninstall Failed";
            }
        }
        Log.d("application_uninstall", "uninstall  success!!!");

        int time = 0;
        int delayPeriod = 300;
        // 阻塞查询，耗时操作
        boolean hasAppInstalled = true;
        // Polls every 300 ms for up to 3000 ms, so at most ten checks. A package still present
        // after about three seconds is reported as failed even if removal finishes later. The
        // calling thread is blocked for that whole time.
        while (hasAppInstalled && (time < 3000)) {
            Thread.sleep(delayPeriod);
            time += delayPeriod;
            hasAppInstalled = ThirdAppCmdUtils.checkApkExist(context, packageName);
            Log.d(TAG, "needShowUninstall: " + time + "   " + hasAppInstalled);

        }


        // The returned string and the toast depend only on this last check, not on whether the
        // uninstall call itself succeeded.
        if (!hasAppInstalled) {

            CommonToastUtil.customizeToast(context, "已删除【" + appName + "】", Toast.LENGTH_LONG, R.id.toast_uninstall,
                    R.layout.toast_uninstall_layout, Gravity.BOTTOM);


            return "Uninstall Success";

        } else {

            CommonToastUtil.customizeToast(context, "删除【" + appName + "】失败", Toast.LENGTH_LONG, R.id.toast_uninstall,
                    R.layout.toast_uninstall_layout, Gravity.BOTTOM);
            return "Uninstall Failed";
        }
    }
}

/*
 * Installs and uninstalls APKs without user interaction, reporting results through IPackInstaller
 * listeners and integer codes: 0 success, -1 general failure, -2 low storage, -3 bad URI, -4
 * unparsable APK, -6 no external storage. On API 28 and later installs run through
 * AndroidPInstaller on a ThreadPool task while the caller blocks on a latch. Earlier versions
 * build a pm install command whose location flag comes from the secure install-location setting
 * and from whether the package is a system package. Uninstall uses pm uninstall below API 24 and
 * PackageInstaller.uninstall with polling from then on.
 */
package veldatia.sal.impl.aosp.pack.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

import veldatia.sal.impl.aosp.system.utils.ThreadPool;
import veldatia.sal.pack.BasePackageInstaller;
import veldatia.sal.pack.IPackInstaller;
import veldatia.utils.SalUtils;

public class SilentInstaller extends BasePackageInstaller {

    /**
     * Compared against the integer read from the default_install_location secure setting;
     * UNSPECIFIED and any unknown value fall to the AUTO branch of the switch.
     */
    public static final int INSTALL_LOCATION_UNSPECIFIED = -1;
    public static final int INSTALL_LOCATION_AUTO = 0;
    public static final int INSTALL_LOCATION_INTERNAL_ONLY = 1;
    public static final int INSTALL_LOCATION_PREFER_EXTERNAL = 2;

    /**
     * Written by the AndroidPInstaller callback and read after latch.await; the latch countdown
     * makes the write visible to the waiting thread.
     */
    private boolean isAnroidPSuccess = true;
    private Context mContext;

    /**
     * Creates a fresh instance on every call, unlike AndroidPInstaller's single shared one, so the
     * result flag belongs to one call.
     */
    public static final SilentInstaller get(Context context) {
        return new SilentInstaller(context);
    }

    private SilentInstaller(Context context) {
        this.mContext = context;
    }

    @Override
    public int installAuto(String apkPath, IPackInstaller.InstallerListener listener) {
        return silentInstall(apkPath, true, listener);
    }

    @Override
    public int install(String apkPath, IPackInstaller.InstallerListener listener) {
        return silentInstall(apkPath, false, listener);
    }

    /**
     * forceUseAuto swaps the configured location for AUTO on the pm path and has no effect on API
     * 28 and later. On the pm path the return value equals the code passed to onInstallEnd.
     */
    public int silentInstall(final String archive, boolean forceUseAuto, final IPackInstaller.InstallerListener listener) {

        if (listener != null) {
            try {
                listener.onInstallStart(archive);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Utils.chmodArchive(archive, mContext);

        PackageInfo info = null;

        try {
            // Parsing yields the package name used in every later report; a parse error or null
            // result counts as an invalid APK (-4).
            info = mContext.getPackageManager().getPackageArchiveInfo(archive, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (info == null) {
            if (listener != null) {
                listener.onInstallEnd(archive, -4, null, "INVALID_APK");
            }
            return -4;
        }

        final String packageName = info.packageName;

        // On API 28 and later the listener's onInstallEnd is sent by AndroidPInstaller, not here;
        // this method only turns the result into 0 or -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {


            // Count of one, released by the first OnInstallResult call.
            final CountDownLatch latch = new CountDownLatch(1);

            ThreadPool.getInstance().run(new Runnable() {
                @Override
                public void run() {
                    // The shared AndroidPInstaller keeps one InstallResult, so this replaces any
                    // listener set by another install still in progress.
                    AndroidPInstaller.getInstance(mContext).setInstallResultLisener(new AndroidPInstaller.InstallResult() {
                        @Override
                        public void OnInstallResult(boolean success) {
                            isAnroidPSuccess = success;
                            latch.countDown();


                        }
                    });
                    AndroidPInstaller.getInstance(mContext).install28(archive, listener, packageName);

                }
            });


            try {
                // An interrupt ends the wait early and is reported as failure.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt status so callers can still see it.
                Thread.currentThread().interrupt();
                return -1;
            }

            if (isAnroidPSuccess) {
                return 0;
            } else {
                return -1;
            }

        }

        String command;
        // getInstallLocation ignores the path and returns the secure setting, AUTO (0) when the
        // setting is absent.
        int preferlocation = getInstallLocation(archive);
        // This app's own package name, passed to -i so the install records this app as the
        // installer.
        String pkg = mContext.getPackageName();
        if (forceUseAuto) {
            preferlocation = INSTALL_LOCATION_AUTO;
        }
        if (SalUtils.isDebug()) Log.d("install", "silentInstall  preferlocation:" + preferlocation + " justAuto:" + forceUseAuto);
        String isOurUid = "";
        // getUid gives 1000 when the looked-up app's uid is 1000 or its lookup fails; any other
        // uid adds --user 0 to the command.
        if (getUid(mContext) != 1000) {
            isOurUid = " --user 0 ";
        }
        // Quoted so spaces or shell metacharacters in the path stay inside one argument.
        String quotedArchive = shellQuote(archive);
        // Example: setting 2, not a system package, storage mounted gives "pm install -r -i pkg -s
        // 'path'"; setting 1 or a system package gives -f; setting 0 with a non-system package
        // adds no location flag.
        switch (preferlocation) {

            case INSTALL_LOCATION_PREFER_EXTERNAL://2
                // System packages go to internal storage (-f) even when external storage is
                // preferred.
                boolean systemPackage = needInstallSystem(archive);
                if (!systemPackage) {
                    if (SalUtils.isDebug()) Log.d("install", "silentInstall  sdcard is mounted:" + Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
                    // External install needs mounted storage; otherwise the call ends with -6
                    // before any command runs.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        if (listener != null) {
                            try {
                                listener.onInstallEnd(archive, -6, info.packageName, "FAILED_NO_SDCARD");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return -6;
                    }

                    command = "pm install -r  -i " + pkg + isOurUid + " -s " + quotedArchive;
                } else {
                    if (SalUtils.isDebug()) Log.d("install", "silentInstall  force install local");
                    command = "pm install -r  -i " + pkg + isOurUid + " -f " + quotedArchive;
                }

                break;
            case INSTALL_LOCATION_INTERNAL_ONLY:
                command = "pm install -r  -i " + pkg + isOurUid + " -f " + quotedArchive;
                break;
            case INSTALL_LOCATION_AUTO:
            default:
                boolean isSys = needInstallSystem(archive);
                if (!isSys) {
                    command = "pm install -r  -i " + pkg + isOurUid + " " + quotedArchive;
                } else {
                    command = "pm install -r  -i " + pkg + isOurUid + " -f " + quotedArchive;
                }
                break;
        }

        String successMessage = null;
        String errorMessage = null;

        Shell.CommandResult result = null;

        try {
            // An exception leaves both messages null, which falls through to the final
            // RESULT_FAILED_UNKNOW report.
            result = Shell.execCommand(command, true, true);
            successMessage = result.successMsg;
            errorMessage = result.errorMsg;
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Output on the success stream is judged first, so error text is ignored whenever stdout
        // is non-empty.
        if (!TextUtils.isEmpty(successMessage)) {
            if (SalUtils.isDebug()) Log.d("install", "silentInstall  successMessage:" + successMessage);
            int i = -1;
            // The match ignores case; any other stdout text counts as -1 and is reported
            // lowercased.
            if (successMessage.toLowerCase().contains("success")) {
                i = 0;
                if (listener != null) {
                    try {
                        listener.onInstallEnd(archive, i, info.packageName, "SUCCESS");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                i = -1;
                if (listener != null) {
                    try {
                        listener.onInstallEnd(archive, i, info.packageName, successMessage.toLowerCase());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return i;
        }

        if (!TextUtils.isEmpty(errorMessage)) {
            Log.d("install", "silentInstall  errorMessage:" + errorMessage);
            int i = -1;
            // Example: "Failure [INSTALL_FAILED_INSUFFICIENT_STORAGE]" gives -2, but text holding
            // both that and INSTALL_FAILED_INVALID_URI ends as -3.
            if (errorMessage.toLowerCase().contains("INSTALL_FAILED_INSUFFICIENT_STORAGE".toLowerCase()) || errorMessage.toLowerCase().contains("not enough space")) {
                i = -2;
            }
            // later matches take precedence over earlier ones
            if (errorMessage.toLowerCase().contains("INSTALL_FAILED_INVALID_APK".toLowerCase()) || errorMessage.toLowerCase().contains("failed to parse apk file")) {
                i = -4;
            }
            if (errorMessage.toLowerCase().contains("INSTALL_FAILED_INVALID_URI".toLowerCase())) {
                i = -3;
            }
            if (listener != null) {
                try {
                    listener.onInstallEnd(archive, i, info.packageName, errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return i;
        }
        if (listener != null) {
            try {
                listener.onInstallEnd(archive, -1, info.packageName, "RESULT_FAILED_UNKNOW");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;


    }

    /**
     * Removes only packages that are installed and live in data: unknown packages and system apps
     * without an update return -1 at once. Returns 0 once the package is gone, -1 otherwise.
     */
    @Override
    public int unInstall(final String packageName, IPackInstaller.UninstallListener listener) {
        if (listener != null) {
            try {
                listener.onUninstallStart(packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PackageInfo pi = getPackageInfo(mContext, packageName);
        if (pi == null) {
            //先判断要卸载的应用是否安装
            if (listener != null) {
                try {
                    listener.onUninstallEnd(packageName, -1, packageName + " not installed");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return -1;
        }

        // isInstalledInData is false only for system apps without a data update, which this method
        // refuses.
        if (!isInstalledInData(pi)) {
            if (listener != null) {
                try {
                    listener.onUninstallEnd(packageName, -1, packageName + " not need installed");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return -1;
        }


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Below API 24 the pm command does the work; only stdout containing Success or success
            // counts as done.
            Shell.CommandResult result = Shell.execCommand("pm uninstall " + shellQuote(packageName), true, true);

            if (result.successMsg != null && (result.successMsg.contains("Success") || result.successMsg.contains("success"))) {
                if (listener != null) {
                    listener.onUninstallEnd(packageName, 0, "");
                }
                return 0;
            }

            if (SalUtils.isDebug()) {
                Log.d("slient_uninstall", "INSTALL_LOCATION_PREFER_EXTERNAL Silent Install failed "
                        + " for:" + result.errorMsg);
            }
            if (listener != null) {
                listener.onUninstallEnd(packageName, -1, result.errorMsg);
            }
            return -1;

        } else {
            try {
                // The PendingIntent targets this Context's own class as an activity; the outcome
                // is taken from polling, not from that intent.
                Intent intent = new Intent(mContext, mContext.getClass());
                PendingIntent sender = PendingIntent.getActivity(mContext, 0, intent, 0);
                PackageManager pm = mContext.getPackageManager();
                PackageInstaller mInstaller = pm.getPackageInstaller();
                // The request returns before removal completes, hence the polling that follows.
                mInstaller.uninstall(packageName, sender.getIntentSender());
                if (SalUtils.isDebug()) {
                    Log.d("slient_uninstall", "uninstall " + " end!!!");
                }
                // poll until the package disappears or 3 seconds have passed
                boolean isInstalled = true;
                int waitTime = 0;
                // At most ten 300 ms sleeps: waitTime reaches 3000 after the tenth check, then the
                // loop stops even if the package is still present.
                while (isInstalled && waitTime < 3000) {
                    Thread.sleep(300);
                    waitTime += 300;
                    PackageInfo packageInfo = getPackageInfo(mContext, packageName);
                    if (packageInfo != null) {
                        isInstalled = true;
                    } else {
                        isInstalled = false;
                    }
                }
                if (isInstalled) {
                    if (listener != null) {
                        listener.onUninstallEnd(packageName, -1, "uninstall failed");
                    }
                    return -1;
                } else {
                    if (listener != null) {
                        listener.onUninstallEnd(packageName, 0, "");
                    }
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (SalUtils.isDebug()) Log.d("slient_uninstall", "uninstall  error!!!");

            }
            // Reached only after an exception, including an interrupted sleep; the normal paths
            // return inside the try.
            if (listener != null) {
                listener.onUninstallEnd(packageName, -1, "uninstall failed");
            }
            return -1;

        }


    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' ; for example a'b
     * becomes 'a'\''b'.
     */
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Returns the uid of one fixed installed package, or 1000 when it is not found or the lookup
     * fails.
     */
    private int getUid(Context context) {
        int uid = 1000;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo("com.elraro.movieplatform", PackageManager.GET_META_DATA);
            if (ai != null) {
                uid = ai.uid;
            }
            Log.i("slient_uninstall", "ai.uid: "+ai.uid);
        }catch (Exception e){
            e.printStackTrace();
        }

        return uid;
    }

    /**
     * True for updated system apps and for non-system apps, false only for system apps without
     * FLAG_UPDATED_SYSTEM_APP; null application info or an error counts as true. Example: flags
     * holding FLAG_SYSTEM alone give false.
     */
    private boolean isInstalledInData(PackageInfo pkg) {
        try {
            ApplicationInfo aInfo = pkg.applicationInfo;
            if(SalUtils.isDebug()) Log.d("slient_uninstall", "isInstalledInData  (aInfo != null && ((aInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)):" + (aInfo != null && ((aInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)));
            if (aInfo != null && ((aInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {
                return true;
            }
            Log.d("slient_uninstall", "isInstalledInData  (aInfo != null && ((aInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)):" + (aInfo != null && ((aInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)));
            return aInfo == null || (aInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;

    }

    /**
     * Returns null instead of throwing when the package is not installed.
     */
    private static PackageInfo getPackageInfo(Context context, String pckName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(pckName, 0);

        } catch (PackageManager.NameNotFoundException e) {

        }
        return pi;
    }

    private int getConfigInstallLocation() {
        return Settings.Secure.getInt(mContext.getContentResolver(), "default_install_location", INSTALL_LOCATION_AUTO);
    }

    private int getInstallLocation(String apkPath) {
        return getConfigInstallLocation();
    }

    /**
     * True when the archive declares the android.uid.system shared user, or when an installed copy
     * of its package has a sourceDir starting with system; an unparsable archive gives false.
     */
    private boolean needInstallSystem(String apkPath) {
        PackageManager pm = mContext.getPackageManager();

        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);

        if (info != null) {
            if (info.sharedUserId != null && info.sharedUserId.equals("android.uid.system")) {
                return true;
            } else {
                return isInstalledInSystemPartition(info.packageName);
            }
        }
        return false;
    }

    /**
     * Checks whether the installed package's sourceDir begins with /system or system; a package
     * that is not found gives false.
     */
    private boolean isInstalledInSystemPartition(String packageName) {
        PackageManager packageManager = mContext.getPackageManager();
        ApplicationInfo applicationInfo = null;
        boolean result = false;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 512);

            if (applicationInfo != null) {

                if (applicationInfo.sourceDir.startsWith("/system") || applicationInfo.sourceDir.startsWith("system")) {
                    result = true;
                } else {
                    result = false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

}

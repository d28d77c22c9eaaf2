/*
 * Installs an APK file through the platform PackageInstaller session API. install28 creates a
 * full-install session sized to the file, copyInstallFile streams the file into it, and
 * execInstallCommand commits it. A session ID of -1 marks a failed creation and ends the flow, and
 * a failed copy abandons the session. Failures are only logged, and install28 returns without
 * waiting for the install result, which is delivered to the committed IntentSender.
 */
package com.obbetia.angel.voice.utils;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 静默安装
 */


public class SilentInstallUtil {

    private static final String TAG = "SilentInstallUtil";


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void install28(Context context, String apkFilePath) {
        File apkFile = new File(apkFilePath);
        Log.i(TAG, " ************  apkFilePath " + apkFilePath);
        PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        // Uses the file length, which is also the declared length of the single write in
        // copyInstallFile.
        params.setSize(apkFile.length());

        int sessionId = createSession(packageInstaller, params);
        // -1 is the value createSession returns when session creation fails.
        if (sessionId != -1) {
            boolean copySuccess = copyInstallFile(packageInstaller, sessionId, apkFilePath);
            if (copySuccess) {
                execInstallCommand(context, packageInstaller, sessionId);
            } else {
                packageInstaller.abandonSession(sessionId);
            }
        }
    }


    /**
     * 通过流形式把apk安装文件写入PackageInstaller.Session
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean copyInstallFile(PackageInstaller packageInstaller, int sessionId, String
            apkFilePath) {
        boolean success = false;
        PackageInstaller.Session session = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            File apkFile = new File(apkFilePath);
            session = packageInstaller.openSession(sessionId);
            // Writes a single entry named app.apk at offset 0, with the file length as its
            // declared size.
            out = session.openWrite("app.apk", 0, apkFile.length());
            in = new FileInputStream(apkFile);
            int c;
            // Copies in 64 KiB chunks, writing only the c bytes actually read on each pass.
            byte[] buffer = new byte[1024 * 64];
            while ((c = in.read(buffer)) != -1) {
                out.write(buffer, 0, c);
            }
            // Syncs the written bytes to storage before success is reported.
            session.fsync(out);
            success = true;
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
            // Closing releases only this handle; the session stays open under its ID, so
            // execInstallCommand can reopen it.
            if (session != null) {
                session.close();
            }
        }
        return success;
    }

    /**
     * 这里最终创建一个临时SESSION来做APK的安装动作
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static int createSession(PackageInstaller packageInstaller, PackageInstaller.SessionParams params) {
        // Stays -1 if createSession throws an IOException.
        int sessionId = -1;
        try {
            sessionId = packageInstaller.createSession(params);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sessionId;
    }

    /**
     * 拉起系统安装流程
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void execInstallCommand(Context context, PackageInstaller packageInstaller, int sessionId) {
        PackageInstaller.Session session = null;
        boolean committed = false;
        try {
            session = packageInstaller.openSession(sessionId);

            Intent intent = new Intent();
            // An empty intent with request code 0; only its IntentSender is used, as the target
            // for the install result.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
           session.commit(pendingIntent.getIntentSender());
            committed = true;
            Log.e(TAG, "************  commit");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (session != null) {
                // If anything after openSession throws before commit returns, the session is
                // abandoned instead of being left pending.
                if (!committed) {
                    session.abandon();
                }
                session.close();
            }
        }
    }


}

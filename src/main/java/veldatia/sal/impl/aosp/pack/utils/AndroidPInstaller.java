/*
 * Installs an APK through the platform PackageInstaller session API on API 28 and later, and
 * reports the outcome to an IPackInstaller listener and to one shared InstallResult callback. A
 * single lazily created instance holds the Context, a map from session id text to target package,
 * and the current InstallResult. install28 first hands the registration of a session callback to
 * ThreadPool.runOnUI, then creates a session, streams the file into it and commits it. The
 * callback picks out its own finished session by id and turns the outcome into listener calls. A
 * copy or commit failure abandons the session.
 */
package veldatia.sal.impl.aosp.pack.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import veldatia.sal.impl.aosp.system.utils.ThreadPool;
import veldatia.sal.pack.IPackInstaller;

public class AndroidPInstaller {

    private final String TAG = "Aosp-AndroidPInstaller";

    /**
     * Cached instance; the Context passed on the first getInstance call is the one used for every
     * later install.
     */
    private static AndroidPInstaller manager;
    private Context mContext;
    /**
     * Keyed by String.valueOf(sessionId), filled before the APK is copied and read in onFinished
     * to name the package in listener reports.
     */
    private Map<String, String> sessionMap = new HashMap<>();

    /**
     * Returns the cached instance when one exists, so the Context argument of later calls is
     * ignored.
     */
    public static AndroidPInstaller getInstance(Context context) {
        if (manager != null) return manager;
        manager = new AndroidPInstaller(context);
        return manager;
    }

    private AndroidPInstaller(Context context) {

        mContext = context;
    }

    /**
     * Holds the callback most recently built by install28; each call replaces it.
     */
    PackageInstaller.SessionCallback sessionCallback = null;

    /**
     * One listener shared by all installs; setInstallResultLisener overwrites it, so only the last
     * setter is notified.
     */
    public InstallResult installResult;

    public interface InstallResult {
        void OnInstallResult(boolean success);
    }

    public void setInstallResultLisener(InstallResult ir) {
        installResult = ir;
    }

    /**
     * Returns at once, with no listener call, below API 28. Otherwise it registers a finish
     * callback, creates a session sized to the APK, records the session id against
     * targetPackagename, copies the file and commits. The outcome arrives later in onFinished as 0
     * with "success" or -1 with "unknow"; only a failed session creation is reported before this
     * method returns.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void install28(String apkFilePath, IPackInstaller.InstallerListener listener, String targetPackagename) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        File apkFile = new File(apkFilePath);

        Log.i(TAG, " ************  apkFilePath " + apkFilePath);
        PackageInstaller packageInstaller = mContext.getPackageManager().getPackageInstaller();
        // Shared with the callback: starts at -1 and is given the real id once createSession
        // returns, so onFinished can tell this install's session from others.
        final AtomicInteger ownSessionId = new AtomicInteger(-1);
        // Registration is handed to ThreadPool.runOnUI and may run after this method has moved on
        // to creating the session.
        ThreadPool.getInstance().runOnUI(new Runnable() {
            @Override
            public void run() {
                sessionCallback = new PackageInstaller.SessionCallback() {
                    @Override
                    public void onCreated(int sessionId) {
                        Log.i(TAG, "************  onCreated " + sessionId);
                    }

                    @Override
                    public void onBadgingChanged(int sessionId) {
                        Log.i(TAG, "************  onBadgingChanged " + sessionId);
                    }

                    @SuppressLint("LongLogTag")
                    @Override
                    public void onActiveChanged(int sessionId, boolean active) {
                        Log.i(TAG, "************  onActiveChanged " + sessionId + "  b: " + active);
                    }

                    @Override
                    public void onProgressChanged(int sessionId, float progress) {
                        Log.i(TAG, "************  onProgressChanged " + sessionId + " v: " + progress);
                    }

                    @Override
                    public void onFinished(int sessionId, boolean success) {
                        // The callback hears about every install session on the device; events for
                        // other ids are ignored and leave the registration in place.
                        if (sessionId != ownSessionId.get()) return;
                        // The callback removes itself on the first onFinished it receives for its own session.
                        packageInstaller.unregisterSessionCallback(this);

                        Log.i(TAG, "************  onFinished " + sessionId + " b: " + success);
                        // Reads the package stored when the session was created; an absent or
                        // empty entry suppresses all reporting.
                        String pkg = sessionMap.get(String.valueOf(sessionId));
                        // installResult is notified inside this same guard, so it is skipped
                        // whenever listener is null or pkg is empty.
                        if (listener != null && !TextUtils.isEmpty(pkg)) {
                            try {
                                if (success) {
                                    listener.onInstallEnd(apkFilePath, 0, pkg, "success");
                                } else {
                                    //失败
                                    listener.onInstallEnd(apkFilePath, -1, pkg, "unknow");
                                }
                                if (installResult != null) {
                                    installResult.OnInstallResult(success);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                packageInstaller.registerSessionCallback(sessionCallback);
            }

        });


        // MODE_FULL_INSTALL installs the whole app; the declared size lets the system check disk
        // space before data is written.
        PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        sessionParams.setSize(apkFile.length());
        int sessionId = createSession(packageInstaller, sessionParams);
        ownSessionId.set(sessionId);
        // The mapping is stored even when creation failed, under the key "-1".
        sessionMap.put(String.valueOf(sessionId), targetPackagename);
        if (sessionId != -1) {
            try {

                // An IOException thrown while closing streams escapes copyInstallFile and is
                // caught below, which also abandons the session.
                boolean copySuccess = copyInstallFile(packageInstaller, sessionId, apkFilePath);
                if (copySuccess) {
                    execInstallCommand(packageInstaller, sessionId);

                } else {
                    abandonSessionQuietly(packageInstaller, sessionId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                abandonSessionQuietly(packageInstaller, sessionId);
            }
        } else if (listener != null && !TextUtils.isEmpty(targetPackagename)) {
            // Creation failed, so no session will ever reach onFinished; failure is reported here
            // with -1 instead.
            try {
                listener.onInstallEnd(apkFilePath, -1, targetPackagename, "unknow");
                if (installResult != null) {
                    installResult.OnInstallResult(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Abandons the session and swallows any error, so cleanup cannot replace the outcome already
     * chosen.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void abandonSessionQuietly(PackageInstaller packageInstaller, int sessionId) {
        try {
            packageInstaller.abandonSession(sessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when the session cannot be created; install28 tests for that value.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private int createSession(PackageInstaller packageInstaller, PackageInstaller.SessionParams params) {
        int sessionId = -1;
        try {
            sessionId = packageInstaller.createSession(params);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sessionId;
    }

    /**
     * Writes the APK into the session as one entry named app.apk, starting at offset 0 with the
     * file length declared. Returns false when opening, reading or writing fails; exceptions from
     * the close calls in finally go to the caller.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean copyInstallFile(PackageInstaller packageInstaller, int sessionId, String inPath) throws IOException {
        boolean success = false;
        PackageInstaller.Session session = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            File inFile = new File(inPath);
            session = packageInstaller.openSession(sessionId);
            out = session.openWrite("app.apk", 0, inFile.length());
            in = new FileInputStream(inFile);
            // Copies in 64 KiB chunks and writes only the c bytes read; for a 150000-byte file the
            // reads return 65536, 65536, 18928, then -1.
            byte[] buffer = new byte[65536];
            int c;
            while ((c = in.read(buffer)) != -1) {
                out.write(buffer, 0, c);
            }
            // Forces the written bytes to storage before the stream is closed and the session
            // committed.
            session.fsync(out);
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each resource is closed only if it was opened before any failure.
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            if (session != null) {
                session.close();
            }
        }
        return success;
    }

    /**
     * Reopens the session and commits it; the install result reaches the registered
     * SessionCallback, while the PendingIntent wraps an empty Intent. A commit IOException
     * abandons the session, and the session handle is closed either way.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void execInstallCommand(PackageInstaller packageInstaller, int sessionId) {
        PackageInstaller.Session session = null;
        try {
            session = packageInstaller.openSession(sessionId);
            Intent intent = new Intent();
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
            session.commit(pendingIntent.getIntentSender());
            Log.i(TAG, "************  commit");
        } catch (IOException e) {
            e.printStackTrace();
            abandonSessionQuietly(packageInstaller, sessionId);
        } finally {
            if (session != null) {
                session.close();
            }
        }

    }


}

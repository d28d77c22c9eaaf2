/*
 * Caches the installed push package's version and, for versions at or above a threshold, a client
 * id read from a system property. The first such init registers a content observer on the push-id
 * URI, whose change callback re-reads the property, so the cached id follows the push package's
 * updates. All state is static and shared by every caller in the process.
 */
package com.elraro.pushapisdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class PushIdCache {
    private static int pushVersion = -1;
    private static String curClientId;
    private static PushClientIdObserver pushClientIdObserver = null;

    public static void init(Context context) {
        // A failed lookup, such as an absent package, leaves the version at -1 so the next init
        // tries again; a found package stores its version code.
        if (pushVersion < 0) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo pushPkg = packageManager.getPackageInfo("com.elraro.push", 0);
                pushVersion = pushPkg != null ? pushPkg.versionCode : 0;
                CCPushLog.i("init(), push version = " + pushVersion);
            } catch (Exception e) {
                CCPushLog.w("init(), exception, " + e.getMessage());
                e.printStackTrace();
            }
        }

        if (isNewPush()) {
            CCPushLog.i("init(), registerPushObserver, " + pushClientIdObserver);
            if (pushClientIdObserver == null) {
                // Observer callbacks run on the calling thread's looper, or on the main looper
                // when the caller has none.
                Looper looper = Looper.myLooper();
                if (looper == null) {
                    looper = Looper.getMainLooper();
                }
                try {
                    pushClientIdObserver = new PushClientIdObserver(new Handler(looper));
                    context.getContentResolver().registerContentObserver(CCPushIDHelper.Content_OPEN_URL, true, pushClientIdObserver);

                } catch (Exception e) {
                    CCPushLog.i("registerPushObserver, exception = " + e.getMessage());
                }
            }
        }
    }


    public static String getClientId() {
        // Reads the property lazily and retries on each call while the value is empty; below the
        // version threshold this returns null, since nothing else sets the id.
        if (isNewPush() && TextUtils.isEmpty(curClientId)) {
            initClientId();
        }
        return curClientId;
    }


    private static void initClientId() {
        try {
            // SystemProperties.get is reached by reflection; any failure leaves the cached id
            // unchanged.
            Class<?> spClass = Class.forName("android.os.SystemProperties");
            Method getStringMethod = spClass.getMethod("get", String.class, String.class);
            curClientId = (String) getStringMethod.invoke(null, "persist.third.push_client_id", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isNewPush() {
        return pushVersion >= 3100002;
    }


    private static class PushClientIdObserver extends ContentObserver {

        public PushClientIdObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            initClientId();
            CCPushLog.i("onChange(), client id = " + curClientId);
        }
    }
}

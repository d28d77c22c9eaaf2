/*
 * Handles package-removed broadcasts: for a full uninstall, the package name from the intent's
 * data URI goes to HighSystemTool, which deletes that package's stored ids.
 */
package com.selsarix.os.idmanager.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selsarix.os.idmanager.compatibe.HighSystemTool;
import com.selsarix.os.idmanager.service.utils.CLog;

/**
 * An uninstalled package loses its AAID and VAID (cache and database).
 */
public class PkgRemovedReceiver extends BroadcastReceiver {
    private static final String TAG = "PkgRemovedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // EXTRA_REPLACING is true when the package is being updated, so its ids are kept.
        if (intent == null || !Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        Uri data = intent.getData();
        // The data URI is package:name, so its scheme-specific part is the bare name; with no URI
        // nothing is deleted.
        String pkgName = data == null ? null : data.getSchemeSpecificPart();
        CLog.d(TAG, "onReceive: removed " + pkgName);
        if (!TextUtils.isEmpty(pkgName)) {
            HighSystemTool.getInstance().pkgRemoveDeleteData(pkgName);
        }
    }
}

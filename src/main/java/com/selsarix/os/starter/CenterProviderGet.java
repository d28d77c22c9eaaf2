/*
 * Acquires an unstable client for the notification provider authority; the result is null if none
 * resolves, and the caller must close it.
 */
package com.selsarix.os.starter;

import android.content.ContentProviderClient;
import android.content.Context;

public class CenterProviderGet {
    private static final String PROVIDER_AUTHORITY = "com.selsarix.os.notification.provider";

    public static ContentProviderClient getProviderClient(Context context) {
        return context.getContentResolver().acquireUnstableContentProviderClient(PROVIDER_AUTHORITY);
    }
}

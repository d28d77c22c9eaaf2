// Stand-in for the TV's message center provider (com.selsarix.os.notification.provider), part of
// the control center system program that is not in this project: posted notifications are kept
// in ControlCenter.messages as "title: text", and the popup switch in ControlCenter.popupEnabled.
package com.selsarix.os.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.selsarix.os.notification.CCNotification;

public class NotificationCenterProvider extends ContentProvider {
    public static final String AUTHORITY = "com.selsarix.os.notification.provider";
    public static final int BUILD_VERSION = 9;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle ret = new Bundle();
        if ("ccosBuildVersion".equals(method)) {
            ret.putInt("key_result", BUILD_VERSION);
        } else if ("postNotification".equals(method) && "postNotificationEnable".equals(arg)) {
            ret.putBoolean("key_result", true);
        } else if ("postNotification".equals(method) && "enablePopupNotification".equals(arg)) {
            ControlCenter.popupEnabled = extras.getBundle("key_param").getBoolean("enable");
            ret.putBoolean("key_result", true);
        } else if ("postNotification".equals(method)) {
            extras.setClassLoader(CCNotification.class.getClassLoader());
            CCNotification n = extras.getParcelable("key_param");
            Bundle e = n.getExtras();
            synchronized (ControlCenter.messages) {
                ControlCenter.messages.add(e.getString(CCNotification.EXTRA_CONTENT_TITLE) + ": "
                        + e.getString(CCNotification.EXTRA_CONTENT_TEXT));
            }
            ret.putInt("key_result", 0);
        }
        return ret;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

// Stand-in for the TV's soft settings service (provider com.selsarix.os.softsettings.provider),
// a system program that is not part of this project: it keeps the values it is given and answers
// SettingsApi's put/get calls from them, notifying content://.../data/<key> on each change.
package com.selsarix.os.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class SoftSettingsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.selsarix.os.softsettings.provider";
    private final Map<String, Object> values = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        String key = extras.getString("key");
        Object given = extras.get("value");
        Bundle ret = new Bundle();
        synchronized (values) {
            if (method.startsWith("put_")) {
                if (!method.startsWith("put_def_") || !values.containsKey(key)) {
                    values.put(key, given);
                    getContext().getContentResolver().notifyChange(Uri.parse("content://" + AUTHORITY + "/data/" + key), null);
                }
                ret.putBoolean("result", true);
            } else if ("get_is_set".equals(method)) {
                ret.putBoolean("result", values.containsKey(key));
            } else if (method.startsWith("get_")) {
                Object v = values.containsKey(key) ? values.get(key) : given;
                if (v instanceof Boolean) ret.putBoolean("result", (Boolean) v);
                else if (v instanceof Integer) ret.putInt("result", (Integer) v);
                else if (v instanceof Long) ret.putLong("result", (Long) v);
                else if (v instanceof Float) ret.putFloat("result", (Float) v);
                else ret.putString("result", v == null ? null : String.valueOf(v));
            }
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

package com.obbetia.angel.voice.database.sphelp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

/**
 * The SPHelper store for other programs, at ConstantUtil.AUTHORITY: a URI content://authority/string/key
 * (ConstantUtil.getStringTypeUriString) names one text value. getType answers the stored value (null when
 * none), as VoiceIotReport and VoiceIdSpHelp read it; update saves ContentValues "value" under the key,
 * which SPHelper announces on the same URI.
 */
public class SPContentProvider extends ContentProvider {
    public static final String VALUE = "value";

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The key of a content://authority/string/key URI, else null. */
    private static String stringKey(Uri uri) {
        List<String> path = uri.getPathSegments();
        return path.size() == 2 && ConstantUtil.TYPE_STRING.equals(path.get(0)) ? path.get(1) : null;
    }

    @Override
    public String getType(Uri uri) {
        String key = stringKey(uri);
        return key == null ? null : SPHelper.getString(key, null);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String key = stringKey(uri);
        if (key == null || values == null || !values.containsKey(VALUE)) {
            return 0;
        }
        SPHelper.save(key, values.getAsString(VALUE));
        return 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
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
}

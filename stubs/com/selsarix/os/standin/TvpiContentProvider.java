// Stand-in for the video calling app's provider (com.selsarix.tvpitv.TvpiContentProvider), a program
// that is not part of this project: it keeps the string given for each key (content://.../string/<key>,
// insert with the value "value"), answers getType with it and notifies the key's URI on each change.
package com.selsarix.os.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class TvpiContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.selsarix.tvpitv.TvpiContentProvider";
    private final Map<String, String> values = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        synchronized (values) {
            return values.get(uri.getLastPathSegment());
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues given) {
        synchronized (values) {
            values.put(uri.getLastPathSegment(), given.getAsString("value"));
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        synchronized (values) {
            return values.remove(uri.getLastPathSegment()) == null ? 0 : 1;
        }
    }

    @Override
    public int update(Uri uri, ContentValues given, String selection, String[] selectionArgs) {
        insert(uri, given);
        return 1;
    }
}

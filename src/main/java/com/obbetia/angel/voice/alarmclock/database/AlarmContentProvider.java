/*
 * Exposes the single alarm table as a content provider, matching only the AUTHORITY plus alarm
 * path. It maps query, insert, update and delete directly onto one writable database opened in
 * onCreate.
 */
package com.obbetia.angel.voice.alarmclock.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.jetbrains.annotations.NotNull;

public class AlarmContentProvider extends ContentProvider {

    public static final String TAG = "AlarmContentProvider";
    public static final String AUTHORITY = "com.obbetia.angel.voice.alarmprovider";
    public static final Uri ALARM_CONTENT_URI = Uri.parse("content://" + AUTHORITY+"/"+AlarmDbOpenHelper.ALARM_TABLE_NAME);
    public static final int ALARM_URI_CODE = 0;
    /**
     * Any URI other than the table path gives NO_MATCH, which makes query return null and update
     * or delete return 0.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(AUTHORITY, AlarmDbOpenHelper.ALARM_TABLE_NAME, ALARM_URI_CODE);
    }

    private Context context;
    private SQLiteDatabase sqLiteDatabase;

    @Override
    public boolean onCreate() {
        context = getContext();
        // Opening here means every later call shares this one connection;
        // AlarmDbOpenHelper.onCreate runs on the first open.
        sqLiteDatabase = new AlarmDbOpenHelper(context).getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(@NotNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        int code = sUriMatcher.match(uri);
        if (code == ALARM_URI_CODE) {
            return sqLiteDatabase.query(AlarmDbOpenHelper.ALARM_TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
        } else {
            return null;
        }
    }

    @Override
    public String getType(@NotNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NotNull Uri uri, ContentValues values) {
        int code = sUriMatcher.match(uri);
        // The new row id is discarded, and null is returned even when the insert succeeds.
        if (code == ALARM_URI_CODE) {
            sqLiteDatabase.insert(AlarmDbOpenHelper.ALARM_TABLE_NAME, null, values);
            // Observers on ALARM_CONTENT_URI, such as AlarmObserver, hear about inserts only,
            // because update and delete return their counts without notifying.
            notifyDataChanged(uri);
        }
        return null;
    }

    @Override
    public int delete(@NotNull Uri uri, String selection, String[] selectionArgs) {
        int code = sUriMatcher.match(uri);
        if (code == ALARM_URI_CODE) {
            // Returns the number of rows removed; a null selection removes every row.
            return sqLiteDatabase.delete(AlarmDbOpenHelper.ALARM_TABLE_NAME, selection, selectionArgs);
        }
        return 0;
    }

    @Override
    public int update(@NotNull Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int code = sUriMatcher.match(uri);
        if (code == ALARM_URI_CODE) {
            return sqLiteDatabase.update(AlarmDbOpenHelper.ALARM_TABLE_NAME, values, selection, selectionArgs);
        }
        return 0;
    }

    private void notifyDataChanged(Uri uri) {
        context.getContentResolver().notifyChange(uri, null);
    }

}

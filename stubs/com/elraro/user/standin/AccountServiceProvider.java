// Stand-in for the TV's account service (package com.elraro.user, provider com.elraro.user.provider),
// a system program that is not part of this project: it keeps the rows it is given (one per _type:
// "login" "true"/"false", "token", "info" as account JSON, stored as UTF-8 in _info) and answers
// the account SDK's queries from them; "logout" signs out. Nobody is signed in until told.
package com.elraro.user.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AccountServiceProvider extends ContentProvider {
    public static final String AUTHORITY = "com.elraro.user.provider";
    private final Map<String, String> rows = new HashMap<>();

    @Override
    public boolean onCreate() {
        rows.put("login", "false");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_type", "_info"});
        synchronized (rows) {
            for (Map.Entry<String, String> row : rows.entrySet()) {
                if (selection == null || selection.equals("_type='" + row.getKey() + "'")) {
                    cursor.addRow(new Object[]{row.getKey(), row.getValue().getBytes(StandardCharsets.UTF_8)});
                }
            }
        }
        return cursor;
    }

    /** Keeps _info (text) under _type and tells the account SDK's observers. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        synchronized (rows) {
            rows.put(values.getAsString("_type"), values.getAsString("_info"));
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle ret = new Bundle();
        if ("logout".equals(method)) {
            synchronized (rows) {
                rows.put("login", "false");
                rows.remove("info");
                rows.remove("token");
            }
            getContext().getContentResolver().notifyChange(Uri.parse("content://" + AUTHORITY + "/account"), null);
        } else if ("get_session".equals(method)) {
            ret.putString("result", "");
        }
        return ret;
    }

    @Override
    public String getType(Uri uri) {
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

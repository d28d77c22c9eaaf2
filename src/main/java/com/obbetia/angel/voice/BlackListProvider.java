package com.obbetia.angel.voice;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Reads the apps blocked in teen mode from the parental guard's content provider (one row a
 * package, column "pkg"). Gives an empty list when the provider is not there.
 */
public class BlackListProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.obbetia.childguard.provider/app_black_list");
    public static final String COLUMN_PKG = "pkg";
    private final Context mContext;

    public BlackListProvider(Context context) {
        mContext = context;
    }

    public ArrayList<AppBlackList> query() {
        ArrayList<AppBlackList> list = new ArrayList<>();
        try (Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, new String[]{COLUMN_PKG}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                list.add(new AppBlackList(cursor.getString(0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}

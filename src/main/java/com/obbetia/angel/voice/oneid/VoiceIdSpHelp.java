/*
 * Stores and reads one id string through a content provider at a fixed URI. save sends the id as
 * the value column of an update, and get reads it back through getType. Both methods swallow
 * exceptions.
 */
package com.obbetia.angel.voice.oneid;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public class VoiceIdSpHelp {

    public static final String URI = "content://com.obbetia.angel.voice.sphelper/string/com.obbetia.angel.voice.xwid";

    public static final String VALUE = "value";

    public static void save(Context context, String id) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.parse(URI);
            ContentValues values = new ContentValues();
            values.put(VALUE, id);

            // No selection is passed and the returned row count is ignored, so a failed write is
            // silent.
            contentResolver.update(uri, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String get(Context context) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.parse(URI);
            // the provider returns the stored value through getType
            String id = contentResolver.getType(uri);

            // Null, empty text and the literal string null in any letter case all read back as an
            // empty string.
            if (!TextUtils.isEmpty(id) && !"null".equalsIgnoreCase(id)) {
                return id;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

/*
 * Keeps a JSON map from package name to user id in the content provider at IOT_URI. registUserId
 * reads the current map through getRegistInfo, sets this app's entry, and writes the whole map
 * back with update under the "value" column. Malformed stored JSON or a provider error is printed,
 * and nothing is written.
 */
package com.obbetia.angel.voice.api;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

public class VoiceIotReport {
    private static final String TAG = VoiceIotReport.class.getSimpleName();
    public static final String IOT_URI = "content://com.obbetia.angel.voice.sphelper/string/iotinfo";
    public static final String VALUE = "value";

    public static void registUserId(Context ctx, String userId) {
        try {
            String pkgName = ctx.getPackageName();
            String rtn = getRegistInfo(ctx);

            JSONObject object = null;
            if (!TextUtils.isEmpty(rtn)) {
                object = new JSONObject(rtn);
            }

            if (object == null) {
                object = new JSONObject();
            }

            // The same package overwrites its own entry; {"com.a":"u1"} registered from com.b with
            // "u2" becomes {"com.a":"u1","com.b":"u2"}.
            object.put(pkgName, userId);

            String value = object.toString();
            Log.d(TAG, "value=" + value);

            ContentResolver resolver = ctx.getContentResolver();
            Uri uri = Uri.parse(IOT_URI);
            ContentValues values = new ContentValues();
            values.put(VALUE, value);
            resolver.update(uri, values, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getRegistInfo(Context ctx) {
        ContentResolver resolver = ctx.getContentResolver();
        Uri uri = Uri.parse(IOT_URI);
        // The provider returns the stored string through getType; null or the text "null" both
        // mean nothing is stored and give "".
        String rtn = resolver.getType(uri);

        if (rtn != null && !rtn.equals("null")) {
            Log.d(TAG, "rtn=" + rtn);
            return rtn;
        }
        Log.d(TAG, "rtn is null");
        return "";
    }

}

/*
 * Resolves this app's push id, preferring a client id published by newer push packages and
 * otherwise querying the push package's content provider.
 */
package com.elraro.pushapisdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class CCPushIDHelper {

    public final static String AUTHORITY = "com.elraro.push.PUSH";
    public static final String GET_PUSH_ID = "get_push_id";

    public final static Uri Content_OPEN_URL = Uri.parse("content://" + AUTHORITY + "/" + GET_PUSH_ID);

    /**
     * With a client id the result is that id followed by the channel id, so client id abc and
     * channel 01 give abc01; without one it falls back to the provider query and drops the
     * channel.
     */
    public String getPushID(final Context ctx, String pkg, String channelId) {
        PushIdCache.init(ctx);
        String clientId = PushIdCache.getClientId();
        if(TextUtils.isEmpty(clientId)){
            return getPushID(ctx, pkg);
        }

        CCPushLog.i("getPushID, 2 pkg = " + pkg + ", id = " + clientId + channelId);
        return clientId + channelId;
    }

    public String getPushID(final Context ctx, String pkg) {
        Cursor cursor = null;
        String pushId = "";
        try {
            // Asks for the push_id column of the row matching the package; no row, no provider or
            // an exception leaves the result empty.
            cursor = ctx.getContentResolver().query(Content_OPEN_URL, new String[]{"push_id"}, "pkg = ?", new String[]{pkg}, null);
            if (cursor != null && cursor.moveToFirst()) {
                pushId = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        CCPushLog.i("getPushID, 1 pkg = " + pkg + ", id = " + pushId);
        return pushId;
    }
}

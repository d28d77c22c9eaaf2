package com.elraro.user.api.user;

import android.net.Uri;

/**
 * The account service's content provider: one row per kind of data (token, login state, account
 * info), the data serialized in the _info column.
 */
public class ProviderConst {

    public static final String AUTHORITY = "com.elraro.user.provider";

    public static final String _TYPE = "_type";
    public static final String _INFO = "_info";

    public static final String TYPE_TOKEN = "token";
    public static final String TYPE_LOGIN = "login";
    public static final String TYPE_INFO = "info";

    public static Uri getUri() {
        return Uri.parse("content://" + AUTHORITY + "/account");
    }

    public static String getSelectionByType(String type) {
        return _TYPE + "='" + type + "'";
    }
}

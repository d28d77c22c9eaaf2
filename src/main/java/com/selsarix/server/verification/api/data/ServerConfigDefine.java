/*
 * Fixes, once in the static initializer, the content provider authority and the address table URI.
 * The authority depends on a system property naming the home page package.
 */
package com.selsarix.server.verification.api.data;

import android.net.Uri;
import android.os.SystemProperties;
import android.text.TextUtils;

public class ServerConfigDefine {

    public static final String AUTHORITY;
    public static final String ADDRESS_TABLE = "address";
    public static final String INDEX_NAME = "address";

    public static final Uri ADDRESS_URI;

    static {
        if (isHome8()) {
            AUTHORITY = "com.selsarix.server.config.cc8";
        } else {
            AUTHORITY = "com.selsarix.server.config";
        }
        ADDRESS_URI = Uri.parse(String.format("content://%s/%s", AUTHORITY, ADDRESS_TABLE));
    }

    private static boolean isHome8() {
        String pkg = SystemProperties.get("persist.service.homepage.pkg");
        // TextUtils.equals accepts null, so an unset property just yields false and the default
        // authority.
        return TextUtils.equals("com.ccos.tvlauncher", pkg);
    }

}

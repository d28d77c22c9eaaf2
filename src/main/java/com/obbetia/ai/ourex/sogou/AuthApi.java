package com.obbetia.ai.ourex.sogou;

import android.content.Context;

import com.obbetia.ai.ourex.common.utils.SystemProperties;

/**
 * The bearer token of the Sogou ASR websocket. The token comes from the setting
 * persist.sys.ourex.sogou_token; empty when unset (the server then refuses the stream).
 */
public class AuthApi {

    public static final String KEY_SOGOU_TOKEN = "persist.sys.ourex.sogou_token";

    public String getToken(Context context) {
        return SystemProperties.get(KEY_SOGOU_TOKEN, "");
    }
}

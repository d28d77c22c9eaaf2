/*
 * Filters recognition text: a result that is exactly one of the single-character interceptorWords
 * becomes an empty string, and any other result is returned unchanged.
 */
package com.obbetia.ai.ourex.solution.tenos.asr;

import android.text.TextUtils;

public class AsrResultInterceptor {

    public static final String[] interceptorWords = new String[]{"在","i","诶"};

    public static String getAsrResult(String result, boolean isVad) {

        // Null and empty results pass through as given.
        if (TextUtils.isEmpty(result))
            return result;

        if (result.length() == 1) {
            for (String s : interceptorWords) {
                if (s.equals(result))
                    return "";
            }
        }
        return result;
    }

}

package com.obbetia.voice.tts.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * A serial for the TTS client: the device's Android id.
 */
public class SnUntils {

    public static String getUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

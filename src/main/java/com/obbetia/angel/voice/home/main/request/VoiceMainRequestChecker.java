package com.obbetia.angel.voice.home.main.request;

import android.util.Log;

public class VoiceMainRequestChecker {
    private static final String TAG = "VoiceMainRequestChecker";

    public static void checkOrUpdateMainData() {
        // according to strategy, decide to request main data or not.
        if (VoiceMainRequestStrategy.isRequestMainData()) {
            Log.d(TAG, "checkOrUpdateMainData: update");
            // The result is only persisted; nothing is reported back to the caller of this method.
            VoiceMainRequest.requestMainDataFromNet();
        }
    }
}

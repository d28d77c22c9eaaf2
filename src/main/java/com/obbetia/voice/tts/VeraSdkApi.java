/*
 * Holds one SdkImpl in a process-wide instance and forwards speech output, stop and
 * dialog-listener calls to it. initSdk builds that SdkImpl with SDKBuilder from the package name,
 * fixed client settings, a device serial and the stream type, then stores it. Every forwarding
 * method does nothing while no SdkImpl is set. After release, the next getInstance returns a fresh
 * instance with no SdkImpl until initSdk or setVeraSdk runs again.
 */
package com.obbetia.voice.tts;

import android.content.Context;
import android.speech.RecognitionListener;

import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.voice.tts.bean.SDKBuilder;
import com.obbetia.voice.tts.interfaces.IDialogStateListener;
import com.obbetia.voice.tts.utils.SnUntils;
import com.obbetia.voice.tts.utils.Util;

import java.util.Map;
import java.util.Set;

public class VeraSdkApi {
    private static final String TAG = VeraSdkApi.class.getSimpleName();
    private SdkImpl mVeraSDK;
    private boolean isInitialed;
    private static volatile VeraSdkApi sVeraSdkApi;

    private VeraSdkApi() {

    }

    public static VeraSdkApi getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads after the unlocked first check.
        if (sVeraSdkApi == null) {
            synchronized (VeraSdkApi.class) {
                if (sVeraSdkApi == null) {
                    sVeraSdkApi = new VeraSdkApi();
                }
            }
        }
        return sVeraSdkApi;
    }

    public void setRecognitionListener(RecognitionListener recognitionListener) {
        if (mVeraSDK != null) {
            mVeraSDK.setRecognitionListener(recognitionListener);
        }
    }

    /**
     * Replaces any previous SdkImpl; isInitialed is set here and is never cleared in this class.
     */
    public void setVeraSdk(SdkImpl sdkImpl) {
        mVeraSDK = sdkImpl;
        isInitialed = true;
    }

    public void initSdk(Context context) {
        SDKBuilder sdkBuilder = new SDKBuilder();
        sdkBuilder.setUserId(context.getPackageName());
        sdkBuilder.setAppKey("YOUR_APP_KEY");
        sdkBuilder.setAccessToken("YOUR_ACCESS_TOKEN");
        sdkBuilder.setClientId("YOUR_CLIENT_ID");
        sdkBuilder.setProductType("tv");
        sdkBuilder.setProtocolVersion("13");
        sdkBuilder.setContext(context);
        sdkBuilder.setSn("ttssdk_" + SnUntils.getUniqueId(context));
        sdkBuilder.setTtsStreamType(SysUtils.getAudioTrackStreamType(context));
        // Stores through getInstance rather than this, so if release ran earlier, the SdkImpl goes
        // to the new singleton.
        VeraSdkApi.getInstance().setVeraSdk(sdkBuilder.build());
    }

    public void speakTts(String text, String utteranceId) {
        if (mVeraSDK != null && mVeraSDK.getCommonHandler() != null) {
            // The text is handed over before the utterance id is recorded.
            mVeraSDK.getCommonHandler().speakTts(text);
            mVeraSDK.updateUtteranceIdId(utteranceId);
        }
    }

    public void speakLocalTts(String text, String utteranceId) {
        if (mVeraSDK != null && mVeraSDK.getCommonHandler() != null) {
            mVeraSDK.getCommonHandler().speakLocalTts(text);
            mVeraSDK.updateUtteranceIdId(utteranceId);
        }
    }

    public void speakTtsUrl(String url, String utteranceId) {
        if (mVeraSDK != null && mVeraSDK.getCommonHandler() != null) {
            mVeraSDK.getCommonHandler().speakTtsUrl(url);
            mVeraSDK.updateUtteranceIdId(utteranceId);
        }
    }

    public void speakTtsUrl(Map<String, String> ttsUrl, String utteranceId) {
        if (mVeraSDK != null && mVeraSDK.getCommonHandler() != null && ttsUrl != null) {
            Set<Map.Entry<String, String>> entries = ttsUrl.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                // Example: with speaker "f1" and keys "F1" and "f2", only the "F1" URL is spoken.
                // With no matching key nothing is spoken and the utterance id is left unchanged.
                if (Util.getTtsSpeaker().equalsIgnoreCase(entry.getKey())) {
                    mVeraSDK.getCommonHandler().speakTtsUrl(entry.getValue());
                    mVeraSDK.updateUtteranceIdId(utteranceId);
                }
            }
        }
    }

    public void stopTts() {
        if (mVeraSDK != null && mVeraSDK.getCommonHandler() != null) {
            mVeraSDK.getCommonHandler().stopTts();
        }
    }

    public void addDialogStateListener(IDialogStateListener listener) {
        if (mVeraSDK != null) {
            mVeraSDK.addDialogStateListener(listener);
        }
    }

    public void removeDialogStateListener(IDialogStateListener listener) {
        if (mVeraSDK != null) {
            mVeraSDK.removeDialogStateListener(listener);
        }
    }

    public void release() {
        // Only the static reference is cleared; the SdkImpl is not released here, and callers
        // still holding the old instance keep using it.
        sVeraSdkApi = null;
    }

}

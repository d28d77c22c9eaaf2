package com.obbetia.angel.voice.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.angel.voice.bean.CustomInfos;
import com.obbetia.angel.voice.bean.ScenesInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the scenes (words that the app in front handles itself, type "SCENES_INFO") and catches a
 * final recognition result that is one of them before it goes to the cloud.
 */
public class AsrInterruptEngine {

    private static final String TAG = "AsrInterruptEngine";
    private static volatile AsrInterruptEngine sInstance;

    private CustomInfos scenesInfos;

    private AsrInterruptEngine() {
    }

    public static AsrInterruptEngine getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AsrInterruptEngine.class) {
                if (sInstance == null) {
                    sInstance = new AsrInterruptEngine();
                }
            }
        }
        return sInstance;
    }

    /**
     * The newest scenes replace the ones before; scenes with no entries clear them.
     */
    public synchronized void updateScenesInfo(CustomInfos info) {
        Log.d(TAG, "updateScenesInfo: " + info);
        scenesInfos = info;
    }

    public synchronized boolean hasScenesInfo() {
        return scenesInfos != null && scenesInfos.getInfos() != null && !scenesInfos.getInfos().isEmpty();
    }

    public synchronized CustomInfos getCurrentScenesInfos() {
        return scenesInfos;
    }

    /**
     * The scenes whose contents hold the text (punctuation and case aside), with the text as
     * input; null when none does.
     */
    public synchronized CustomInfos interrupt(String text) {
        if (!hasScenesInfo() || TextUtils.isEmpty(text)) {
            return null;
        }
        String said = normalize(text);
        List<ScenesInfo> hits = new ArrayList<>();
        for (ScenesInfo info : scenesInfos.getInfos()) {
            if (info == null || info.getContents() == null) {
                continue;
            }
            for (String content : info.getContents()) {
                if (content != null && said.equals(normalize(content))) {
                    hits.add(info);
                    break;
                }
            }
        }
        if (hits.isEmpty()) {
            return null;
        }
        CustomInfos result = new CustomInfos();
        result.setType(scenesInfos.getType());
        result.setInput(text);
        result.setInfos(hits);
        Log.d(TAG, "interrupt: " + result);
        return result;
    }

    private static String normalize(String s) {
        return s.replaceAll("[\\p{P}\\s]", "").toLowerCase();
    }
}

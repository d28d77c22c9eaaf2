/*
 * Process-wide holder of the latest VoicePrint, created lazily by getInstance. setVoicePrint
 * replaces the stored value, and getActiveVoicePrintId serializes it to JSON only when it belongs
 * to the given dialog request and has a user.
 */
package com.obbetia.ai.ourex.solution.tenos.voiceprint;

import android.text.TextUtils;

import com.obbetia.ai.ourex.VoicePrint;
import com.obbetia.ai.ourex.solution.tenos.TenDirectiveParser;

public class VoiceprintProvider {

    private static VoiceprintProvider voiceprintProvider;
    private volatile VoicePrint voicePrint;

    private VoiceprintProvider() {
    }

    public static synchronized VoiceprintProvider getInstance() {
        if (voiceprintProvider == null) {
            voiceprintProvider = new VoiceprintProvider();
        }
        return voiceprintProvider;
    }

    public synchronized VoicePrint getVoicePrint() {
        return voicePrint;
    }

    public String getActiveVoicePrintId(String dialogRequestId) {
        // Reads the volatile field once into a local, so every check and the serialization see the
        // same object even if setVoicePrint runs concurrently.
        VoicePrint print = voicePrint;
        if (!TextUtils.isEmpty(dialogRequestId) && print != null
                && dialogRequestId.equals(print.getDialogRequestId())
                && print.getVoiceprintUser() != null) {
            try {
                return TenDirectiveParser.getObjectMapper().writeValueAsString(print);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public synchronized void setVoicePrint(VoicePrint voicePrint) {
        this.voicePrint = voicePrint;
    }
}

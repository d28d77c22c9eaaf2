/*
 * Abstract contract for voiceprint management: listing, nickname checks, registration and
 * appending samples, updates, deletion by id list, and an enable switch plus an int state. Every
 * method but getVoicePrintState returns void, so none of the others hands a result back to its
 * caller.
 */
package com.obbetia.angel.voice.api;

import com.obbetia.angel.voice.bean.VoicePrint;
import com.obbetia.angel.voice.bean.VoicePrintUser;

import java.util.List;

public abstract class IVoicePrint {

    public abstract void getVoiceprintList();
    public abstract void voiceprintCheckNickName(String nickName);
    public abstract void voiceprintRegister(VoicePrint voicePrintUser);
    public abstract void voiceprintAppend(VoicePrint voicePrintRegist);
    public abstract void updateVoiceprint(VoicePrintUser voicePrintUser);
    public abstract void deleteVoiceprint(List<String> id);
    public abstract void setVoicePrintEnable(boolean enable);
    public abstract int getVoicePrintState();
}

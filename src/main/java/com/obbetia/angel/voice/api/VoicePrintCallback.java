package com.obbetia.angel.voice.api;

import com.obbetia.angel.voice.bean.VoicePrintUser;

import java.util.List;

/**
 *声纹的服务回调
 */
public interface VoicePrintCallback {

    /**
     * 录音开始
     */
    void onRecordingStart();

    /**
     * 录音结束
     */
    void onRecordingEnd();

    /**
     * 声纹的列表
     */
    void onGetList(List<VoicePrintUser> list);

    /**
     * 声纹注册回调
     */
    void onRegisterResult(VoicePrintUser voicePrintUser);

    /**
     * 声纹追加录音回调
     */
    void onAppendResult(VoicePrintUser voicePrintUser);

    /**
     * 声纹更新结果
     */
    void onUpdateResult(VoicePrintUser voicePrintUser);

    /**
     * 声纹删除回调
     */
    void onDeletResult(List<String> idList);

    /**
     * 声纹检验回调
     */
    void onNameChecked(boolean available);

    /**
     * 错误回调
     */
    void onError(int errorID, String error);


}

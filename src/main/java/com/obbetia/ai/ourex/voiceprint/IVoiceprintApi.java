package com.obbetia.ai.ourex.voiceprint;

import java.util.List;
import java.util.Map;

/**
 * The solution's voiceprint service: register, append, recognise, list, delete, update and
 * classify voiceprints. Each result or error comes back through the callback.
 */
public interface IVoiceprintApi {
    void register(VoiceprintUser voice, Map<String, Object> data, ICallback callback);

    void append(VoiceprintUser voice, Map<String, Object> data, ICallback callback);

    void recognition(Map<String, Object> data, ICallback callback);

    void getList(ICallback callback);

    void checkNickName(String nickName, ICallback callback);

    void delete(List<String> voiceprintIds, ICallback callback);

    void update(VoiceprintUser voice, ICallback callback);

    void classify(VoiceprintUser voice, Map<String, Object> data, ICallback callback);

    interface ICallback {
        void onRecordingStart();

        void onRecordingEnd();

        void onError(int code, String message);

        void onResult(Object data);
    }

    /**
     * For calls that record nothing: only onError and onResult need overriding.
     */
    abstract class SimpleCallback implements ICallback {
        @Override
        public void onRecordingStart() {
        }

        @Override
        public void onRecordingEnd() {
        }
    }
}

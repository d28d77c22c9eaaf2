/*
 * Sends a recorded audio file to the voiceprint service's gender classify endpoint through
 * VoiceprintApiImpl and publishes the result when the dialog it belongs to is still active. Files
 * under 25 * 1024 = 25600 bytes are first converted to PCM with getPcmData, and larger ones are
 * sent as they are. On a result it checks apiImpl.isInterrupt and the controller's dialog state.
 * If those checks pass, it stores a VoicePrint in VoiceprintProvider and passes a JSON bundle to
 * the controller's inner recognition listener.
 */
package com.obbetia.ai.ourex.solution.tenos.voiceprint;

import android.os.Bundle;
import android.util.Log;

import com.obbetia.ai.ourex.DialogRequestIdAuthority;
import com.obbetia.ai.ourex.VoicePrint;
import com.obbetia.ai.ourex.solution.tenos.api.IDialogStateListener;
import com.obbetia.ai.ourex.voiceprint.IVoiceprintApi;
import com.obbetia.ai.ourex.voiceprint.VoiceprintClassify;
import com.obbetia.ai.ourex.voiceprint.VoiceprintUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

class FileCopyRunnable implements Runnable {
    final String fileName;
    final String dialogRequestId;
    final VoiceprintApiImpl apiImpl;

    FileCopyRunnable(VoiceprintApiImpl apiImpl, String fileName, String dialogRequestId) {
        this.apiImpl = apiImpl;
        this.fileName = fileName;
        this.dialogRequestId = dialogRequestId;
    }

    @Override
    public void run() {
        Log.i(VoiceprintApiImpl.TAG, "onFileCopyCompleted:" + fileName);
        File file = new File(fileName);
        String input;
        if (file.length() < 25 * 1024) {
            input = apiImpl.getPcmData(fileName);
        }else {
            input = fileName;
        }
        apiImpl.requestWithAudio("classify-v2", input, apiImpl.getClassifyBody(), new IVoiceprintApi.SimpleCallback() {
            @Override
            public void onError(int code, String message) {
                Log.w(VoiceprintApiImpl.TAG, "onError: " + message);
            }

            @Override
            public void onResult(Object data) {
                VoiceprintClassify classify = (VoiceprintClassify) data;
                Log.d(VoiceprintApiImpl.TAG, "onResult: " + dialogRequestId);
                // The result is applied only when it is non-null and no startVoice recording is
                // running, since isInterrupt is true between recording start and end. The dialog
                // must also be LISTENING, or this request id must still be the current one.
                if(classify != null && !apiImpl.isInterrupt &&
                        (apiImpl.controller.getDialogState() == IDialogStateListener.DialogState.LISTENING
                                || DialogRequestIdAuthority.getInstance().isCurrentDialogRequestId(dialogRequestId))) {
                    try {
                        // The bundle's "voice_print_json" string holds dialogRequestId, confidence
                        // (the classify probability) and a voiceprintUser object whose gender is
                        // the classify label.
                        JSONObject voiceprintUser = new JSONObject()
                                .put("gender", classify.getClassify());
                        JSONObject voicePrint = new JSONObject()
                                .put("dialogRequestId", dialogRequestId)
                                .put("confidence", classify.getProb())
                                .put("voiceprintUser", voiceprintUser);
                        Bundle bundle = new Bundle();
                        bundle.putString("voice_print_json", voicePrint.toString());
                        VoiceprintUser user = new VoiceprintUser();
                        user.setGender(classify.getClassify());
                        VoicePrint voice = new VoicePrint(user, dialogRequestId);
                        voice.setConfidence(classify.getProb());
                        // The provider is given the new VoicePrint before the listener event is
                        // fired.
                        VoiceprintProvider.getInstance().setVoicePrint(voice);
                        apiImpl.controller.getInnerRecognitionListener().onEvent(0, bundle);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This log runs whether or not the result was applied.
                Log.i(VoiceprintApiImpl.TAG, "onResult: " + data);
            }
        });
    }
}

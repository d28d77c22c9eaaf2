/*
 * Drives voice recognition on top of an SdkImpl. Every startRecognition overload funnels into the
 * four-argument form, which either begins a followup request at once or stops TTS, cancels the
 * running request and begins the new one only in the cancel callback. stopRecognition ends the
 * current request, and cancelRecognition stops TTS, cancels and puts the dialog state back to
 * IDLE. setAsrRecorder gives the recorder to the voice request and watches its status, so the
 * single registered IAsrEndListener hears each change into END.
 */
package com.obbetia.ai.ourex.solution.tenos.api;

import android.util.Log;

import androidx.annotation.NonNull;

import com.obbetia.ai.ourex.solution.tenos.FollowupManager;
import com.obbetia.ai.ourex.solution.tenos.api.recorder.PcmAudioRecorderImpl;

import java.util.HashMap;

/**
 * 主要提供语音交互的管理器，包括：调起， 结束， 取消
 *
 */
public class PufferVoiceManager implements IBaseVoiceManager {
    public static final String TAG = "PufferVoiceManager";

    /**
     * Supplies the TTS player, the voice request and the dialog state; it is assigned only in the
     * constructor.
     */
    private SdkImpl mDcsSdk;

    /**
     * Only one listener is kept; each addAsrEndListener call replaces the one before it.
     */
    private IAsrEndListener asrEndListener;
    /**
     * Last status seen from the recorder, used to report END only on a change; it starts null, so
     * the first END status is reported.
     */
    private PcmAudioRecorderImpl.RecordStatus recordStatus;

    public PufferVoiceManager(@NonNull SdkImpl mDcsSdk) {
        this.mDcsSdk = mDcsSdk;
    }

    /**
     * 启动语音识别
     */
    @Override
    public void startRecognition() {
        // Defaults to isEndOfVad false, which becomes cancel mode 2 further down, with no
        // initiator, wake word or full-duplex info.
        startRecognition(false, null);
    }

    /**
     * 启动语音识别
     *
     * @param isEndOfVad VAD原因
     */
    @Override
    public void startRecognition(boolean isEndOfVad) {
        startRecognition(isEndOfVad, null);
    }

    /**
     * 启动语音识别
     *
     * @param isEndOfVad VAD原因
     * @param initiator  收音原因
     */
    @Override
    public void startRecognition(boolean isEndOfVad, String initiator) {
        startRecognition(isEndOfVad, initiator, null);
    }

    /**
     * 启动语音识别
     *
     * @param isEndOfVad VAD原因
     * @param initiator  收音原因
     * @param wakeWord   唤醒词
     */
    @Override
    public void startRecognition(boolean isEndOfVad, String initiator, String wakeWord) {
        startRecognition(isEndOfVad, initiator, wakeWord, null);
    }


    /**
     * 启动语音识别
     * @param isEndOfVad
     * @param initiator
     * @param wakeWord
     * @param fullDuplexInfo
     */
    @Override
    public void startRecognition(boolean isEndOfVad, String initiator, String wakeWord, HashMap<String, Object> fullDuplexInfo) {
        // 如果是追问模式，就不用打断
        if ("FOLLOWUP_TRIGGER".equals(initiator)) {
            // 把全双工追问要用的信息存进去
            FollowupManager.getInstance().setFullDuplexInfo((String) fullDuplexInfo.get("fullDuplexInfo"));
            // Followup requests skip the TTS stop and the cancel step, so the running request is
            // not interrupted. On this path fullDuplexInfo must not be null and its
            // "fullDuplexInfo" entry must be a String or null, because it is read and cast just
            // above.
            mDcsSdk.getVoiceRequest().beginVoiceRequest(isEndOfVad, initiator, fullDuplexInfo, wakeWord);
        } else {
            // TTS is stopped before the cancel, so the new request does not start over ongoing
            // speech.
            mDcsSdk.getTtsPlayer().stop();
            // isEndOfVad true selects mode 3 and false selects mode 2, the cancel-sound modes
            // listed on cancelRecognition.
            int mode;
            if (isEndOfVad) {
                // 远场模式
                mode = 3;
            } else {
                // 近场模式
                mode = 2;
            }
            // beginVoiceRequest runs only inside onSucceed, so if the cancel never reports success
            // no new request begins.
            mDcsSdk.getVoiceRequest().cancelVoiceRequest(mode, new IVoiceRequestListener() {
                @Override
                public void onSucceed() {
                    mDcsSdk.getVoiceRequest().beginVoiceRequest(isEndOfVad, initiator, fullDuplexInfo, wakeWord);
                }
            });
        }
    }

    /**
     * 结束语音识别
     */
    @Override
    public void stopRecognition() {
        if (mDcsSdk != null) {
            // Completion is ignored, and null is passed as curSid.
            mDcsSdk.getVoiceRequest().endVoiceRequest(new IVoiceRequestListener() {
                @Override
                public void onSucceed() {
                }
            }, null);
        } else {
            Log.e(TAG, "stopRecognitionAtOnce error : mDcsSdk null");
        }
    }

    /**
     * 取消语音识别
     *
     * @param mode 播放Cancel音时"模式"，0:不播放音, 2:近场模式, 3:远场模式
     */
    @Override
    public void cancelRecognition(int mode) {
        // Delegates with an empty callback, so only the TTS stop, the cancel and the reset to IDLE
        // take place.
        cancelRecognition(mode, new ISwitchAsrNearFarListener() {
            @Override
            public void onEnd() {
            }
        });
    }

    /**
     * 取消语音识别
     *
     * @param mode     播放Cancel音时"模式"，0:不播放音, 2:近场模式, 3:远场模式
     * @param callback
     */
    private void cancelRecognition(int mode, final ISwitchAsrNearFarListener callback) {
        mDcsSdk.getTtsPlayer().stop();
        mDcsSdk.getVoiceRequest().cancelVoiceRequest(mode, new IVoiceRequestListener() {
            @Override
            public void onSucceed() {
                // The dialog state goes back to IDLE only after the cancel succeeds, and the
                // callback runs after that reset.
                mDcsSdk.setDialogState(IDialogStateListener.DialogState.IDLE);
                if (callback != null) {
                    callback.onEnd();
                }
            }
        });
    }

    /**
     * 添加ASR结束监听
     *
     * @param asrEndListener
     */
    @Override
    public void addAsrEndListener(IAsrEndListener asrEndListener) {
        this.asrEndListener = asrEndListener;
    }

    /**
     * 设置ASR录音对象
     *
     * @param asrRecorder ASR录音对象
     */
    @Override
    public void setAsrRecorder(PcmAudioRecorderImpl asrRecorder) {
        Log.d(TAG, "setAsrRecorder: "+(mDcsSdk!=null));
        // Without an SDK the recorder is still watched for status, but it is not handed to a voice
        // request.
        if (mDcsSdk != null) {
            mDcsSdk.getVoiceRequest().setAsrRecorder(asrRecorder);
        }
        asrRecorder.addRecordStatusListener(new PcmAudioRecorderImpl.IRecordStatusListener() {
            @Override
            public void onRecordStatus(PcmAudioRecorderImpl.RecordStatus status) {
                // END is reported only when it differs from the previous status: END then END
                // reports once, while END, another status, then END reports twice. The status is
                // stored even when no listener is set, so a listener added later is not told about
                // an END already seen.
                if (asrEndListener != null && recordStatus != status) {
                    if (status == PcmAudioRecorderImpl.RecordStatus.END) {
                        asrEndListener.onEnd();
                    }
                }
                recordStatus = status;
            }
        });
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {

    }
}

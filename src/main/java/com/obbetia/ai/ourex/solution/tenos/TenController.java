/*
 * Connects a voice-assistant front end to the VeraSdkApi singleton. The constructor reads
 * injections and registers a broadcast receiver. It then builds an SDKBuilder from build-config
 * values, which entries from InitialValues override. Once a serial number is known, it starts SDK
 * setup on a background thread. Recognition callbacks from the SDK, and events raised locally,
 * pass through innerRecognitionListener to the inherited recognitionListeners, and TTS output
 * callbacks pass through voiceOutputListener to mediaPlayerListener. Most calls into the SDK check
 * the inherited initComplete flag and are dropped until the background setup has set it, apart
 * from local TTS, which plays through a separate pre-init player meanwhile.
 */
package com.obbetia.ai.ourex.solution.tenos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.ai.ourex.DialogRequestIdAuthority;
import com.obbetia.ai.ourex.IDirectivesInterceptor;
import com.obbetia.ai.ourex.IParametersRequest;
import com.obbetia.ai.ourex.InitialValues;
import com.obbetia.ai.ourex.Injection;
import com.obbetia.ai.ourex.MicOtaProgressListener;
import com.obbetia.ai.ourex.SetupTvSdkComplete;
import com.obbetia.ai.ourex.SystemCheck;
import com.obbetia.ai.ourex.common.BaseController;
import com.obbetia.ai.ourex.common.IVoiceOutputListener;
import com.obbetia.ai.ourex.common.TopAPPHelper;
import com.obbetia.ai.ourex.common.audio.IAudioSource;
import com.obbetia.ai.ourex.common.audio.IDataConsumer;
import com.obbetia.ai.ourex.common.audio.RecordThread;
import com.obbetia.ai.ourex.common.audio.RecordWriter;
import com.obbetia.ai.ourex.common.url.CCURLManager;
import com.obbetia.ai.ourex.common.utils.MicTestUtils;
import com.obbetia.ai.ourex.common.utils.SystemProperties;
import com.obbetia.ai.ourex.common.utils.Util;
import com.obbetia.ai.ourex.nlu.message.Header;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.nlu.message.responese.ourex.InterruptRecognition;
import com.obbetia.ai.ourex.solution.tenos.api.IBaseVoiceManager;
import com.obbetia.ai.ourex.solution.tenos.api.IDialogStateListener;
import com.obbetia.ai.ourex.solution.tenos.api.IFollowupEnterExitListener;
import com.obbetia.ai.ourex.solution.tenos.api.IMediaPlayer;
import com.obbetia.ai.ourex.solution.tenos.api.IVeraSDKApi;
import com.obbetia.ai.ourex.solution.tenos.api.SDKBuilder;
import com.obbetia.ai.ourex.solution.tenos.api.VeraSdkApi;
import com.obbetia.ai.ourex.solution.tenos.api.recorder.PcmAudioRecorderImpl;
import com.obbetia.ai.ourex.solution.tenos.huwen.CustomModel;
import com.obbetia.ai.ourex.solution.tenos.mic.MicALGHelper;
import com.obbetia.ai.ourex.solution.tenos.mic.MicControllerManager;
import com.obbetia.ai.ourex.solution.tenos.mir.IMIRController;
import com.obbetia.ai.ourex.solution.tenos.mir.MIRPolicyImpl;
import com.obbetia.ai.ourex.solution.tenos.utils.LogUtil;
import com.obbetia.ai.ourex.trigger.ITriggerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Besides the BaseController operations, it receives SDK status callbacks (version update, inited,
 * destroyed) and algorithm error callbacks through onError(int), which it turns into recognition
 * events.
 */
public class TenController extends BaseController implements IVeraSDKApi.IVeraSdkStatus, IAlgCallback {
    public static final String TAG = "TenController";
    private SetupTvSdkComplete setupTvSdkComplete;
    private InitialValues initialValues;
    private SystemCheck systemCheck;
    /**
     * Written only by the dialog state listener that initVeraSdk registers. It is read by
     * getDialogState and by the MIR deny path, which interrupts only a dialog that is not idle.
     */
    private IDialogStateListener.DialogState dialogState = IDialogStateListener.DialogState.IDLE;
    private SDKBuilder sdkBuilder;
    private IMIRController mirController;
    private IWakeUpControl wakeUpControl;
    private IFollowupEnterExitListener followupEnterExitListener;
    private IDirectivesInterceptor iDirectivesInterceptor;
    private IHotWordsControl hotWordsControl;
    /**
     * Stays the notification stream unless InitialValues supplies KEY_SET_TTS_STREAM_TYPE. The
     * same value goes to the builder and to the pre-init TTS player.
     */
    private int ttsStreamType = AudioManager.STREAM_NOTIFICATION;
    private IParametersRequest parametersRequest;
    /**
     * Cached connectivity state: the connectivity broadcast refreshes it, and checkBeforeSpeech
     * re-queries it only while it is false.
     */
    private boolean isNetworkConnected;
    /**
     * Set only from the SHORT_PRESS_VOICE_KEY_ENABLE initial value; nothing here changes it
     * afterwards.
     */
    private boolean shortPressVoiceKeyEnable;
    private PcmAudioRecorderImpl recordImpl;
    /**
     * Comes from SET_LOGIN_ID or setLoginId. onWakeupRms ignores wakeups while it is null or
     * empty.
     */
    private String userId;

    /**
     * These actions are registered with a broadcaster permission, so only senders that hold that
     * permission reach the receiver.
     */
    private static final String ACTION_DSP_APP_UPDATE = "com.obbetia.ai.ourex.action.ACTION_DSP_APP_UPDATE";
    private static final String ACTION_WAKEUP_SWITCH = "com.obbetia.ai.ourex.solution.dueros.action.wakeup_switch";
    private static final String ACTION_LOG_SWITCH = "com.obbetia.ai.ourex.solution.dueros.action.LOG_SWITCH";
    private static final String ACTION_ALG_RECORD_ENABLE = "com.obbetia.ai.ourex.action.ACTION_ALG_RECORD_ENABLE";


    /**
     * Order matters: initData must fill initialValues, systemCheck and the other injected
     * collaborators before init reads them, and the receiver is registered before SDK setup
     * starts.
     */
    public TenController(Context context, Injection... injections) {
        super(context, injections);

        // Applies the persisted log flags before anything else logs.
        setupLogs(Util.fullLogEnabled(), Util.dcsLogEnabled());
        setmIRControllerImpl(new TenMIRController());

        initData(injections);
        registerReceiver();
        init();
    }

    private void init() {
        // Both callbacks resolve the parameter source on every call, so a missing
        // IParametersRequest injection falls back to the fake, which returns null.
        CCURLManager.getInstance().setDomainRequest(new CCURLManager.IDomainRequest() {
            @Override
            public String getDomain() {
                return getParametersRequest().getNLPUrl();
            }

            @Override
            public HashMap<String, String> getHeaders() {
                return getParametersRequest().getCCRequestHeader();
            }
        });

        // Each build-config key defaults to an empty string when it is absent. Matching
        // InitialValues entries in the loop below replace these values.
        sdkBuilder = new SDKBuilder()
                .setContext(context)
                .setAccessToken(Util.getAppBuildConfigValue(context, "ACCESS_TOKEN", ""))
                .setAppKey(Util.getAppBuildConfigValue(context, "APP_KEY", ""))
                .setClientId(Util.getAppBuildConfigValue(context, "CLIENT_ID", ""))
                .setProductType(Util.getAppBuildConfigValue(context, "PRODUCT_TYPE", ""))
                .setProtocolVersion(Util.getAppBuildConfigValue(context, "PROTOCOL_VERSION", ""))
                .setAsrMode(Util.getAppBuildConfigValue(context, "ASR_MODEL", ""))
                .setTtsSpeaker(TenUtils.getTtsSpeaker())
                .setRegionId(TenUtils.getRegionId());

        // The product type is also kept in TenUtils, and the PRODUCT_TYPE initial value below
        // updates both copies.
        TenUtils.setProductType(Util.getAppBuildConfigValue(context, "PRODUCT_TYPE", ""));

        Map<String, Object> values;
        // Skipped when no InitialValues was injected or its map is null. Each value must have the
        // type its case casts to, or the cast fails during construction.
        if (initialValues != null && (values = initialValues.getMap()) != null) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                // Keys are matched exactly, and unknown keys fall through to default and are
                // ignored.
                switch (entry.getKey()) {
                    case "SELSARIX_XIAOWEI_ID":
                        String sn = (String) values.get("SELSARIX_XIAOWEI_ID");
                        sdkBuilder.setSn(sn);
                        break;
                    case "SET_LOGIN_ID":
                        userId = (String) values.get("SET_LOGIN_ID");
                        sdkBuilder.setUserId(userId);
                        break;
                    case "KEY_SET_TTS_STREAM_TYPE":
                        // The value must be a non-null Integer, because it is unboxed to int.
                        ttsStreamType = (int) entry.getValue();
                        sdkBuilder.setTtsStreamType(ttsStreamType);
                        break;
                    case "ASR_MODEL":
                        String asrMode = (String) entry.getValue();
                        sdkBuilder.setAsrMode(asrMode);
                        break;
                    case "ACCESS_TOKEN":
                        String token = (String) entry.getValue();
                        sdkBuilder.setAccessToken(token);
                        break;
                    case "APP_KEY":
                        String appKey = (String) entry.getValue();
                        sdkBuilder.setAppKey(appKey);
                        break;
                    case "PRODUCT_TYPE":
                        sdkBuilder.setProductType((String) entry.getValue());
                        TenUtils.setProductType((String) entry.getValue());
                        break;
                    case "CLIENT_ID":
                        sdkBuilder.setClientId((String) entry.getValue());
                        break;
                    case "PROTOCOL_VERSION":
                        sdkBuilder.setProtocolVersion((String) entry.getValue());
                        break;
                    case "MODEL":
                        sdkBuilder.setModule((String) entry.getValue());
                        break;
                    case "TYPE":
                        sdkBuilder.setType((String) entry.getValue());
                        break;
                    case "WAKEUP_WORDS":
                        // Any value that is not an ArrayList, including null, falls back to a
                        // single default wake word taken from resources.
                        if (entry.getValue() instanceof ArrayList) {
                            ArrayList<String> wakeupWords = (ArrayList<String>) entry.getValue();
                            sdkBuilder.setDefaultWakeupWord(wakeupWords);
                            Log.d(TAG, "wakeup default words set result : " + wakeupWords.toString());
                        } else {
                            ArrayList<String> wakeupWords = new ArrayList<>();
                            //默认小为唤醒词
                            wakeupWords.add(context.getString(R.string.ourex_default_wakeup_words));
                            sdkBuilder.setDefaultWakeupWord(wakeupWords);
                            Log.e(TAG, "WAKEUP_WORDS not ArrayList<String> using xiaowei as default");
                        }
                        break;
                    case "BRAND":
                        sdkBuilder.setBrand((String) entry.getValue());
                        break;
                    case "SHORT_PRESS_VOICE_KEY_ENABLE":
                        // The value must be a non-null Boolean, because it is unboxed.
                        shortPressVoiceKeyEnable = (boolean) entry.getValue();
                        break;
                    default:
                        break;
                }
            }
        }

        // The factory microphone test is prepared only on devices where wakeup mode can be set.
        if (TenUtils.isWakeupModeSettable(context)) {
            Util.initFactoryMicTest();
        }

        // initVeraSdk returns immediately when the serial number is empty, so the SDK starts here
        // only if SELSARIX_XIAOWEI_ID supplied one.
        initVeraSdk(sdkBuilder.getSn());
        // Runs whether or not SDK setup was started above.
        CustomModel.initModel(sdkBuilder.getContext());
    }

    public SDKBuilder getSdkBuilder() {
        return sdkBuilder;
    }

    /**
     * Delegates to the builder, which must already exist, so this is usable only after the
     * constructor has run.
     */
    public String getWakeUpWord(boolean needSubWords, int getNum) {
        return sdkBuilder.getWakeupWord(needSubWords, getNum);
    }

    /**
     * fullLog takes precedence and turns on both log and audio dumping. dialogLog alone turns on
     * logging but keeps audio off. With neither, both are switched off.
     */
    private void setupLogs(boolean fullLog, boolean dialogLog) {
        if (fullLog) {
            setupLogs(true);
        } else if (dialogLog) {
            Util.setDcsLogEnabled(true);
            Util.setDcsAudioEnabled(false);
        } else {
            setupLogs(false);
        }
    }

    private void setupLogs(boolean fullLog) {
        Util.setDcsLogEnabled(fullLog);
        Util.setDcsAudioEnabled(fullLog);
    }


    /*是否为系统应用或已更新的系统应用*/
    public static boolean isSelfSystemApplication(Context context) {
        // Returns true when either the system flag or the updated-system-app flag is set. Any
        // exception, such as the package not being found, is logged and yields false.
        PackageManager pm = context.getPackageManager();
        String pkgName = context.getPackageName();
        try {
            PackageInfo info = pm.getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
            if (((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ||
                    (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void checkVoiceVersion() {
        // Only system apps go on to write the persistent property below.
        if (!isSelfSystemApplication(context)) return;
        // -100 serves as the "unset" marker: an existing value of any other kind is left alone,
        // and only an absent one is written as 3.
        if (SystemProperties.getInt("persist.sys.ourex_voice_version", -100) == -100) {
            Log.i(TAG, "checkVoiceVersion is empty");
            SystemProperties.set("persist.sys.ourex_voice_version", "3");
        }
    }

    /**
     * Synchronized, and returns at once when sn is empty or setup has already finished. The serial
     * number is stored synchronously, and the rest of the setup runs on a new thread.
     */
    synchronized void initVeraSdk(final String sn) {
        if (TextUtils.isEmpty(sn) || initComplete) return;

        TenUtils.setSN(sn);
        MicTestUtils.setSn(sn);

        new Thread(new Runnable() {
            @Override
            public void run() {
                checkVoiceVersion();
                TenUtils.clearDataIfNeeded(context);
                // On first start, the two persisted feature switches are forced off and the stored
                // properties are cleared. The first-start marker is then set, and the log flags
                // are read again after the clearing.
                if (TenUtils.isFirstStart()) {
                    Log.i(TAG, "is first start");
                    resetState("persist.sys.hot_words_enable", false);
                    resetState("persist.sys.arraymic.mir.enable", false);
                    TenUtils.clearSystemPropertiesNew();
                    TenUtils.setFirstStart();
                    setupLogs(Util.fullLogEnabled(), Util.dcsLogEnabled());
                }
                LogUtil.dc(TAG, "init: sn = " + sn);
                sdkBuilder.setSn(sn);
                sdkBuilder.setTtsSpeaker(TenUtils.getTtsSpeaker());
                LogUtil.dc(TAG, "init: " + sdkBuilder);
                // The built SDK is installed first, and the recognition and voice-output listeners
                // are attached to it next.
                VeraSdkApi.getInstance().setVeraSdk(sdkBuilder.build());
                VeraSdkApi.getInstance().setRecognitionListener(innerRecognitionListener);
                VeraSdkApi.getInstance().addVoiceOutputListener(voiceOutputListener);
                // The recorder must exist before the audio thread starts, because that thread's
                // consumer writes each buffer into recordImpl.
                setupPCMRecorder();
                startAudioThread();
                // From here on, calls gated by initComplete reach the SDK, even though the dialog
                // listener, interceptor and parameter source are attached just afterwards.
                initComplete = true;

                VeraSdkApi.getInstance().addDialogStateListener(new IDialogStateListener() {
                    @Override
                    public void onDialogStateChanged(DialogState dialogState) {
                        TenController.this.dialogState = dialogState;
                        if (dialogState == DialogState.IDLE) {
                            // Entering IDLE is reported to listeners as a synthetic event of type
                            // 1 with no extras.
                            innerRecognitionListener.onEvent(1, null);
                        }
                    }
                });

                VeraSdkApi.getInstance().setDirectivesInterceptor(iDirectivesInterceptor);
                // This wrapper calls getParametersRequest on every method, so later changes to
                // parametersRequest take effect and the fake covers a missing injection.
                VeraSdkApi.getInstance().setParametersRequest(new IParametersRequest() {
                    @Override
                    public String getParameters() {
                        return getParametersRequest().getParameters();
                    }

                    @Override
                    public String getNLPUrl() {
                        return getParametersRequest().getNLPUrl();
                    }

                    @Override
                    public String getClientId() {
                        return getParametersRequest().getClientId();
                    }

                    @Override
                    public String getExpandedParameters() {
                        return getParametersRequest().getExpandedParameters();
                    }

                    @Override
                    public HashMap<String, String> getCCRequestHeader() {
                        return getParametersRequest().getCCRequestHeader();
                    }
                });

                try {
                    // Waits a fixed 2500 ms, then signals that the recognizer engine is ready and
                    // applies the stored local VAD, MIR, hot-word, wakeup and voiceprint settings.
                    // If the sleep is interrupted, all of these are skipped.
                    Thread.sleep(2500);
                    TenUtils.initLocalVADEnable();
                    if (null != setupTvSdkComplete) {
                        setupTvSdkComplete.recognizerEngineInitComplete();
                    }
                    setMIREnabled(TenUtils.getMIREnable());
                    setHotWordsEnable(TenUtils.getHotWordsEnable());
                    // Wakeup is turned on only when the device allows the wakeup mode to be set
                    // and the stored preference is on.
                    setWakeupModeEnable(TenUtils.isWakeupModeSettable(context) && TenUtils.getWakeupEnable());
                    TenUtils.changeWakeupSaveEnable(context);
                    TenUtils.initVoiceprintClassifyEnable();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public String getProductType() {
        // Returns null while the builder is unset, that is, before init has run.
        return sdkBuilder == null ? null : sdkBuilder.getProductType();
    }

    private void resetState(String key, boolean defValue) {
        // Writes the property only when its current value differs from the target, encoding true
        // as "1" and false as "0".
        boolean value = SystemProperties.getBoolean(key, defValue);
        if (value != defValue) {
            SystemProperties.set(key, defValue ? "1" : "0");
        }
    }

    private void registerReceiver() {
        // A single receiver handles all five actions: connectivity changes, the log switch, the
        // wakeup switch, DSP app update and algorithm recording.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(ACTION_LOG_SWITCH);
        filter.addAction(ACTION_WAKEUP_SWITCH);
        filter.addAction(ACTION_DSP_APP_UPDATE);
        filter.addAction(ACTION_ALG_RECORD_ENABLE);
        context.registerReceiver(broadcastReceiver, filter, "com.obbetia.angel.voice.permission.BROADCAST", null);
    }

    @Override
    public void onSdkVersionUpdate(String versionName) {
        // Null or empty versions are ignored. Otherwise the stored wakeup-upload preference is
        // re-applied.
        if (TextUtils.isEmpty(versionName)) return;
        Log.i(TAG, "onSdkVersionUpdate: version = " + versionName);
        TenUtils.setNeedWakeupUploadToTencent(context, TenUtils.getWakeupUploadToTencentEnable());
    }

    public void initData(Injection... injections) {
        // Within each injection the checks run in this order, so an object that implements several
        // of these types is stored only under the first one that matches. A later injection of the
        // same type replaces an earlier one.
        for (Injection i : injections) {
            if (i instanceof SetupTvSdkComplete) {
                setupTvSdkComplete = (SetupTvSdkComplete) i;
            } else if (i instanceof InitialValues) {
                initialValues = (InitialValues) i;
            } else if (i instanceof SystemCheck) {
                systemCheck = (SystemCheck) i;
            } else if (i instanceof IDirectivesInterceptor) {
                iDirectivesInterceptor = (IDirectivesInterceptor) i;
            } else if (i instanceof IParametersRequest) {
                parametersRequest = (IParametersRequest) i;
            }
        }
    }

    @Override
    public void asyncChangeMode(Mode mode, ICallback<Boolean, Void> callback) {
        // The mode is recorded only when a callback is given. Because getMode then returns the
        // mode just stored, the callback receives true.
        if (null != callback) {
            currentMode = mode;
            callback.onCallback(mode == getMode());
        }
    }

    /**
     * Field initializers run before the constructor body, so the mode is already NEAR when
     * anything reads it.
     */
    private Mode currentMode = Mode.NEAR;

    @Override
    public Mode getMode() {
        return currentMode;
    }

    private void setupPCMRecorder() {
        // The recorder's status listener drives audio-source focus, and the recorder is installed
        // as the ASR input of the SDK voice manager.
        recordImpl = new PcmAudioRecorderImpl();
        recordImpl.addRecordStatusListener(pcmStatusListener);
        getVoiceManager().setAsrRecorder(recordImpl);
    }

    private IBaseVoiceManager getVoiceManager() {
        return VeraSdkApi.getInstance().getVoiceManager();
    }

    @Override
    protected void startAudioThread() {
        // Does nothing while a recording thread is already running. Otherwise it creates a new
        // thread whose consumer forwards each captured buffer to recordImpl.
        if (recordingThread != null && recordingThread.isRunning()) {
            return;
        }
        recordingThread = new RecordThread(new IDataConsumer() {
            @Override
            public void fill(byte[] data) {
                recordImpl.writeData(data);
            }
        });
        recordingThread.start();
    }

    /**
     * On BEGIN, a pending audio source generator, such as the one set by handleVoiceInputTrigger,
     * makes sure the thread is running and gives focus to a fresh source. The generator is then
     * cleared, so it serves exactly one recording. On END, whatever source holds focus is
     * released.
     */
    private PcmAudioRecorderImpl.IRecordStatusListener pcmStatusListener = new PcmAudioRecorderImpl.IRecordStatusListener() {
        @Override
        public void onRecordStatus(PcmAudioRecorderImpl.RecordStatus status) {
            Log.i(TAG, "onRecordStatus: " + status);
            switch (status) {
                case BEGIN:
                    if (audioSourceGenerator != null) {
                        startAudioThread();
                        recordingThread.requestFocusOn(audioSourceGenerator.generate());
                        Log.d(TAG, "onRecordStatus: audioSourceGenerator " + audioSourceGenerator);
                        audioSourceGenerator = null;
                    }
                    break;
                case END:
                    if (recordingThread != null) {
                        IAudioSource focused = recordingThread.getFocused();
                        if (focused != null) {
                            focused.release();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void startWakeup(boolean temp) {
        // The temp flag is passed through unchanged, and nothing happens when no wakeup control
        // has been set.
        if (wakeUpControl != null) {
            wakeUpControl.enableWakeup(temp);
        }
    }

    @Override
    public void stopListening() {
        // Ignored until setup has finished.
        if (!isInitComplete()) {
            return;
        }
        VeraSdkApi.getInstance().getVoiceManager().stopRecognition();
    }

    public void postError(int errorCode, boolean startEvent) {
        // Ends any follow-up first. When startEvent is true, listeners receive ready-for-speech
        // and beginning-of-speech before the error, so they see a session that started and then
        // failed. onError ends the follow-up a second time, which does no harm.
        endFollowup();
        if (startEvent) {
            innerRecognitionListener.onReadyForSpeech(null);
            innerRecognitionListener.onBeginningOfSpeech();
        }
        innerRecognitionListener.onError(errorCode);
    }

    @Override
    public boolean systemCheckBeforeSpeech() {
        // Refuses while the injected SystemCheck reports the guide page. Otherwise it ends any
        // follow-up and allows speech, without checking the network or setup.
        if (null != systemCheck && systemCheck.isGuidePage()) {
            Log.w(TAG, "checkBeforeSpeech:  is in guide page, and return!");
            return false;
        }

        endFollowup();

        return true;
    }


    public boolean checkBeforeSpeech(boolean startEvent, boolean online) {
        // Checks run in a fixed order: cancel local TTS, then the SystemCheck error code, then the
        // network, then setup completion. The first failure posts its error and returns false, and
        // online picks which error code is posted for the network and setup checks.
        cancelLocalTTS();
        if (null != systemCheck) {
            int error = systemCheck.checkBeforeVoice();
            // A non-zero code from SystemCheck is posted as-is, while zero means the check passed.
            if (error != 0) {
                postError(error, startEvent);
                return false;
            }
        }

        // A cached true is trusted until a connectivity broadcast clears it, while a cached false
        // is re-queried each time.
        if (!isNetworkConnected)
            isNetworkConnected = Util.isNetworkConnected(context);
        if (!isNetworkConnected) {
            postError(online ? 280000 : 200000, startEvent);
            return false;
        }

        if (!isInitComplete()) {
            postError(online ? 1180000 : 1100000, startEvent);
            return false;
        }

        return true;
    }

    public boolean checkBeforeSpeech(boolean startEvent) {
        // Network and setup failures use the error codes for online false.
        return checkBeforeSpeech(startEvent, false);
    }

    @Override
    public boolean checkBeforeSpeech() {
        // The default check posts the start events before its error, and uses the online-false
        // codes.
        return checkBeforeSpeech(true);
    }

    @Override
    public void startListening(Map<String, Object> param) {
        // VAD stays on unless the map explicitly maps isVad to false. For example, {"isVad":false}
        // gives needVad false, type CLICK_TRIGGER and no wake word, while a null map leaves type
        // null as well.
        boolean needVad = param == null || !param.containsKey("isVad") || (Boolean) param.get("isVad");
        String type = null, wakeupWord = null;
        if (param != null) {
            type = param.containsKey("type") ? (String) param.get("type") : "CLICK_TRIGGER";

            if (param.containsKey("wakeupWord")) {
                wakeupWord = (String) param.get("wakeupWord");
            }

            // Only the presence of the key matters. The request needs the guide-page check and a
            // settable wakeup mode. If a click trigger listener exists, it is fired and the full
            // pre-speech check must then pass, and without one, recognition starts with no further
            // checks.
            if ((param.containsKey("startWakeupListening"))) {
                if (!systemCheckBeforeSpeech() || !TenUtils.isWakeupModeSettable(context)) {
                    Log.w(TAG, "start Wakeup  failed with wakeup not settable");
                    return;
                }
                if (null != clickTriggerListener) {
                    clickTriggerListener.onTrigger();
                    if (!checkBeforeSpeech()) return;
                }
            }
        }
        VeraSdkApi.getInstance().getVoiceManager().startRecognition(needVad, type, wakeupWord);
    }

    public void startFollowup(String name, boolean isNeedAudio) {
        // With no follow-up listener, the method only logs and does nothing. If isNeedAudio is
        // true, the valid-times counter is reset. Otherwise it is widened, unless FollowupManager
        // says to drop, in which case the follow-up is ended and listening is cancelled instead.
        if (null != followupEnterExitListener) {
            if (isNeedAudio) {
                FollowupManager.getInstance().resetValidTimes();
            } else {
                if (FollowupManager.getInstance().isDropFollowup()) {
                    endFollowup();
                    cancelListening();
                    return;
                } else {
                    FollowupManager.getInstance().amplifyValidTimes();
                }
            }
            followupEnterExitListener.onFollowupEnter();
            // The name passed in travels to the SDK as the fullDuplexInfo header of a
            // FOLLOWUP_TRIGGER recognition that uses VAD.
            HashMap<String, Object> headers = new HashMap<>();
            headers.put("fullDuplexInfo", name);
            VeraSdkApi.getInstance().getVoiceManager().startRecognition(true, "FOLLOWUP_TRIGGER", null, headers);
        } else {
            Log.w(TAG, "startFollowup: followupEnterExitListener is null");
        }
    }

    public void endFollowup() {
        // Safe to call repeatedly. Every error path and cancellation calls it.
        if (null != followupEnterExitListener) {
            followupEnterExitListener.onFollowupExit();
        }
    }

    public void handleVoiceInputTrigger() {
        // Acts only once setup has finished and the wakeup mode is available. The generator set
        // here is consumed by the BEGIN status of the TextInput recognition started next.
        if (TenUtils.isWakeupModeAvailable(context) && initComplete) {
            setAudioSourceGenerator(new VoiceInputGenerator());
            VeraSdkApi.getInstance().getVoiceManager().startRecognition(true, "TextInput");
        }
    }

    @Override
    public void cancelListening() {
        // Type 1 is the default cancellation type, and the MIR deny path uses type 4.
        cancelListening(1);
    }

    public void cancelListening(int type) {
        // Local TTS stops even before setup has finished, but the SDK cancel and ending the
        // follow-up happen only after it.
        cancelLocalTTS();
        if (!isInitComplete()) {
            return;
        }
        getVoiceManager().cancelRecognition(type);
        endFollowup();
    }

    @Override
    public void stopWakeup(boolean temp) {
        // The temp flag is passed through unchanged, and nothing happens when no wakeup control
        // has been set.
        if (wakeUpControl != null) {
            wakeUpControl.disableWakeup(temp);
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored before the switch.
            if (TextUtils.isEmpty(intent.getAction())) return;
            switch (intent.getAction()) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    TenController.this.isNetworkConnected = Util.isNetworkConnected(context);
                    Log.i(TAG, "onReceive: isNetworkConnected = " + isNetworkConnected);
                    break;
                case ACTION_LOG_SWITCH:
                    // Both extras default to true when missing. Enabling attaches the RecordWriter
                    // singleton to the recording thread so captured audio is written, and
                    // disabling clears both log flags and detaches it.
                    boolean enabled = intent.getBooleanExtra("enabled", true);
                    if (enabled) {
                        Util.setDcsLogEnabled(true);
                        Util.setBDSpeechLogEnabled(true);
                        if (intent.getBooleanExtra("needDscAudio", true)) {
                            Util.setDcsAudioEnabled(true);
                        } else {
                            Util.setDcsAudioEnabled(false);
                        }
                        if (recordingThread != null)
                            recordingThread.setRecordWriter(RecordWriter.getInstance());
                    } else {
                        setupLogs(false);
                        if (recordingThread != null)
                            recordingThread.setRecordWriter(null);
                    }
                    break;
                case ACTION_WAKEUP_SWITCH:
                    // enabled defaults to false and isTemp defaults to true. The mode changes only
                    // if it differs from the current global flag, and it is persisted only when
                    // the change is not temporary.
                    boolean wakeEnable = intent.getBooleanExtra("enabled", false);
                    boolean isTemp = intent.getBooleanExtra("isTemp", true);
                                        Log.i(TAG,  "onReceive: enabled = " + wakeEnable);
                    Log.i(TAG,  "onReceive: isTemp = " + isTemp);
                    if (Util.isWakeupModeEnabled() != wakeEnable) {
                        setWakeupModeEnable(wakeEnable, isTemp);
                    }
                    if (!isTemp) {
                        TenUtils.setWakeupEnable(wakeEnable);
                    }

                    // A temporary disable that names a package registers a TopAPPHelper callback,
                    // which turns wakeup back on when that app exits. Without a package name, the
                    // return leaves onReceive.
                    if (!wakeEnable && isTemp) {
                        String pkgname = intent.getStringExtra("packageName");
                        if (TextUtils.isEmpty(pkgname)) return;
                        TopAPPHelper.getInstance(pkgname).addCallback(context, topAPPHelperCallback);
                    }
                    break;
                case ACTION_DSP_APP_UPDATE:
                    Log.d(TAG,  "Receive broadcast " + ACTION_DSP_APP_UPDATE);
                    // The update runs only when the mic algorithm property is exactly "dsp", and
                    // the default "0" skips it.
                    String micMode = SystemProperties.get("persist.sys.arraymic.alg", "0");
                    if (!micMode.equals("dsp")) {
                        Log.d(TAG,  ACTION_DSP_APP_UPDATE + " not dsp mode, so not upgrade app");
                        return;
                    }
                    Log.d(TAG,  ACTION_DSP_APP_UPDATE + " dsp mode, so upgrade app");
                    // The OTA package is pushed to the first microphone in the list, on a separate
                    // thread so the receiver is not blocked. Progress is only logged.
                    final List<Integer> micIds = Util.getCurrMicrophoneList(context);
                    if (micIds != null && micIds.size() > 0) {
                        new Thread() {
                            @Override
                            public void run() {
                                int micid = micIds.get(0);
                                MicControllerManager.getInstance().getIUsbMicController(micid)
                                        .updateVersion("/data/local/ipc/mic_ota/ota.zip", new MicOtaProgressListener() {
                                    @Override
                                    public void onProgressChanged(int progress) {
                                        Log.d(TAG,  "micOta onProgressChanged" + progress);
                                    }
                                });
                            }
                        }.start();
                    } else {
                        Log.d(TAG,  "can't upgrade, micIds is empty");
                    }
                    break;
                case ACTION_ALG_RECORD_ENABLE:
                    // The flag defaults to true when the extra is missing.
                    boolean recordEnabled = intent.getBooleanExtra("enabled", true);
                    Log.i(TAG,  "onReceive: " + ACTION_ALG_RECORD_ENABLE + ",enabled = " + recordEnabled);
                    MicALGHelper.getInstance(context).setALGRecordEnable(recordEnabled);
                    break;
            }
        }
    };

    @Override
    public boolean isShortPressVoiceKeyEnable() {
        return shortPressVoiceKeyEnable;
    }

    @Override
    public void speakOfflineTts(String text) {
        speakOnlineTts(text, null, null);
    }

    public void speakOnlineTts(String text, String tone, String voiceMaker) {
        // Does nothing before setup has finished. The checks post no start events and use the
        // online error codes. The recognizer-cancel decision uses mode -1, so it depends on
        // follow-up state.
        if (initComplete) {
            if (checkBeforeSpeech(false, true)) {
                VeraSdkApi.getInstance().speakTts(text, tone, voiceMaker, isCancelRecognizer(-1));
            }
        }
    }

    @Override
    public void speakOfflineTts(String text, int mode) {
        // Unlike the online paths, this call runs no pre-speech checks. It needs only that setup
        // has finished.
        if (initComplete) {
            VeraSdkApi.getInstance().speakTts(text, null, null, isCancelRecognizer(mode));
        }
    }

    @Override
    public void speakOnlineTts(String text, int mode) {
        // Delegates with no tone or voice maker.
        speakOnlineTts(text, null, null, mode);
    }

    @Override
    public void speakOnlineTts(String text, String tone, String voiceMaker, int mode) {
        // Does nothing before setup has finished. The checks post no start events and use the
        // online-false error codes.
        if (initComplete) {
            if (checkBeforeSpeech(false)) {
                VeraSdkApi.getInstance().speakTts(text, tone, voiceMaker, isCancelRecognizer(mode));
            }
        }
    }


    private boolean isCancelRecognizer(int mode) {
        // Mode 0 keeps recognition running and mode 1 cancels it. Any other value, such as -1,
        // cancels unless a follow-up is listening, so -1 during follow-up listening gives false.
        if (mode == 0) {
            return false;
        } else if (mode == 1) {
            return true;
        }
        return !FollowupManager.getInstance().isFollowupListening();
    }


    /**
     * Plays local TTS before setup has finished. It is created lazily and dropped by
     * cancelLocalTTS once setup is done.
     */
    private TtsPlayerBeforeInit playerBeforeInit;

    @Override
    public void speakLocalTts(String content, int mode) {
        // After setup, local TTS goes through the SDK. Before it, the pre-init player plays with a
        // newly created dialog request id, the configured stream type and the shared output
        // listener.
        if (initComplete) {
            VeraSdkApi.getInstance().speakLocalTts(content, isCancelRecognizer(mode));
        } else {
            if (playerBeforeInit == null) {
                playerBeforeInit = new TtsPlayerBeforeInit(context, ttsStreamType, voiceOutputListener);
            }
            playerBeforeInit.play(content, DialogRequestIdAuthority.getInstance().createNewDialogRequestId(), new IMediaPlayer.ITTSPlayerCallback() {
                @Override
                public void onFailed() {
                    // A playback failure is reported as error 1600000 to every registered
                    // recognition listener.
                    for (RecognitionListener listener : recognitionListeners) {
                        listener.onError(1600000);
                    }
                }
            });
        }
    }

    @Override
    public void speakLocalTts(String content) {
        // Mode -1 lets the follow-up state decide whether recognition is cancelled.
        speakLocalTts(content, -1);
    }

    /**
     * Stops the pre-init player if there is one. Before setup finishes it is kept for reuse, and
     * once setup is done the reference is released.
     */
    private synchronized void cancelLocalTTS() {
        if (playerBeforeInit != null) {
            playerBeforeInit.stop();
            if (initComplete)
                playerBeforeInit = null;
        }
    }

    /**
     * Package-private and set through setTTSListener. While it is null, output events are dropped.
     */
    IVoiceOutputListener mediaPlayerListener;


    /**
     * The same forwarder is given to the SDK and to the pre-init player, so one listener hears TTS
     * output from both paths.
     */
    private IVoiceOutputListener voiceOutputListener = new IVoiceOutputListener() {
        @Override
        public void onVoiceOutputStarted() {
            if (mediaPlayerListener != null)
                mediaPlayerListener.onVoiceOutputStarted();

        }

        @Override
        public void onVoiceOutputFinished() {
            if (mediaPlayerListener != null)
                mediaPlayerListener.onVoiceOutputFinished();

        }

        @Override
        public void onVoiceOutputResume() {
            if (mediaPlayerListener != null)
                mediaPlayerListener.onVoiceOutputResume();

        }

        @Override
        public void onVoiceOutputStop() {
            if (mediaPlayerListener != null)
                mediaPlayerListener.onVoiceOutputStop();

        }
    };

    @Override
    public void setTTSListener(IVoiceOutputListener listener) {
        // Replaces any previous listener, and null stops forwarding.
        mediaPlayerListener = listener;
    }

    @Override
    public void stopTts() {
        // The pre-init player is always stopped, but the SDK TTS is stopped only after setup has
        // finished.
        cancelLocalTTS();
        if (!isInitComplete()) {
            return;
        }
        VeraSdkApi.getInstance().stopTts();
    }


    public void setWakeUpControl(IWakeUpControl wakeUpControl) {
        // Applies the current wakeup setting to the new control right away, as a non-temporary
        // change.
        this.wakeUpControl = wakeUpControl;
        //设置初始值
        setWakeupModeEnable(TenUtils.isWakeupModeSettable(context) && TenUtils.getWakeupEnable());
    }

    public void setWakeupModeEnable(boolean enable) {
        // Non-temporary by default.
        setWakeupModeEnable(enable, false);
    }

    public void setWakeupModeEnable(boolean enable, boolean temp) {
        Log.d(TAG, "setWakeupModeEnable: " + enable);
        // The global flag is updated even when no wakeup control exists to act on it.
        Util.setWakeupModeEnabled(enable);
        if (enable) {
            startWakeup(temp);
        } else {
            stopWakeup(temp);
        }
    }

    public void setLoginId(String userId) {
        // Returns early when the id is unchanged, comparing null with null as equal. Before setup
        // has finished, only the field is updated and the SDK is not told.
        if ((userId == null && this.userId == null) || (userId != null && userId.equals(this.userId)))
            return;

        this.userId = userId;
        if (!initComplete) return;
        VeraSdkApi.getInstance().updateLoginId(userId);
    }

    public List<String> getPageSupportQueryList() {
        // Null when no SystemCheck was injected.
        return null == systemCheck ? null : systemCheck.getPageSupportQueryList();
    }


    public void setHotWordsControl(IHotWordsControl hotWordsControl) {
        // While this is unset, setHotWordsEnable, including the call made at the end of SDK setup,
        // has no effect.
        this.hotWordsControl = hotWordsControl;
    }

    public void setHotWordsEnable(boolean enable) {
        if (null != hotWordsControl) {
            hotWordsControl.setHotWordsEnable(enable);
        }
    }

    /**
     * Reflects the last state reported by the SDK, and IDLE until the first report.
     */
    public IDialogStateListener.DialogState getDialogState() {
        return dialogState;
    }


    public String getAccessToken() {
        // An empty string stands in when there is no builder.
        return null == sdkBuilder ? "" : sdkBuilder.getAccessToken();
    }

    public String getAppKey() {
        return null == sdkBuilder ? "" : sdkBuilder.getAppKey();
    }

    public String getSn() {
        return null == sdkBuilder ? "" : sdkBuilder.getSn();
    }

    /**
     * Intentionally does nothing: the trigger listener is ignored.
     */
    @Override
    public void handleStartTrigger(ITriggerListener triggerListener) {

    }

    public void setTtsSpeaker(String speaker) {
        // Dropped before setup has finished, not queued.
        if (!isInitComplete()) return;
        VeraSdkApi.getInstance().setTtsSpeaker(speaker);
    }

    public void setRegionId(String regionId) {
        // Dropped before setup has finished, not queued.
        if (!isInitComplete()) return;
        VeraSdkApi.getInstance().setRegionId(regionId);
    }

    public void onWakeupRms(final String dialogRequestId, String info) {
        // Without a login id, the policy check is skipped entirely.
        if (TextUtils.isEmpty(userId)) {
            Log.w(TAG, "drop onWakeupRms,the userId is null");
            return;
        }
        // Allow only logs. Deny acts only while this dialog request id is still the current one
        // and the dialog is not idle, so denials for older dialogs are ignored.
        MIRPolicyImpl.post(sdkBuilder, userId, info, new MIRPolicyImpl.Callback() {
            @Override
            public void onAllow() {
                Log.i(TAG, "MIRPolicyImpl onAllow:" + dialogRequestId);
            }

            @Override
            public void onDeny() {
                Log.i(TAG, "MIRPolicyImpl onDeny, dialogRequestId = " + dialogRequestId);
                if (DialogRequestIdAuthority.getInstance().isCurrentDialogRequestId(dialogRequestId)) {
                    if (IDialogStateListener.DialogState.IDLE != dialogState) {
                        // Cancels with type 4 and then sends an InterruptRecognition directive
                        // with a lowercased namespace through emit.
                        cancelListening(4);
                        //发出中断识别指令
                        Directive directive = new Directive();
                        directive.setHeader(new Header("Ourex".toLowerCase(), "InterruptRecognition"));
                        directive.setPayload(new InterruptRecognition());
                        emit(directive);
                    }
                }
            }
        });
    }

    public void setMIRController(SoundTrigger mirController) {
        // Stored as an IMIRController, which setMIREnabled calls when SDK setup finishes.
        this.mirController = mirController;
    }

    @Override
    public void setMIREnabled(boolean mirEnable) {
        // Does nothing when no MIR controller has been set.
        if (null != mirController) {
            mirController.setMIREnable(mirEnable);
        }
    }

    /**
     * Stands in for a missing IParametersRequest injection, returning null from each method it
     * overrides.
     */
    private IParametersRequest fakeParametersRequest = new IParametersRequest() {
        @Override
        public String getParameters() {
            return null;
        }

        @Override
        public String getNLPUrl() {
            return null;
        }

        @Override
        public HashMap<String, String> getCCRequestHeader() {
            return null;
        }
    };

    private IParametersRequest getParametersRequest() {
        // Falls back to the fake on every call, so callers never hold a null source.
        return null == parametersRequest ? fakeParametersRequest : parametersRequest;
    }

    public void postInitComplete() {
        // Both notifications fire right away and on the calling thread, but only if a
        // SetupTvSdkComplete was injected.
        if (null != setupTvSdkComplete) {
            setupTvSdkComplete.initComplete();
            setupTvSdkComplete.recognizerEngineInitComplete();
        }
    }

    public void setInitComplete() {
        // After 1500 ms on a new thread, only initComplete is signalled. If the sleep is
        // interrupted, the signal is still sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (null != setupTvSdkComplete) {
                    setupTvSdkComplete.initComplete();
                }
            }
        }).start();
    }

    /**
     * The single path to recognitionListeners: the SDK calls it, and so do postError, postEvent,
     * onError(int), sendTextInputEvent and the IDLE dialog-state handler.
     */
    protected RecognitionListener innerRecognitionListener = new RecognitionListener() {

        @Override
        public void onReadyForSpeech(Bundle params) {
            // For the product type "car" only, the location in the builder is refreshed before
            // listeners hear that speech is ready.
            if ("car".equalsIgnoreCase(getProductType())) {
                updateLocation();
            }
            for (RecognitionListener listener : recognitionListeners) {
                listener.onReadyForSpeech(params);
            }
        }

        @Override
        public void onBeginningOfSpeech() {
            for (RecognitionListener listener : recognitionListeners) {
                listener.onBeginningOfSpeech();
            }
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            float db;
            // Converts the SDK level to decibels and clamps values below 1 to 0. For example, 10
            // gives 20, 100 gives 40 and 0.5 gives 0.
            if (rmsdB < 1.0f) db = 0;
            else db = (float) (Math.log10(rmsdB) * 20.0);
            for (RecognitionListener listener : recognitionListeners) {
                listener.onRmsChanged(db);
            }
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            for (RecognitionListener listener : recognitionListeners) {
                listener.onBufferReceived(buffer);
            }
        }

        @Override
        public void onEndOfSpeech() {
            for (RecognitionListener listener : recognitionListeners) {
                listener.onEndOfSpeech();
            }
        }

        @Override
        public void onError(int error) {
            // Any recognition error also ends the follow-up before listeners are told.
            endFollowup();
            for (RecognitionListener listener : recognitionListeners) {
                listener.onError(error);
            }
        }

        @Override
        public void onResults(Bundle results) {
            for (RecognitionListener listener : recognitionListeners) {
                listener.onResults(results);
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            for (RecognitionListener listener : recognitionListeners) {
                listener.onPartialResults(partialResults);
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            //事件4只结束追问,不再分发
            if (eventType == 4) {
                endFollowup();
                return;
            }

            // Every event type other than 4 reaches the listeners unchanged, including the locally
            // raised types 1, 6 and 7.
            for (RecognitionListener listener : recognitionListeners) {
                listener.onEvent(eventType, params);
            }
        }
    };

    /**
     * 获取经纬度信息
     */
    private void updateLocation() {
        // Expects the expanded parameters as JSON with numeric longitude and latitude, and copies
        // only those two into a new object. For example, {"longitude":1.5,"latitude":2.5,"x":0}
        // gives {"longitude":1.5,"latitude":2.5}. Empty input, a parse error or a missing field
        // clears the location to null.
        try {
            String location = getParametersRequest().getExpandedParameters();
            if (!TextUtils.isEmpty(location)) {
                JSONObject jsonObject = new JSONObject(location);
                JSONObject gps = new JSONObject()
                        .put("longitude", jsonObject.getDouble("longitude"))
                        .put("latitude", jsonObject.getDouble("latitude"));
                sdkBuilder.setLocation(gps.toString());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        sdkBuilder.setLocation(null);
    }

    @Override
    public void onError(int errorCode) {
        // The algorithm error becomes event 7 carrying errorCode equal to the absolute value plus
        // 5000000. For example, -12 and 12 both become 5000012.
        Log.d(TAG, "alg error code" + errorCode);
        Bundle extra = new Bundle();
        extra.putInt("errorCode", Math.abs(errorCode) + 5000000);
        innerRecognitionListener.onEvent(7, extra);
    }

    @Override
    public void onVeraInited() {

    }

    @Override
    public void onVeraDestroyed() {

    }

    public void postEvent(int event, Bundle bundle) {
        // Goes through the inner listener, so event type 4 only ends the follow-up and is not
        // forwarded.
        innerRecognitionListener.onEvent(event, bundle);
    }

    private TopAPPHelper.Callback topAPPHelperCallback = new TopAPPHelper.Callback() {
        @Override
        public void onExit() {
            // Turns wakeup back on, as a non-temporary change, when the app that paused it exits,
            // unless it is already on.
            if (!Util.isWakeupModeEnabled()) {
                setWakeupModeEnable(true, false);
            }
        }
    };

    @Override
    public void restartWakeup() {
    }

    public void setFollowupEnterExitListener(IFollowupEnterExitListener followupEnterExitListener) {
        // Needed for startFollowup to do anything, and endFollowup does nothing while it is unset.
        this.followupEnterExitListener = followupEnterExitListener;
    }

    public void sendTextInputEvent() {
        // Reported as event 6, with a JSON info string describing a text-input trigger.
        Bundle extras = new Bundle();
        extras.putString("info", "{\"type\":\"TEXT_INPUT_TRIGGER\",\"name\":\"TextInputEventTrigger\",\"desc\":\"A trigger from text  input\"}");
        innerRecognitionListener.onEvent(6, extras);
    }
}

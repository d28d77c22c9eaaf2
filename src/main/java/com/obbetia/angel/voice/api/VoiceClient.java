/*
 * Base class for third-party apps that hand speech features to the voice service. The constructor
 * creates a VoiceServiceManager, registers this object as its pipe, voice, bind and module-state
 * callback, and binds. Speech and news requests made before the connection are held with a
 * timestamp, and onServiceConnected replays them if they are under five seconds old. Incoming
 * voice events are posted to the handler and dispatched as directives only when the remote stack
 * info matches one of the three control tokens. Pipe data with AI-manager keys goes to the
 * injected handler, and its reply is spoken. Most callbacks are empty for subclasses to override.
 */
package com.obbetia.angel.voice.api;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obbetia.angel.voice.bean.PipeData;
import com.obbetia.angel.voice.utils.directive.IpcDirective;
import com.obbetia.angel.voice.utils.directive.SkyIpcDirective;

import java.util.Map;

/**
 * 第三方拆分nlu集成代理类
 */
public abstract class VoiceClient extends IpcDirective implements
        VoicePipeCallback,
        VoiceCallback,
        VoiceBindCallback,
        IVoiceModuleStateCallback {
    protected Context mContext;
    /**
     * Created in the constructor on the calling thread, so dispatched directives run on that
     * thread's Looper.
     */
    protected Handler mHandler;

    //使用该tag来标志第三方应用的身份
    protected String appTag;

    //服务未连接时暂存的tts及launchNews请求
    private long INVALID_TIME = 5 * 1000;//请求服务的时间跟实际执行时间差值有效范围
    /**
     * Pending speech request: text, request time and params; mTtsTime 0 means nothing is pending.
     */
    private String mTTS = "";
    private long mTtsTime = 0;
    private Map<String, String> mTtsParams = null;
    /**
     * Time of a queued launchNews call, or 0 when none is pending.
     */
    private long launchNewsTime = 0;
    /**
     * Id of the latest speech request, made of the tag, "/" and the request time in ms, and kept
     * for a replay after connecting.
     */
    protected String ttsID;

    //用于接管识别类结果
    protected AiManagerInJection mAiManagerInJection;

    protected BaseControl mVoiceBaseControl;//是 voice提供给第三方app调用的一组api方法集合
    protected ScenesControl mScenesCallback;//是 voice提供给云端调用的一组api方法集合
    protected MediaControl iVoiceMediaControl;//是 voice提供的一组媒体播放方法集合

    protected VoiceServiceManager voiceServiceManager;

    /**
     * Must run on a thread with a Looper, because new Handler() with no arguments uses the current
     * thread's Looper and throws otherwise. Both fields are still null here, so a handler and a
     * manager are always created.
     */
    protected VoiceClient(Context context) {
        this.mContext = context;
        // Default identity; e.g. package com.example.app gives
        // "com.example.app/VoiceScenesClient".
        this.appTag = mContext.getPackageName()+"/VoiceScenesClient";
        if (this.mHandler == null) {
            this.mHandler = new Handler();
        }

        if (this.voiceServiceManager == null) {
            this.voiceServiceManager = new VoiceServiceManager(mContext);
            this.voiceServiceManager.setVoicePipeCallback(this);
            this.voiceServiceManager.setVoiceCallback(this);
            this.voiceServiceManager.setBindCallback(this);
            this.voiceServiceManager.setVoiceModuleStateCallback(this);
            // All four callbacks are set before bind, so the connection callback, whenever it
            // comes, reaches this object.
            this.voiceServiceManager.bind();
        }

        mTTS = "";
        mTtsTime = 0;
        mTtsParams = null;
        launchNewsTime = 0;
    }

    /**
     * 该接口用于第三方的唯一id设置，以便voiceservice区分不同的第三方来源
     */
    public void setTag(String tag) {
        // The prefix order differs from the default: setTag("nav") gives "VoiceScenesClient/nav".
        this.appTag = "VoiceScenesClient/" + tag;
    }

    /**
     * 启动语音服务tts播报，确保不同包名的应用tts不会出现混乱
     */
    protected void startTts(String text, String tag) {
        startTtsWithParams(text, null, tag);
    }

    /**
     * 启动语音服务tts播报，服务未连接时暂存，连接后在有效时间内补播
     */
    protected void startTtsWithParams(String text, Map<String, String> params, String tag) {
        // Without a manager the request is dropped, not queued.
        if (this.voiceServiceManager == null) {
            Log.e(appTag, "voiceServiceManager is null");
            return;
        }
        //如果服务未链接，则保存tts
        mTTS = text;
        // Saved before the connection check, so only the latest request is pending: a second call
        // while disconnected replaces the first.
        mTtsTime = System.currentTimeMillis();
        mTtsParams = params;
        // e.g. tag "news" at time 123456 gives id "news/123456".
        ttsID = tag + "/" + mTtsTime;
        if (this.voiceServiceManager.isConnected()) {
            this.voiceServiceManager.startTtsWithParams(text, params, ttsID);
            // Clearing marks the request as sent, so onServiceConnected will not speak it again.
            mTTS = "";
            mTtsTime = 0;
            mTtsParams = null;
        } else {
            Log.d(appTag, "startTtsWithParams: voiceServiceManager not connected , wait callback");
        }
    }

    protected void startListening(Map<String, Object> map) {
        if (this.voiceServiceManager != null) {
            this.voiceServiceManager.startListening(map);
        }
    }

    /**
     * 用于启动新闻应用
     */
    protected void launchNews() {
        try {
            Log.d(appTag, "launchNews");
            if (this.voiceServiceManager == null) {
                Log.e(appTag, "voiceServiceManager is null");
                return;
            }
            //如果服务未链接，则保存lanchNews事件
            launchNewsTime = System.currentTimeMillis();
            if (this.voiceServiceManager.isConnected()) {
                Log.d(appTag, "voiceServiceManager launchNews");
                this.voiceServiceManager.launchNews();
                launchNewsTime = 0;
            } else {
                Log.d(appTag, "launchNews: voiceServiceManager not connected , wait callback");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unbinds, then detaches the pipe, voice and bind callbacks from the manager.
     */
    protected void quit() {
        if (this.voiceServiceManager != null) {
            this.voiceServiceManager.unbind();
            this.voiceServiceManager.setVoicePipeCallback(null);
            this.voiceServiceManager.setVoiceCallback(null);
            this.voiceServiceManager.setBindCallback(null);
        }
    }

    /**
     * 用于接收控制类数据，即在服务层维护的一些特殊关键字数据的控制
     */
    @Override
    public void onPipeCallback(String data) {
        try {
            // Text that is not valid JSON, or a PipeData with a null key (a switch on null
            // throws), ends in the catch, and nothing is spoken.
            PipeData pipeData = new Gson().fromJson(data, PipeData.class);
            if (pipeData != null) {
                String key = pipeData.getKey();
                switch (key) {
                    case "ai_manager_cmd":
                        if (mAiManagerInJection != null) {
                            String s = mAiManagerInJection.onVoiceCmd(pipeData.getData());
                            if (!TextUtils.isEmpty(s)) {
                                // The reply is spoken with the pipe key as its tag, so its speech
                                // id starts with that key.
                                startTts(s, pipeData.getKey());
                            } else {
                                // An empty reply is handled like an unsupported page and gets the
                                // fixed fallback message.
                                startTts("该界面暂不支持此功能", pipeData.getKey());
                            }
                        } else {
                            startTts("该界面暂不支持此功能", pipeData.getKey());
                        }
                        break;
                    // Same handling as the command key, but routed to onProfessionalMode.
                    case "ai_manager_professional_mode":
                        if (mAiManagerInJection != null) {
                            String s = mAiManagerInJection.onProfessionalMode(pipeData.getData());
                            if (!TextUtils.isEmpty(s)) {
                                startTts(s, pipeData.getKey());
                            } else {
                                startTts("该界面暂不支持此功能", pipeData.getKey());
                            }
                        } else {
                            startTts("该界面暂不支持此功能", pipeData.getKey());
                        }
                        break;
                    // Other keys are ignored.
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onVoiceEvent(final int id, final String response) {
        // Tokens are compared case-insensitively, and an empty or null token never matches; e.g.
        // token "com.a/Main" matches remote info "COM.A/main".
        try {
            //仅当远端栈顶信息与本端某个控制接口的token一致时才分发指令
            if (this.voiceServiceManager != null && ((mScenesCallback != null && !TextUtils.isEmpty(mScenesCallback.getToken()) &&
                    mScenesCallback.getToken().equalsIgnoreCase(voiceServiceManager.getRemoteStackInfo())) ||
                    (iVoiceMediaControl != null && !TextUtils.isEmpty(iVoiceMediaControl.getToken()) &&
                            iVoiceMediaControl.getToken().equalsIgnoreCase(voiceServiceManager.getRemoteStackInfo())) ||
                    (mVoiceBaseControl != null && !TextUtils.isEmpty(mVoiceBaseControl.getToken()) &&
                            mVoiceBaseControl.getToken().equalsIgnoreCase(voiceServiceManager.getRemoteStackInfo())))) {
            // Dispatch runs on the handler's thread, not on the thread that delivered the event.
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Events with id 2 are dropped here even when a token matches.
                    if (id != 2) {
                        // VoiceClient.this passes the outer object, not the Runnable, as the
                        // target for the directive.
                        SkyIpcDirective.dispatchDirective(id, response, voiceServiceManager, VoiceClient.this);
                    }
                }
            });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 用于获取标识数据
     */
    @Override
    public String ttsTag() {
        // The constructor and setTag both set appTag to a non-empty value, so the package name is
        // returned only if a subclass empties it.
        if (!TextUtils.isEmpty(this.appTag)) {
            return this.appTag;
        }
        return this.mContext.getPackageName();
    }

    @Override
    public String gotoItem(long id, String pkgName) {
        return onItemSelect(id, pkgName);
    }

    @Override
    public String gotoItem(long id) {
        // The one-argument form passes an empty package name.
        return onItemSelect(id, "");
    }

    @Override
    public void onServiceConnected() {
        try {
            // One timestamp serves both age checks below.
            long currentTime = System.currentTimeMillis();
            //服务绑定上成功后，如果存在启动前播报的tts则播放
            if (!TextUtils.isEmpty(mTTS) && mTtsTime > 0 && voiceServiceManager != null) {
                // Replays only requests under INVALID_TIME (5000 ms) old. Queued at 1000 and
                // connected at 4000 is 3000 ms, so it plays. Connected at 7000, it does not play,
                // and the stale request stays stored but is never replayed.
                if (currentTime - mTtsTime < INVALID_TIME) {
                    if (voiceServiceManager != null && voiceServiceManager.isConnected()) {
                        voiceServiceManager.startTtsWithParams(mTTS, mTtsParams, ttsID);
                        mTTS = "";
                        mTtsTime = 0;
                        mTtsParams = null;
                    }
                }
            }

            //服务绑定上成功后，如果存在launchNews则启动
            if (launchNewsTime > 0) {
                if (currentTime - launchNewsTime < INVALID_TIME) {
                    // launchNewsTime becomes non-zero only after launchNews has checked that the
                    // manager is non-null.
                    voiceServiceManager.launchNews();
                    launchNewsTime = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty defaults for the remaining callbacks; a subclass overrides the ones it needs.
     */
    @Override
    public void onServiceDisconnected() {

    }

    @Override
    public void initLocalSdkComplete() {

    }

    @Override
    public void initEngineSdkComplete() {

    }

    @Override
    public Map<String, String> onParams() {
        return null;
    }

    @Override
    public void onFinalReconnition(String s) {

    }

    @Override
    public void onHandleDirective(String s) {

    }

    @Override
    public void onResult(String s) {

    }

    @Override
    public void onPartialResults(String s) {

    }

    @Override
    public void onVoiceCanceled(String s) {

    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onError(int i) {

    }

    @Override
    public void onRmsChanged(float v) {

    }

    @Override
    public void onTtsStart(String s) {

    }

    @Override
    public void onTtsDone(String s) {

    }

    @Override
    public void onTrigger(String wakeupPhrase, String preContent) {

    }

    @Override
    public void getVoiceModuleState(String moudle) {
        Log.d(appTag, "getVoiceModuleState: " + moudle);
        // Only an "ai_manager_state" request, in any case, is answered, and only when an injection
        // is set; the answer pushes both the general state and the GPT state.
        if ("ai_manager_state".equalsIgnoreCase(moudle)) {
            if (mAiManagerInJection != null) {
                updateAiManagerState(mAiManagerInJection.getAiManagerState());
                updateAiManagerGptState(mAiManagerInJection.getAiManagerGptState());
            }
        }

    }

    /**
     * 更新ai语音表态
     */
    public void updateAiManagerState(String suppordString) {
        if (this.voiceServiceManager != null) {
            this.voiceServiceManager.updateAiManagerState(suppordString);
        }
    }

    /**
     * 更新gpt表态
     */
    public void updateAiManagerGptState(int gptState) {
        if (this.voiceServiceManager != null) {
            this.voiceServiceManager.updateAiManagerGptState(gptState);
        }
    }

    /**
     * 停止tts播放
     */
    public void stopTts() {
        if (this.voiceServiceManager != null) {
            this.voiceServiceManager.stopTts("");
        }
    }


    /**
     * 提供给上层客户端 查询语音服务端更新状态
     */
    public String getAiManagerState() {
        // Asks the service through the "supportAiManager" pipe key. "none" is returned when no
        // manager exists or the call throws, while a null reply from pipeLine is passed through.
        try {
            if (this.voiceServiceManager != null) {
                return this.voiceServiceManager.pipeLine("supportAiManager", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "none";
    }
}

/*
 * A single process-wide voice client that forwards voice-service callbacks to registered scene,
 * media, base and AI-manager controls, falling back to the superclass. A control gets a callback
 * only when its token equals, ignoring case, the value of
 * voiceServiceManager.getRemoteStackInfo(); otherwise the inherited behaviour runs. Multi-round
 * dialogue is driven by shared fields in this order: onPipeCallback, on a "triggerEvent" pipe
 * message, clears multiRound, stores the event and sends the scene's info to the voice service.
 * onCustomEvent receives the SCENES_INFO reply and sets multiRound when it holds more than one
 * entry. onTtsDone then restarts listening for trigger events "2" or "3" and clears multiRound.
 * init must run before getApi.
 */
package com.obbetia.angel.voice.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.angel.voice.bean.CustomInfos;
import com.obbetia.angel.voice.bean.PipeData;
import com.obbetia.angel.voice.utils.directive.VoiceState;

import java.util.HashMap;
import java.util.Map;

/**
 * 场景语音客户端，支持多轮对话，播报结束后可重新进入等待说话的状态<br/>
 */
public class VoiceScenesClient extends VoiceClient {

    /**
     * Type tag written by onPipeCallback into outgoing CustomInfos and matched case-insensitively
     * in onCustomEvent, so both directions of the scene exchange share one tag.
     */
    private static final String SCENES_INFO = "SCENES_INFO"; //多轮对话上传的场景信息
    /**
     * Created at most once by init; getApi throws until then.
     */
    private static VoiceScenesClient sMe;
    /**
     * Token of the most recent injection that was registered with the voice service; only
     * initInjections writes it.
     */
    private String token;
    //多轮对话
    private boolean  multiRound              = false;//是否为多轮对话
    /**
     * Starts as "0", is reset to "0" on cancel and is replaced by the pipe data in onPipeCallback;
     * onTtsDone restarts listening only when it is "2" or "3".
     */
    private String   triggerEvent            = "0";//事件类型
    /**
     * Listener from the latest listener-taking TTS call; it is told about start and done only for
     * the TTS id that matches the inherited ttsID field.
     */
    private TtsProgressListener mTtsProgressListener;//tts状态监听

    /**
     * Read only in onTtsDone: when false, multiRound is still cleared there but listening is not
     * restarted.
     */
    private boolean  supportMultiRound       = true;//是否支持多轮对话

    private VoiceScenesClient(Context context) {
        super(context);
    }

    /**
     * Double-checked creation, so later calls, even with another context, keep the first instance.
     */
    public static void init(Context context) {
        if (sMe == null) {
            synchronized (VoiceScenesClient.class) {
                if (sMe == null) {
                    sMe = new VoiceScenesClient(context);
                }
            }
        }
    }

    public static VoiceScenesClient getApi() {
        if (sMe == null)
            throw new NullPointerException("VoiceScenesClient is null");
        return sMe;
    }


    public void registVoiceCallback(Injection... injections) {
        Log.d(appTag, "registVoiceCallback");
        initInjections(injections);
    }

    /**
     * Each injection fills at most one slot, tested in the order ScenesControl, MediaControl,
     * BaseControl, AiManagerInJection, so an object implementing several types is stored only in
     * the first match. Registration below is separate from slot assignment: a negative getType()
     * still fills the slot but skips registration. An exception aborts the remaining injections. A
     * null element matches nothing and is skipped.
     */
    private void initInjections(Injection... injections) {
        try {
            for (Injection injection : injections) {
                if (injection instanceof ScenesControl) {
                    if (mScenesCallback != null)
                        mScenesCallback = null;
                    Log.d(appTag, "registVoiceCallback ScenesControl");
                    mScenesCallback = (ScenesControl) injection;
                } else if (injection instanceof MediaControl) {
                    if (iVoiceMediaControl != null)
                        iVoiceMediaControl = null;
                    Log.d(appTag, "registVoiceCallback MediaControl");
                    iVoiceMediaControl = (MediaControl) injection;
                } else if (injection instanceof BaseControl) {
                    if (mVoiceBaseControl != null)
                        mVoiceBaseControl = null;
                    Log.d(appTag, "registVoiceCallback BaseControl");
                    mVoiceBaseControl = (BaseControl) injection;
                } else if (injection instanceof AiManagerInJection) {
                    if (mAiManagerInJection != null)
                        mAiManagerInJection = null;
                    Log.d(appTag, "registVoiceCallback mAiManagerInJection");
                    mAiManagerInJection = (AiManagerInJection) injection;
                }

                // Registers the token, then refreshes its control info with the type; token keeps
                // only the last registered injection's value.
                if (voiceServiceManager != null && injection != null && injection.getType() >= 0) {
                    token = injection.getToken();
                    voiceServiceManager.registControlInterface(injection.getToken());
                    voiceServiceManager.refreshCvsControlInfo(injection.getToken(), injection.getType());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setSupportMultiRound(boolean supportMultiRound) {
        this.supportMultiRound = supportMultiRound;
    }

    //tts播报，跟startTts相比多了一个监听，用于监听播报开始和结束
    public void startTts(String text, String text_id, TtsProgressListener progressListener) {
        if (mTtsProgressListener != null) {
            mTtsProgressListener = null;
        }
        // Stored before playback starts so that onTtsStart for this playback can already reach it.
        mTtsProgressListener = progressListener;
        startTts(text, text_id);
    }

    //tts播报，跟startTtsWithParams相比多了一个监听，用于监听播报开始和结束
    public void startTtsWithParams(String text, Map<String, String> params, String text_id, TtsProgressListener progressListener) {
        if (mTtsProgressListener != null) {
            mTtsProgressListener = null;
        }
        mTtsProgressListener = progressListener;
        startTtsWithParams(text, params, text_id);
    }

    //tts网络播报，带监听，用于监听播报开始和结束
    public void startTtsWithUrl(Map<String, String> infos, String text_id, TtsProgressListener progressListener) {
        // The listener is replaced even when infos is null, in which case nothing is played.
        if (mTtsProgressListener != null) {
            mTtsProgressListener = null;
        }
        mTtsProgressListener = progressListener;
        if (infos != null) {
            // The map becomes the spoken text as JSON, e.g. {"k":"v"}, and the "online_urls"
            // parameter set to "1" goes along with it to startTtsWithParams.
            String text = new Gson().toJson(infos);
            Map<String, String> params = new HashMap<>();
            params.put("online_urls", "1");
            startTtsWithParams(text, params, text_id);
        }
    }


    //语音新闻
    @Override
    public void launchNews() {
        super.launchNews();
    }

    //退出，此处不做处理
    @Override
    public void quit() {
        // Overrides quit with logging only; the superclass quit is not called.
        Log.d(appTag, "quit nothing");
    }


    //语音结束，通知场景回调
    @Override
    public void onEndOfSpeech() {
        // Superclass handling runs first, then END goes to the scenes callback only if it owns the
        // current remote stack.
        super.onEndOfSpeech();
        if (mScenesCallback != null && voiceServiceManager != null && !TextUtils.isEmpty(mScenesCallback.getToken())
                && mScenesCallback.getToken().equalsIgnoreCase(voiceServiceManager.getRemoteStackInfo())) {
            mScenesCallback.voiceStateChanged(VoiceState.END);
        }
    }

    //取消语音录入，通知场景回调并重置多轮对话状态
    @Override
    public void onVoiceCanceled(String directive) {
        super.onVoiceCanceled(directive);
        if (mScenesCallback != null && voiceServiceManager != null && !TextUtils.isEmpty(mScenesCallback.getToken())
                && mScenesCallback.getToken().equalsIgnoreCase(voiceServiceManager.getRemoteStackInfo())) {
            mScenesCallback.voiceStateChanged(VoiceState.CANCEL);
            // Clearing these stops a following onTtsDone from reopening listening after a cancel.
            multiRound = false;
            triggerEvent = "0";
        }
    }

    //自定义事件，场景信息交给场景回调处理
    @Override
    public String onCustomEvent(String text) {
        Log.d(appTag, "onScenesEvent: " + text);
        if (text != null) {
            try {
                // An empty or malformed payload either throws here or yields null, which throws on
                // getType; both are caught and the text goes to super.onCustomEvent.
                CustomInfos customInfos = new Gson().fromJson(text, CustomInfos.class);
                Log.d(appTag, "customInfos: " + customInfos);
                if (SCENES_INFO.equalsIgnoreCase(customInfos.getType()) && mScenesCallback != null &&
                        voiceServiceManager != null && !TextUtils.isEmpty(mScenesCallback.getToken()) &&
                        mScenesCallback.getToken().equalsIgnoreCase(voiceServiceManager.getRemoteStackInfo())) {
                    // Only more than one entry marks multi-round, e.g. 2 entries sets true; with
                    // one entry multiRound keeps its value, which onPipeCallback has already set
                    // to false.
                    if (customInfos.getInfos().size() > 1) {
                        multiRound = true;
                    }
                    // The scene callback's reply is returned as is; the superclass is not
                    // consulted.
                    return mScenesCallback.onScenesEvent(customInfos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onCustomEvent(text);
    }

    //开始tts播报，包括文本播报和网络语音播报
    @Override
    public void onTtsStart(String ttsId) {
        super.onTtsStart(ttsId);
        try {
            // The id must equal the inherited ttsID, ignoring case; the listener gets the part
            // before the first "/", e.g. "abc/1" gives "abc".
            if (!TextUtils.isEmpty(ttsID) && ttsID.equalsIgnoreCase(ttsId)) {
                String[] ttsIds = ttsId.split("/");
                if (mTtsProgressListener != null) {
                    mTtsProgressListener.onStart(ttsIds[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //结束tts播报，包括文本播报和网络语音播报
    @Override
    public void onTtsDone(String ttsId) {
        super.onTtsDone(ttsId);
        try {
            Log.d(appTag, "onTtsDone: " + ttsId);
            Log.d(appTag, "multiRound: " + multiRound);
            //多轮对话，判断是否需要再次进入等待说话的状态，如果当前情景用户还可以继续输入语音
            // 播报完成，需要重新开启语音监听
            if (multiRound && ("2".equalsIgnoreCase(triggerEvent) || "3".equalsIgnoreCase(triggerEvent))
                    && mScenesCallback != null && voiceServiceManager != null && !TextUtils.isEmpty(mScenesCallback.getToken()) &&
                    mScenesCallback.getToken().equalsIgnoreCase(voiceServiceManager.getRemoteStackInfo())) {
                //多轮对话
                if (supportMultiRound) {
                    // Listening is restarted with the "startWakeupListening" flag set to true.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("startWakeupListening", true);
                    startListening(params);
                }
                // Cleared whether or not listening restarted, so one scene reply allows at most
                // one restart.
                multiRound = false;
            }
            // The done notice follows any restart, with the same id matching and "/" trimming as
            // onTtsStart.
            if (!TextUtils.isEmpty(ttsID) && ttsID.equalsIgnoreCase(ttsId)) {
                String[] ttsIds = ttsId.split("/");
                if (mTtsProgressListener != null) {
                    mTtsProgressListener.onDone(ttsIds[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Map<String, String> onParams() {
        return super.onParams();
    }

    //媒体下一个
    @Override
    public String next() {
        // Media commands go to MediaControl only while its token matches the remote stack info;
        // otherwise the superclass result is returned. The methods below follow the same pattern.
        if (iVoiceMediaControl != null && voiceServiceManager != null && !TextUtils.isEmpty(iVoiceMediaControl.getToken()) &&
                iVoiceMediaControl.getToken().equalsIgnoreCase(voiceServiceManager.getRemoteStackInfo())) {
            return iVoiceMediaControl.mediaNext();
        }
        return super.next();
    }

    //媒体下一页
    @Override
    public String nextPage() {
        if (iVoiceMediaControl != null && voiceServiceManager != null && !TextUtils.isEmpty(iVoiceMediaControl.getToken()) &&
                iVoiceMediaControl.getToken().equalsIgnoreCase(voiceServiceManager.getRemoteStackInfo())) {
            return iVoiceMediaControl.mediaNextPage();
        }
        return super.nextPage();
    }

    //媒体上一个
    @Override
    public String previous() {
        if (iVoiceMediaControl != null && voiceServiceManager != null && !TextUtils.isEmpty(iVoiceMediaControl.getToken()) &&
                iVoiceMediaControl.getToken().equalsIgnoreCase(voiceServiceManager.getRemoteStackInfo()))
            return iVoiceMediaControl.mediaPrevious();
        return super.previous();
    }

    //媒体上一页
    @Override
    public String previousPage() {
        if (iVoiceMediaControl != null && voiceServiceManager != null && !TextUtils.isEmpty(iVoiceMediaControl.getToken()) &&
                iVoiceMediaControl.getToken().equalsIgnoreCase(voiceServiceManager.getRemoteStackInfo()))
            return iVoiceMediaControl.mediaPreviousPage();
        return super.previousPage();
    }

    @Override
    public String onItemSelect(long position, String contextJson) {
        // Item selection goes to BaseControl, not MediaControl, under the same token check.
        if (mVoiceBaseControl != null && voiceServiceManager != null && !TextUtils.isEmpty(mVoiceBaseControl.getToken()) &&
                mVoiceBaseControl.getToken().equalsIgnoreCase(voiceServiceManager.getRemoteStackInfo())) {
            return mVoiceBaseControl.onVoiceSelect(position, contextJson);
        }
        return super.onItemSelect(position, contextJson);
    }

    @Override
    public String gotoEpisode(long position) {
        if (iVoiceMediaControl != null && voiceServiceManager != null && !TextUtils.isEmpty(iVoiceMediaControl.getToken()) &&
                iVoiceMediaControl.getToken().equalsIgnoreCase(voiceServiceManager.getRemoteStackInfo())) {
            return iVoiceMediaControl.mediaGoToEpisode(position);
        }
        return super.gotoEpisode(position);
    }

    @Override
    public String changePlayerWindow(int window) {
        if (iVoiceMediaControl != null && voiceServiceManager != null && !TextUtils.isEmpty(iVoiceMediaControl.getToken())
                && iVoiceMediaControl.getToken().equalsIgnoreCase(voiceServiceManager.getRemoteStackInfo()))
            return iVoiceMediaControl.changePlayerWindow(window);
        return super.changePlayerWindow(window);
    }

    @Override
    public String gotoPage(long position) {
        if (iVoiceMediaControl != null && voiceServiceManager != null && !TextUtils.isEmpty(iVoiceMediaControl.getToken())
                && iVoiceMediaControl.getToken().equalsIgnoreCase(voiceServiceManager.getRemoteStackInfo()))
            return iVoiceMediaControl.mediaGoToPage(position);
        return super.gotoPage(position);
    }

    @Override
    public String pause() {
        if (iVoiceMediaControl != null && voiceServiceManager != null && !TextUtils.isEmpty(iVoiceMediaControl.getToken())
                && iVoiceMediaControl.getToken().equalsIgnoreCase(voiceServiceManager.getRemoteStackInfo()))
            return iVoiceMediaControl.mediaPause();
        return super.pause();
    }

    @Override
    public String start() {
        if (iVoiceMediaControl != null && voiceServiceManager != null && !TextUtils.isEmpty(iVoiceMediaControl.getToken())
                && iVoiceMediaControl.getToken().equalsIgnoreCase(voiceServiceManager.getRemoteStackInfo()))
            return iVoiceMediaControl.mediaPlay();
        return super.start();
    }

    @Override
    public String seek(long seekMilliseconds) {
        if (iVoiceMediaControl != null && voiceServiceManager != null && !TextUtils.isEmpty(iVoiceMediaControl.getToken())
                && iVoiceMediaControl.getToken().equalsIgnoreCase(voiceServiceManager.getRemoteStackInfo()))
            return iVoiceMediaControl.mediaSeek(seekMilliseconds);
        return super.seek(seekMilliseconds);
    }

    @Override
    public String seekTo(long milliseconds) {
        if (iVoiceMediaControl != null && voiceServiceManager != null && !TextUtils.isEmpty(iVoiceMediaControl.getToken())
                && iVoiceMediaControl.getToken().equalsIgnoreCase(voiceServiceManager.getRemoteStackInfo()))
            return iVoiceMediaControl.mediaSeekTo(milliseconds);
        return super.seekTo(milliseconds);
    }

    @Override
    public void onPipeCallback(final String value) {
        super.onPipeCallback(value);
        // Parsing and state changes run later on mHandler, not in the calling thread, after
        // super.onPipeCallback has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    PipeData pipeData = new Gson().fromJson(value, PipeData.class);
                    // Only messages whose key is "triggerEvent", ignoring case, change state;
                    // others are ignored.
                    if (pipeData != null && "triggerEvent".equalsIgnoreCase(pipeData.getKey())) {
                        Log.d(appTag, "triggerEvent: " + pipeData.getData());
                        if (mScenesCallback != null && voiceServiceManager != null && !TextUtils.isEmpty(mScenesCallback.getToken()) &&
                                mScenesCallback.getToken().equalsIgnoreCase(voiceServiceManager.getRemoteStackInfo())) {
                            // Order matters: multiRound is cleared before the scene info is sent,
                            // so the reply in onCustomEvent alone decides whether this round is
                            // multi-round.
                            multiRound = false;
                            triggerEvent = pipeData.getData();
                            mScenesCallback.voiceStateChanged(VoiceState.START);
                            CustomInfos customInfos = new CustomInfos();
                            customInfos.setInfos(mScenesCallback.getScenesInfo());
                            customInfos.setType(SCENES_INFO);
                            String string = new Gson().toJson(customInfos);
                            // The JSON holds the scene's current info tagged SCENES_INFO; the
                            // voice service answers it through onCustomEvent.
                            voiceServiceManager.sendDataToVoice(string);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //指令在此不做处理
    @Override
    public void onDirective(Directive directive) {
    }
}

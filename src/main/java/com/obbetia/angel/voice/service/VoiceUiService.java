/*
 * Receives the voice engine's events from VoiceService over a Messenger whose handler runs on the
 * main looper, and turns them into screens and actions. Each message goes first to
 * SkyFullDuplexUiRouter, then to the AOD window while the screen is in AOD, and only then to the
 * SkyAngerUi overlay. Directives are dispatched first by namespace and then by payload type, to
 * control utilities, cards, new screens or server lookups. Spoken replies go back through
 * VoiceServiceManager under one shared utterance id. A reply flagged to record afterwards restarts
 * listening when its TTS-done message arrives. The service also serves as the UI's callback,
 * forwarding its requests to VoiceService, and it handles message-center broadcasts and due
 * alarms.
 */
package com.obbetia.angel.voice.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.obbetia.ai.ourex.nlu.message.Header;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.nlu.message.responese.alerts.DeleteAlert;
import com.obbetia.ai.ourex.nlu.message.responese.alerts.SetAlert;
import com.obbetia.ai.ourex.nlu.message.responese.applauncher.LaunchApp;
import com.obbetia.ai.ourex.nlu.message.responese.baike.Sound;
import com.obbetia.ai.ourex.nlu.message.responese.carcontrol.CarHomeInterconnection;
import com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol.DefaultChatgpt;
import com.obbetia.ai.ourex.nlu.message.responese.fm.PlayAlbum;
import com.obbetia.ai.ourex.nlu.message.responese.fm.PlayRadio;
import com.obbetia.ai.ourex.nlu.message.responese.imagerecognition.ObjectDetection;
import com.obbetia.ai.ourex.nlu.message.responese.garbage.GarbageQuery;
import com.obbetia.ai.ourex.nlu.message.responese.screencard.RenderCompositeBaikeCards;
import com.obbetia.ai.ourex.nlu.message.responese.screencard.RenderCompositeWeatherCards;
import com.obbetia.ai.ourex.nlu.message.responese.screencard.TextCard;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderAlarmSetSuccess;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderAlerts;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderStock;
import com.obbetia.ai.ourex.nlu.message.responese.tvlive.GetChannelList;
import com.obbetia.ai.ourex.nlu.message.responese.tvlive.GetProgramList;
import com.obbetia.ai.ourex.nlu.message.responese.video.SearchVideo;
import com.obbetia.ai.ourex.nlu.message.responese.videocall.HangUpCall;
import com.obbetia.ai.ourex.nlu.message.responese.videocall.InitiateCall;
import com.obbetia.ai.ourex.nlu.message.responese.videocall.PickUpCall;
import com.obbetia.ai.ourex.nlu.message.responese.voicead.AdKeyword;
import com.obbetia.ai.ourex.nlu.message.responese.web.WebResource;
import com.obbetia.ai.ourex.trigger.TriggerEvent;
import com.obbetia.ai.ourex.trigger.TriggerInfo;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.api.AIMsg;
import com.obbetia.angel.voice.alarmclock.contract.IAlarmHelp;
import com.obbetia.angel.voice.alarmclock.contract.IAlarmRemindContract;
import com.obbetia.angel.voice.alarmclock.presenter.AlarmHelpPresenter;
import com.obbetia.angel.voice.alarmclock.presenter.AlarmRemindPresenter;
import com.obbetia.angel.voice.aod.SkyAngelAodWm;
import com.obbetia.angel.voice.api.AppGuideSceneManager;
import com.obbetia.angel.voice.api.VoiceServiceManager;
import com.obbetia.angel.voice.bean.EventData;
import com.obbetia.angel.voice.bean.VoiceAIMsgData;
import com.obbetia.angel.voice.car.home.CarHomeRouter;
import com.obbetia.angel.voice.constant.Constant;
import com.obbetia.angel.voice.duoyitu.DuoYiTuActivity;
import com.obbetia.angel.voice.duoyitu.manager.DuoyituUiCallback;
import com.obbetia.angel.voice.duoyitu.manager.DuoyituVideoInfo;
import com.obbetia.angel.voice.duoyitu.manager.DuoyituVideoRest;
import com.obbetia.angel.voice.fm.FmRadioActivity;
import com.obbetia.angel.voice.fm.FmResouceActivity;
import com.obbetia.angel.voice.news.LocalNewsModel;
import com.obbetia.angel.voice.news.SkyNewsMediaActivity;
import com.obbetia.angel.voice.ui.AngerUiCallback;
import com.obbetia.angel.voice.ui.SkyAngerUi;
import com.obbetia.angel.voice.ui.fullduplex.SkyFullDuplexUiRouter;
import com.obbetia.angel.voice.utils.CustomPayloadUtil;
import com.obbetia.angel.voice.utils.ErrorUtil;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.SpUtils;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.SystemControlUtil;
import com.obbetia.angel.voice.video.AdVideoActivity;
import com.obbetia.angel.voice.video.VideoSearchRestV2;
import com.obbetia.angel.voice.video.bean.NewVideoInfo;
import com.obbetia.angel.voice.video.callback.INewExternalCallback;
import com.obbetia.angel.voice.video.fuzzyvideov2.VideoClassificationActivityV2;
import com.obbetia.angel.voice.utils.VoiceUtils;
import com.obbetia.angel.voice.videocall.VideoCallUtils;
import com.obbetia.angel.voice.view.faceRecognition.util.ScreenShotBean;
import com.obbetia.angel.voice.view.garbage.GarbageQueryRest;
import com.obbetia.angel.voice.view.garbage.GarbageRestInfo;
import com.obbetia.angel.voice.view.renderbaike.RenderBaikeActivity;
import com.obbetia.angel.voice.view.voiceguide.VoiceGuideWord;

import java.util.List;
import java.util.Map;

/**
 * The voice overlay's side of VoiceService. VoiceService binds it and sends it the engine's events as
 * Messenger messages: 0 bound, 1 trigger (Bundle "source"/"event"), 2 error (arg1), 3 speech start,
 * 4 partial result (Map), 5 speech end, 6 result (Map), 7 directive, 8 rms (Float), 9/10 TTS start/done
 * (utterance id), 18 screenshot (Bundle path/width/height), 31 close the overlay (chat opened or the
 * session cancelled), 33 new-user guide, 34/36 session cancelled by an app / follow-up rejected.
 * It shows them in SkyAngerUi and carries out the control directives through SystemControlUtil,
 * speaking the reply; it reaches VoiceService back through VoiceServiceManager.
 * AppGuideSceneManager starts it with the extra "sceneId" when an app with guide words comes to front.
 */
public class VoiceUiService extends Service implements AngerUiCallback, INewExternalCallback, DuoyituUiCallback {

    private static final String TAG = "VoiceUiService";
    /**
     * Utterance id for every reply this class speaks itself: directive replies, garbage answers,
     * alarm-insert failures and star-video prompts.
     */
    private static final String TTS_ID = "voice_ui_reply";

    /**
     * Link back to VoiceService. It is bound in onCreate and unbound last in onDestroy, and it is
     * shared with SkyAngerUi's callbacks and with CarHomeRouter.
     */
    private VoiceServiceManager mVoice;
    private SystemControlUtil mSystemControlUtil;
    private SkyAngerUi mSkyAngerUi;
    private CarHomeRouter mCarHomeRouter;
    /**
     * Last final recognition text. A new trigger clears it, and it is passed on to
     * CustomPayloadUtil and to the UI through getFinalInput.
     */
    private String mFinalInput;
    /**
     * Recognition text kept for the AOD window, which reads it through getAodRecently. It is
     * cleared on each new trigger.
     */
    private String mAodRecently;
    /**
     * Utterance id after whose TTS-done message listening restarts. It is null when no reply asked
     * to record.
     */
    private String mRecordAfterTtsId;
    /**
     * Latest screenshot from MSG_SCREENSHOT. It stays until the next one replaces it and is given
     * to the star-face card for ObjectDetection payloads.
     */
    private ScreenShotBean mScreenShot;
    private SkyAngelAodWm mAodWm;
    private AlarmRemindPresenter mAlarmRemindPresenter;

    /**
     * Binds to the main looper, so every Messenger message is handled on the UI thread. Any
     * exception is printed and only that message is dropped, so the service keeps running.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                handleUiMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Its binder is what onBind returns, so VoiceService sends its messages straight to mHandler.
     */
    private final Messenger mMessenger = new Messenger(mHandler);

    /** AIMsg.send (apps, VoiceService's test broadcast): the message, as a bean or JSON, shown on its card. */
    private final BroadcastReceiver mMsgCenterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The serializable bean is preferred. The JSON extra is parsed only when no bean came
            // with the intent.
            VoiceAIMsgData data = (VoiceAIMsgData) intent.getSerializableExtra("aimsgdata");
            if (data == null && intent.hasExtra("json")) {
                data = GsonUtil.getGson().fromJson(intent.getStringExtra("json"), VoiceAIMsgData.class);
            }
            // An intent with neither extra, or JSON that parses to null, shows nothing.
            if (data != null) {
                mSkyAngerUi.showMessageView(data);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        // Created first because SkyAngerUi's callbacks and CarHomeRouter both use it.
        // mSystemControlUtil likewise has to exist before SkyAngerUi takes it.
        mVoice = new VoiceServiceManager(this);
        mVoice.bind();
        mSystemControlUtil = new SystemControlUtil();
        mSkyAngerUi = new SkyAngerUi(this, this, mSystemControlUtil);
        mCarHomeRouter = new CarHomeRouter(this, mSkyAngerUi, mVoice);
        registerReceiver(mMsgCenterReceiver, new IntentFilter(AIMsg.MSG_CENTER_ACTION));
        // mAodCallback and mAlarmRemindView are field initializers, which run when the object is
        // constructed, so they are already set when onCreate reads them here.
        mAodWm = new SkyAngelAodWm(this, mAodCallback);
        mAlarmRemindPresenter = new AlarmRemindPresenter(mAlarmRemindView);
        mAlarmRemindPresenter.registerReceiver(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent can arrive when the system restarts the service, so the extra is read only
        // when an intent exists.
        String sceneId = intent == null ? null : intent.getStringExtra("sceneId");
        if (!TextUtils.isEmpty(sceneId)) {
            // A null or empty word list means the scene has nothing to show, and the call then
            // returns without changing anything.
            List<String> words = AppGuideSceneManager.getInstance(this).isAppGuideSceneShow(sceneId);
            Log.d(TAG, "scene " + sceneId + " guide words: " + words);
            if (words != null && !words.isEmpty()) {
                SpUtils.setCurrentSceneType(sceneId);
                // Builds {"appGuideWord": [words]} so Gson can fill VoiceGuideWord. The scene id
                // is then set as its type.
                JsonObject guide = new JsonObject();
                guide.add("appGuideWord", GsonUtil.getGson().toJsonTree(words));
                VoiceGuideWord voiceGuideWord = GsonUtil.getGson().fromJson(guide, VoiceGuideWord.class);
                voiceGuideWord.setType(sceneId);
                mSkyAngerUi.showVoiceGuideViewNew(voiceGuideWord);
                com.obbetia.angel.voice.sceneguide.SceneGuideDialog.showSceneGuide(this, words, sceneId);
            }
        }
        // The system will not recreate the service after killing it. A guide request needs its
        // intent anyway.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Drops queued messages first so none of them reaches views that are torn down below.
        // Unbinding from VoiceService comes last.
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(mMsgCenterReceiver);
        mAlarmRemindPresenter.unregisterReceiver(this);
        mAodWm.dismiss();
        mSkyAngerUi.onDestroy();
        mVoice.unbind();
        super.onDestroy();
    }

    /**
     * Routing order matters. The full-duplex router can take a message before anything else sees
     * it, and in AOD showOnAod can take it before the overlay. Only what neither takes reaches the
     * switch.
     */
    private void handleUiMessage(Message msg) {
        Log.d(TAG, "handleUiMessage " + msg.what);
        if (SkyFullDuplexUiRouter.get(this).handle(msg)) return;
        if (isAod() && showOnAod(msg)) {
            return;
        }
        switch (msg.what) {
            case Constant.MSG_ON_TRIGGER: {
                Bundle bundle = msg.getData();
                TriggerInfo source = (TriggerInfo) bundle.getSerializable("source");
                TriggerEvent event = (TriggerEvent) bundle.getSerializable("event");
                // An END trigger event only closes a session, so it neither clears state nor shows
                // the overlay.
                if (event != null && TriggerEvent.Type.END == event.getType()) {
                    break;
                }
                // Clears the previous session's texts so a new session never reports a stale final
                // input.
                mFinalInput = null;
                mAodRecently = null;
                // The overlay gets true only when the trigger source type is SOUND_TRIGGER,
                // compared case-insensitively. A missing source gives false.
                mSkyAngerUi.show(source != null && "SOUND_TRIGGER".equalsIgnoreCase(source.getType()));
                break;
            }
            case Constant.MSG_ON_ERROR:
                Log.d(TAG, "error " + msg.arg1);
                mSkyAngerUi.showVoiceException(getString(R.string.voice_error_tips));
                break;
            case Constant.MSG_ON_PART:
                mSkyAngerUi.updatePartRst(firstResult(msg.obj));
                break;
            case Constant.MSG_ON_END:
                mSkyAngerUi.endSpeech();
                break;
            case Constant.MSG_ON_RESULT:
                // For example, {"results_recognition": ["open settings", "open setting"]} stores
                // "open settings". A missing or empty list stores "".
                mFinalInput = firstResult(msg.obj);
                if ("1".equalsIgnoreCase(SysUtils.getSystemAodState(this))) {
                    mAodRecently = mFinalInput;
                }
                mSkyAngerUi.showNlpParse(mFinalInput);
                break;
            case Constant.MSG_ON_DIRECTIVE:
                handleDirective((Directive) msg.obj);
                break;
            case Constant.MSG_ON_RMS:
                mSkyAngerUi.dbMsg((Float) msg.obj);
                break;
            case Constant.MSG_TTS_START:
                mSkyAngerUi.onTtsStart((String) msg.obj);
                break;
            case Constant.MSG_TTS_DONE:
                mSkyAngerUi.onTtsDone((String) msg.obj);
                // Only the TTS id recorded by startTtsWithParams restarts listening, and only
                // once. Done messages for other ids only update the UI.
                if (mRecordAfterTtsId != null && mRecordAfterTtsId.equals(msg.obj)) {
                    mRecordAfterTtsId = null;
                    mVoice.startListening();
                }
                break;
            case Constant.MSG_SCREENSHOT: {
                Bundle bundle = msg.getData();
                // A missing key reads as null for the path and 0 for the width or height. The
                // overlay does not use this here; it is kept for ObjectDetection.
                mScreenShot = new ScreenShotBean(bundle.getString("path"), bundle.getInt("width"), bundle.getInt("height"));
                break;
            }
            case Constant.MSG_MTC_CANCEL_ACTION:
            case Constant.MSG_EVENT_CANCEL_BY_APP:
            case Constant.EVENT_FOLLOWUP_REJECTION:
                mSkyAngerUi.dismiss();
                break;
            case Constant.MSG_SHOW_NEW_USER_GUIDE:
                // Passes "1" for far-field voice and "0" otherwise.
                mSkyAngerUi.showNewUserGuide(SysUtils.isFarVoice(this) ? "1" : "0");
                break;
            default:
                break;
        }
    }

    private boolean isAod() {
        // The system AOD state counts as on only when it equals "1", compared case-insensitively.
        // Anything else, including null, means off.
        return "1".equalsIgnoreCase(SysUtils.getSystemAodState(this));
    }

    /**
     * With the screen off (AOD), the voice bar and the AOD cards (weather, text, stock, sound,
     * alarms) show in the AOD window; speech events reach it too and go on to the voice UI.
     */
    private boolean showOnAod(Message msg) {
        switch (msg.what) {
            case Constant.MSG_ON_TRIGGER: {
                TriggerInfo source = (TriggerInfo) msg.getData().getSerializable("source");
                TriggerEvent event = (TriggerEvent) msg.getData().getSerializable("event");
                // In AOD the trigger is always consumed, even for END. The window is shown only
                // for events that are not END.
                if (event == null || TriggerEvent.Type.END != event.getType()) {
                    mAodWm.show(source != null && "SOUND_TRIGGER".equalsIgnoreCase(source.getType()));
                }
                return true;
            }
            case Constant.MSG_ON_PART:
                mAodWm.updatePartRst(firstResult(msg.obj));
                return true;
            case Constant.MSG_ON_END:
                mAodWm.endSpeech();
                return true;
            case Constant.MSG_ON_RESULT:
                // In AOD the text is always kept as the AOD recent input, so the window can read
                // it back.
                mFinalInput = firstResult(msg.obj);
                mAodRecently = mFinalInput;
                mAodWm.showNlpParse(mFinalInput);
                return true;
            case Constant.MSG_ON_DIRECTIVE:
                // Returning false for a directive without an AOD card lets handleDirective run it
                // normally, so control commands still work with the screen off.
                return msg.obj instanceof Directive && showAodCard(((Directive) msg.obj).getPayload());
            case Constant.MSG_ON_RMS:
                mAodWm.dbMsg((Float) msg.obj);
                return true;
            case Constant.MSG_TTS_START:
                mAodWm.onTtsStart((String) msg.obj);
                // TTS and cancel messages return false, so both the AOD window and the overlay
                // receive them.
                return false;
            case Constant.MSG_TTS_DONE:
                mAodWm.onTtsDone((String) msg.obj);
                return false;
            case Constant.MSG_MTC_CANCEL_ACTION:
            case Constant.MSG_EVENT_CANCEL_BY_APP:
            case Constant.EVENT_FOLLOWUP_REJECTION:
                mAodWm.dismiss();
                return false;
            default:
                return false;
        }
    }

    /**
     * Returns true only when the AOD window has a card for the payload type. Alarm-set
     * confirmations and alert lists share the window's alert card.
     */
    private boolean showAodCard(Payload payload) {
        if (payload instanceof RenderCompositeWeatherCards) {
            mAodWm.showWeatherCard((RenderCompositeWeatherCards) payload);
        } else if (payload instanceof TextCard) {
            mAodWm.showTextCardView((TextCard) payload);
        } else if (payload instanceof RenderStock) {
            mAodWm.showStockView((RenderStock) payload);
        } else if (payload instanceof Sound) {
            mAodWm.showSound((Sound) payload);
        } else if (payload instanceof RenderAlerts) {
            mAodWm.showAlertCard((RenderAlerts) payload);
        } else if (payload instanceof RenderAlarmSetSuccess) {
            mAodWm.showAlertCard((RenderAlarmSetSuccess) payload);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Reads the top hypothesis from the engine's result Map. A non-Map value, a missing key or an
     * empty list all give "" rather than null.
     */
    private String firstResult(Object results) {
        if (!(results instanceof Map)) {
            return "";
        }
        Object list = ((Map<?, ?>) results).get("results_recognition");
        if (list instanceof List && !((List<?>) list).isEmpty()) {
            // String.valueOf keeps a non-String element from throwing. A null element becomes the
            // text "null".
            return String.valueOf(((List<?>) list).get(0));
        }
        return "";
    }

    /**
     * Control directives are carried out and their reply spoken; card directives are shown; the
     * FM and baike results open their screens; garbage queries are asked of the garbage server first;
     * video searches ask the video (or star) search server; the ad keyword and news play open their screens;
     * the cloud's exceptions go to ErrorUtil; alarms are set (AlarmHelpPresenter) and deleted (the alarm list card),
     * apps and web pages opened; a resourcePackage with aiState 1 opens the AI screen first.
     */
    private void handleDirective(Directive directive) {
        // Directives without a header are ignored, since the namespace drives the first part of
        // the dispatch.
        if (directive == null || directive.getHeader() == null) {
            return;
        }
        Header header = directive.getHeader();
        String namespace = header.getNamespace();
        Payload payload = directive.getPayload();
        Log.d(TAG, "directive " + namespace + "." + header.getName());
        // Runs for every directive with a header, before any branch, so the TV AI state follows
        // each directive.
        SysUtils.setTvAiState(this, directive);
        // Only the control, launch, web and call branches set tts. Card and screen branches show
        // or open things without a spoken reply from here.
        String tts = null;
        // Namespace tests come before the payload tests, so a SystemControl, TvPlayerControl,
        // Speak or CustomUserInteraction directive is handled as control whatever its payload type
        // is.
        if ("SystemControl".equalsIgnoreCase(namespace)) {
            tts = mSystemControlUtil.doSysControl(this, directive, this);
        } else if ("TvPlayerControl".equalsIgnoreCase(namespace)) {
            tts = mSystemControlUtil.doTvPlayerControl(this, directive, this);
        } else if ("Speak".equalsIgnoreCase(namespace)) {
            tts = mSystemControlUtil.doVoiceControl(this, directive);
        } else if ("CustomUserInteraction".equalsIgnoreCase(namespace)) {
            tts = CustomPayloadUtil.getCustomPayloadSetting(this, "", customPayload(directive), mVoice, mFinalInput);
        } else if (payload instanceof RenderCompositeWeatherCards) {
            mSkyAngerUi.showWeatherCard((RenderCompositeWeatherCards) payload);
        } else if (payload instanceof TextCard) {
            mSkyAngerUi.showTextCardView((TextCard) payload);
        } else if (payload instanceof RenderStock) {
            mSkyAngerUi.showStockView((RenderStock) payload);
        } else if (payload instanceof GetProgramList) {
            mSkyAngerUi.showProgrammeView((GetProgramList) payload);
        } else if (payload instanceof GetChannelList) {
            mSkyAngerUi.showChannelListView((GetChannelList) payload);
        } else if (payload instanceof DefaultChatgpt) {
            mSkyAngerUi.showChatGptCardView((DefaultChatgpt) payload);
        } else if (payload instanceof RenderAlarmSetSuccess) {
            mSkyAngerUi.showAlarmSetSuccess((RenderAlarmSetSuccess) payload);
        } else if (payload instanceof ObjectDetection) {
            mSkyAngerUi.showStarFaceCardV2(payload, mScreenShot);
        } else if (payload instanceof RenderAlerts || payload instanceof DeleteAlert) {
            mSkyAngerUi.showAlarmListCard(payload);
        } else if (payload instanceof SetAlert) {
            // Success needs no reply here. On failure the reason given is spoken as the answer.
            AlarmHelpPresenter.getInstance(this).insertAlarm((SetAlert) payload, new IAlarmHelp.ICallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail(String reason) {
                    mVoice.startTts(reason, null, TTS_ID);
                }
            });
        } else if (payload instanceof LaunchApp) {
            tts = SysUtils.openLocalApp(this, (LaunchApp) payload);
        } else if (payload instanceof WebResource) {
            tts = SysUtils.doWebResource(this, (WebResource) payload);
        } else if (payload instanceof Sound) {
            mSkyAngerUi.showSoundTextCardView((Sound) payload);
        } else if (payload instanceof GarbageQuery) {
            queryGarbage((GarbageQuery) payload);
        } else if (payload instanceof CarHomeInterconnection) {
            mCarHomeRouter.process(((CarHomeInterconnection) payload).getIntent());
        } else if (payload instanceof InitiateCall) {
            tts = VideoCallUtils.doVideoCallTts(this, (InitiateCall) payload, mSkyAngerUi);
        } else if (payload instanceof HangUpCall) {
            tts = VideoCallUtils.doVideoCallHangUpTts(this);
        } else if (payload instanceof PickUpCall) {
            tts = VideoCallUtils.doVideoCallPickUpTts(this);
        } else if (payload instanceof PlayRadio) {
            openScreen(FmRadioActivity.class, "radio_list", payload);
        } else if (payload instanceof PlayAlbum) {
            openScreen(FmResouceActivity.class, "novel_list", payload);
        } else if (payload instanceof RenderCompositeBaikeCards) {
            openScreen(RenderBaikeActivity.class, "renderbaike", payload);
        } else if (payload instanceof SearchVideo) {
            searchVideo(directive, (SearchVideo) payload);
        } else if (payload instanceof AdKeyword) {
            openAd((AdKeyword) payload);
        } else if ("AudioPlayer".equalsIgnoreCase(namespace) && "NewsPlay".equalsIgnoreCase(header.getName())) {
            openNews(directive);
        } else if (payload instanceof com.obbetia.ai.ourex.nlu.message.responese.system.Exception) {
            // the cloud's refusal: ErrorUtil opens the login or the OEM notice its code asks for; its description is shown
            String description = ErrorUtil.doException(this, mSkyAngerUi,
                    (com.obbetia.ai.ourex.nlu.message.responese.system.Exception) payload);
            if (!TextUtils.isEmpty(description)) {
                mSkyAngerUi.showVoiceException(description);
            }
        }
        // One spoken reply per directive, under TTS_ID, and only when a branch produced non-empty
        // text.
        if (!TextUtils.isEmpty(tts)) {
            mVoice.startTts(tts, null, TTS_ID);
        }
    }

    private void queryGarbage(GarbageQuery garbageQuery) {
        GarbageQueryRest.doRequest(this, garbageQuery, new GarbageQueryRest.IGarbageInterface() {
            @Override
            public void onGarbageCallback(GarbageRestInfo garbageRestInfo) {
                // The card is shown before the spoken answer starts. An empty answer text shows
                // the card silently.
                mSkyAngerUi.showRubbishCard(garbageRestInfo);
                if (!TextUtils.isEmpty(garbageRestInfo.getTts())) {
                    mVoice.startTts(garbageRestInfo.getTts(), null, TTS_ID);
                }
            }

            @Override
            public void onGarbageError() {
                mSkyAngerUi.showVoiceException(getString(R.string.voice_error_tips));
            }
        });
    }

    /**
     * A search that names only casts asks for a star's videos (DuoYiTuActivity opens with them);
     * any other asks the video search, whose answer comes back to onVideoDone.
     */
    private void searchVideo(Directive directive, SearchVideo searchVideo) {
        // For example, an empty name with casts ["A", "B"] requests only A's videos. A non-empty
        // name or no casts goes to the video search.
        List<String> casts = searchVideo.getCasts();
        if (TextUtils.isEmpty(searchVideo.getName()) && casts != null && !casts.isEmpty()) {
            // Registers this service as the callback before each request, so onDuoyituVideoDone or
            // onDuoyituVideoError receives this result.
            DuoyituVideoRest.getInstance().registerUiCallback(this);
            DuoyituVideoRest.getInstance().requestVideoList(true, casts.get(0), "", 1);
        } else {
            VideoSearchRestV2.getInstance().registerNewExternalVideoCallback(this);
            VideoSearchRestV2.getInstance().requestVideoDetail(directive, "1");
        }
    }

    @Override
    public void onVideoDone(NewVideoInfo info, String resourcePackage) {
        // Forwards with a null slot, so a fuzzy result then opens the classification screen
        // without the slot JSON.
        onVideoDone(null, info, resourcePackage);
    }

    /**
     * The answer's resultType as the star face's search reads it: "4" one exact result (the card),
     * "2" a fuzzy one (the classification screen, which pages with the slot it is given).
     */
    @Override
    public void onVideoDone(String videoSlotJson, NewVideoInfo info, String resourcePackage) {
        // Any resultType other than "4" or "2" leaves the UI as it is.
        if ("4".equals(info.getResultType())) {
            mSkyAngerUi.showVideoExactlyView(info, resourcePackage);
        } else if ("2".equals(info.getResultType())) {
            // The overlay closes before the full-screen activity starts, so the two are not on
            // screen together.
            mSkyAngerUi.dismiss();
            Intent intent = new Intent(this, VideoClassificationActivityV2.class);
            intent.putExtra("videoDetail", info);
            intent.putExtra("videoSlotJson", videoSlotJson);
            // Needed because the activity is started from a Service context rather than from an
            // activity's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onVideoError() {
        mSkyAngerUi.showVoiceException(getString(R.string.voice_error_tips));
    }

    @Override
    public void onDuoyituVideoDone(DuoyituVideoInfo info) {
        // Closes the overlay, opens the star's video screen, and then speaks a random prompt built
        // from the star's name.
        mSkyAngerUi.dismiss();
        Intent intent = new Intent(this, DuoYiTuActivity.class);
        intent.putExtra("videoInfo", info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        mVoice.startTts(DuoyituVideoRest.getInstance().getRandomTts(info.getName()), null, TTS_ID);
    }

    @Override
    public void onDuoyituVideoError() {
        mSkyAngerUi.showVoiceException(getString(R.string.voice_error_tips));
    }

    /** AdVideoActivity plays the ad's page resource. */
    private void openAd(AdKeyword adKeyword) {
        mSkyAngerUi.dismiss();
        Intent intent = new Intent(this, AdVideoActivity.class);
        intent.putExtra("AdKeywordUrl", adKeyword.getAdLoadPageResource());
        intent.putExtra("AdKeywordId", adKeyword.getAdId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The news list (title, items, append) and its resourcePackage are the payload of the original
     * JSON (the engine has no payload class for NewsPlay).
     */
    private void openNews(Directive directive) {
        // Parses the directive's original text again and takes its "payload" object. The news
        // model and the resource package come from that same object.
        JsonObject payload = GsonUtil.getGson().fromJson(String.valueOf(directive.getOriginal()), JsonObject.class)
                .getAsJsonObject("payload");
        mSkyAngerUi.dismiss();
        Intent intent = new Intent(this, SkyNewsMediaActivity.class);
        intent.putExtra("news_model", GsonUtil.getGson().fromJson(payload, LocalNewsModel.class));
        // "new_tips" is null when the payload has no resourcePackage.
        intent.putExtra("new_tips", payload.has("resourcePackage") ? payload.get("resourcePackage").getAsString() : null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Shared by the FM, album and baike results. Each screen reads the payload under its own extra
     * key, such as "radio_list" for FmRadioActivity.
     */
    private void openScreen(Class<?> screen, String extra, Payload payload) {
        mSkyAngerUi.dismiss();
        Intent intent = new Intent(this, screen);
        intent.putExtra(extra, payload);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The CustomPayload directive names its command in the payload's "customPayload" field of the
     * original JSON.
     */
    private String customPayload(Directive directive) {
        // Any failure, such as a null original, a missing payload or a missing or non-string
        // field, gives "" instead of an exception.
        try {
            JsonObject original = GsonUtil.getGson().fromJson(String.valueOf(directive.getOriginal()), JsonObject.class);
            return original.getAsJsonObject("payload").get("customPayload").getAsString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The AngerUiCallback methods below pass the UI's requests straight to VoiceServiceManager,
     * apart from the state this service keeps itself.
     */
    @Override
    public void stopTts(String s) {
        mVoice.stopTts(s);
    }

    @Override
    public void startLocalTts(String str, String ansID, String action) {
        mVoice.startLocalTts(str, ansID, action);
    }

    @Override
    public void startTtsWithParams(String s, boolean bRecord, String params) {
        // The params string also serves as the utterance id. A call without bRecord clears any
        // earlier pending restart.
        mRecordAfterTtsId = bRecord ? params : null;
        mVoice.startTts(s, null, params);
    }

    @Override
    public String pipeLine(String input, String txt) {
        return mVoice.pipeLine(input, txt);
    }

    @Override
    public void sendData(EventData data) {
        mVoice.sendData(data);
    }

    @Override
    public String getAodRecently() {
        // Null until a result arrives, and reset to null on each new trigger.
        return mAodRecently;
    }

    @Override
    public void dismissAngerUi() {
        mSkyAngerUi.dismiss();
    }

    @Override
    public void sendVoiceEvent(int eventid, String answer) {
        mVoice.sendVoiceEvent(eventid, answer);
    }

    @Override
    public void cancelRecognition() {
        mVoice.cancelRecognition();
    }

    @Override
    public void stopListening() {
        mVoice.stopListening();
    }

    @Override
    public int getServerState() {
        return mVoice.getServerState();
    }

    @Override
    public boolean isSpeaking() {
        return mVoice.isSpeaking();
    }

    @Nullable
    @Override
    public String getFinalInput() {
        // Null until the first final result of a session.
        return mFinalInput;
    }

    @Override
    public boolean inCommonControled() {
        return mVoice.inCommonControled();
    }

    @Override
    public boolean inCommonControledType(int moviesBrand) {
        return mVoice.inCommonControledType(moviesBrand);
    }

    /**
     * The AOD window's spoken replies use its intent string as the utterance id, so stopAodTts
     * stops the same utterance.
     */
    private final SkyAngelAodWm.AodCallback mAodCallback = new SkyAngelAodWm.AodCallback() {
        @Override
        public void startTts(String text, String intent) {
            mVoice.startTts(text, null, intent);
        }

        @Override
        public void stopAodTts(String intent) {
            mVoice.stopTts(intent);
        }
    };

    /**
     * A due alarm (AlarmClockReceiver): its reminder is spoken under the id the reminder views wait
     * for ("showAlarmRemindTts"), shown in the alarm dialog (or the AOD window with the screen off),
     * and a single alarm's deletion is reported.
     */
    private final IAlarmRemindContract.IAlarmRemindView mAlarmRemindView = new IAlarmRemindContract.IAlarmRemindView() {
        @Override
        public void showRemindView(String type, String time, String date, String msg, String dateDesc) {
            // The AOD alert card takes JSON with tip, time and date_desc. The time is the date
            // without its first two characters, then "_", then the time; a null date gives "_"
            // followed by the time.
            if (isAod()) {
                JsonObject alert = new JsonObject();
                alert.addProperty("tip", msg);
                alert.addProperty("time", (date == null ? "" : date.substring(2)) + "_" + time);
                alert.addProperty("date_desc", dateDesc);
                mAodWm.showAlertCard(alert.toString());
            } else {
                mSkyAngerUi.showRemindView(time, msg);
            }
        }

        @Override
        public void showAlarmRemindTts(String type, String msg, String time) {
            // An empty message falls back to a fixed alarm word, so the reminder always speaks
            // something.
            mVoice.startTts(TextUtils.isEmpty(msg) ? "闹钟" : msg, null, "showAlarmRemindTts");
        }

        @Override
        public void reportDelete(String token) {
            // Sends a DeleteAlertSucceeded event back through VoiceService, with the token both as
            // the value and as the single entry of the array.
            mVoice.sendData(VoiceUtils.getEventData("DeleteAlertSucceeded", token, new String[]{token}));
        }
    };
}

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
import com.obbetia.ai.ourex.nlu.message.responese.videocall.HangUpCall;
import com.obbetia.ai.ourex.nlu.message.responese.videocall.InitiateCall;
import com.obbetia.ai.ourex.nlu.message.responese.videocall.PickUpCall;
import com.obbetia.ai.ourex.trigger.TriggerEvent;
import com.obbetia.ai.ourex.trigger.TriggerInfo;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.api.AIMsg;
import com.obbetia.angel.voice.api.AppGuideSceneManager;
import com.obbetia.angel.voice.api.VoiceServiceManager;
import com.obbetia.angel.voice.bean.EventData;
import com.obbetia.angel.voice.bean.VoiceAIMsgData;
import com.obbetia.angel.voice.car.home.CarHomeRouter;
import com.obbetia.angel.voice.fm.FmRadioActivity;
import com.obbetia.angel.voice.fm.FmResouceActivity;
import com.obbetia.angel.voice.ui.AngerUiCallback;
import com.obbetia.angel.voice.ui.SkyAngerUi;
import com.obbetia.angel.voice.utils.CustomPayloadUtil;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.SpUtils;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.SystemControlUtil;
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
public class VoiceUiService extends Service implements AngerUiCallback {

    private static final String TAG = "VoiceUiService";
    private static final String TTS_ID = "voice_ui_reply";

    private VoiceServiceManager mVoice;
    private SystemControlUtil mSystemControlUtil;
    private SkyAngerUi mSkyAngerUi;
    private CarHomeRouter mCarHomeRouter;
    private String mFinalInput;
    private String mAodRecently;
    private String mRecordAfterTtsId;
    private ScreenShotBean mScreenShot;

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
    private final Messenger mMessenger = new Messenger(mHandler);

    /** AIMsg.send (apps, VoiceService's test broadcast): the message, as a bean or JSON, shown on its card. */
    private final BroadcastReceiver mMsgCenterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VoiceAIMsgData data = (VoiceAIMsgData) intent.getSerializableExtra("aimsgdata");
            if (data == null && intent.hasExtra("json")) {
                data = GsonUtil.getGson().fromJson(intent.getStringExtra("json"), VoiceAIMsgData.class);
            }
            if (data != null) {
                mSkyAngerUi.showMessageView(data);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        mVoice = new VoiceServiceManager(this);
        mVoice.bind();
        mSystemControlUtil = new SystemControlUtil();
        mSkyAngerUi = new SkyAngerUi(this, this, mSystemControlUtil);
        mCarHomeRouter = new CarHomeRouter(this, mSkyAngerUi, mVoice);
        registerReceiver(mMsgCenterReceiver, new IntentFilter(AIMsg.MSG_CENTER_ACTION));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String sceneId = intent == null ? null : intent.getStringExtra("sceneId");
        if (!TextUtils.isEmpty(sceneId)) {
            List<String> words = AppGuideSceneManager.getInstance(this).isAppGuideSceneShow(sceneId);
            Log.d(TAG, "scene " + sceneId + " guide words: " + words);
            if (words != null && !words.isEmpty()) {
                SpUtils.setCurrentSceneType(sceneId);
                JsonObject guide = new JsonObject();
                guide.add("appGuideWord", GsonUtil.getGson().toJsonTree(words));
                VoiceGuideWord voiceGuideWord = GsonUtil.getGson().fromJson(guide, VoiceGuideWord.class);
                voiceGuideWord.setType(sceneId);
                mSkyAngerUi.showVoiceGuideViewNew(voiceGuideWord);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(mMsgCenterReceiver);
        mSkyAngerUi.onDestroy();
        mVoice.unbind();
        super.onDestroy();
    }

    private void handleUiMessage(Message msg) {
        Log.d(TAG, "handleUiMessage " + msg.what);
        switch (msg.what) {
            case 1: {
                Bundle bundle = msg.getData();
                TriggerInfo source = (TriggerInfo) bundle.getSerializable("source");
                TriggerEvent event = (TriggerEvent) bundle.getSerializable("event");
                if (event != null && TriggerEvent.Type.END == event.getType()) {
                    break;
                }
                mFinalInput = null;
                mAodRecently = null;
                mSkyAngerUi.show(source != null && "SOUND_TRIGGER".equalsIgnoreCase(source.getType()));
                break;
            }
            case 2:
                Log.d(TAG, "error " + msg.arg1);
                mSkyAngerUi.showVoiceException(getString(R.string.voice_error_tips));
                break;
            case 4:
                mSkyAngerUi.updatePartRst(firstResult(msg.obj));
                break;
            case 5:
                mSkyAngerUi.endSpeech();
                break;
            case 6:
                mFinalInput = firstResult(msg.obj);
                if ("1".equalsIgnoreCase(SysUtils.getSystemAodState(this))) {
                    mAodRecently = mFinalInput;
                }
                mSkyAngerUi.showNlpParse(mFinalInput);
                break;
            case 7:
                handleDirective((Directive) msg.obj);
                break;
            case 8:
                mSkyAngerUi.dbMsg((Float) msg.obj);
                break;
            case 9:
                mSkyAngerUi.onTtsStart((String) msg.obj);
                break;
            case 10:
                mSkyAngerUi.onTtsDone((String) msg.obj);
                if (mRecordAfterTtsId != null && mRecordAfterTtsId.equals(msg.obj)) {
                    mRecordAfterTtsId = null;
                    mVoice.startListening();
                }
                break;
            case 18: {
                Bundle bundle = msg.getData();
                mScreenShot = new ScreenShotBean(bundle.getString("path"), bundle.getInt("width"), bundle.getInt("height"));
                break;
            }
            case 31:
            case 34:
            case 36:
                mSkyAngerUi.dismiss();
                break;
            case 33:
                mSkyAngerUi.showNewUserGuide(SysUtils.isFarVoice(this) ? "1" : "0");
                break;
            default:
                break;
        }
    }

    private String firstResult(Object results) {
        if (!(results instanceof Map)) {
            return "";
        }
        Object list = ((Map<?, ?>) results).get("results_recognition");
        if (list instanceof List && !((List<?>) list).isEmpty()) {
            return String.valueOf(((List<?>) list).get(0));
        }
        return "";
    }

    /**
     * Control directives are carried out and their reply spoken; card directives are shown; the
     * FM and baike results open their screens; garbage queries are asked of the garbage server first.
     */
    private void handleDirective(Directive directive) {
        if (directive == null || directive.getHeader() == null) {
            return;
        }
        Header header = directive.getHeader();
        String namespace = header.getNamespace();
        Payload payload = directive.getPayload();
        Log.d(TAG, "directive " + namespace + "." + header.getName());
        String tts = null;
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
        } else if (payload instanceof RenderAlerts) {
            mSkyAngerUi.showAlarmListCard(payload);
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
        }
        if (!TextUtils.isEmpty(tts)) {
            mVoice.startTts(tts, null, TTS_ID);
        }
    }

    private void queryGarbage(GarbageQuery garbageQuery) {
        GarbageQueryRest.doRequest(this, garbageQuery, new GarbageQueryRest.IGarbageInterface() {
            @Override
            public void onGarbageCallback(GarbageRestInfo garbageRestInfo) {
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
        try {
            JsonObject original = GsonUtil.getGson().fromJson(String.valueOf(directive.getOriginal()), JsonObject.class);
            return original.getAsJsonObject("payload").get("customPayload").getAsString();
        } catch (Exception e) {
            return "";
        }
    }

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
}

/*
 * Runs a voice-assistant engine (mOurex) inside an Android service and passes its recognition,
 * trigger, speech and directive callbacks on to two kinds of listener: a bound UI messenger
 * service and Binder clients registered through VoiceServiceBinder. Most engine callbacks build
 * two Messages, one for sendMsgToUi and one for VoiceOutHandler, which broadcasts over a
 * RemoteCallbackList on its own HandlerThread; separate threads carry init, pipe, voiceprint and
 * module-state broadcasts. onCreate registers receivers, binds the UI and starts the threads
 * before initOurex, because the engine's setup callbacks post to those handlers. Those callbacks
 * advance initState and start host authentication, which opens the one-time hostAuth latch.
 * Clients can also call many methods by name through the reflective pipeLineHandler, and state
 * such as aiManagerState, the control token, the guide-voice flag and info is read and written
 * from binder threads, handler threads and the main thread.
 */
package com.obbetia.angel.voice.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.selsarix.os.multimodel.WrapModelInfo;
import com.selsarix.os.multimodel.sdk.MultiModelSdkClient;
import com.selsarix.server.v2.HostAddrLoaderManager;
import com.selsarix.server.v2.api.ServerApiV2;
import com.selsarix.server.v2.api.ServerCallBack;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.obbetia.ai.ourex.IDirectiveHandler;
import com.obbetia.ai.ourex.IDirectivesInterceptor;
import com.obbetia.ai.ourex.IParametersRequest;
import com.obbetia.ai.ourex.ISolutionProvider;
import com.obbetia.ai.ourex.InitialValues;
import com.obbetia.ai.ourex.Ourex;
import com.obbetia.ai.ourex.SetupTvSdkComplete;
import com.obbetia.ai.ourex.SystemCheck;
import com.obbetia.ai.ourex.VoicePrint;
import com.obbetia.ai.ourex.asr.IRecognitionListener;
import com.obbetia.ai.ourex.nlu.message.Header;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.request.Event;
import com.obbetia.ai.ourex.nlu.message.request.system.HandleDirectiveException;
import com.obbetia.ai.ourex.nlu.message.request.textinput.TextInputPayload;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.nlu.message.responese.guide.TurnonGuide;
import com.obbetia.ai.ourex.solution.tenos.huwen.CustomModel;
import com.obbetia.ai.ourex.trigger.ITriggerListener;
import com.obbetia.ai.ourex.trigger.TriggerEvent;
import com.obbetia.ai.ourex.trigger.TriggerInfo;
import com.obbetia.ai.ourex.tts.ITextToSpeech;
import com.obbetia.ai.ourex.tts.TTSPositionInfoListener;
import com.obbetia.ai.ourex.tts.UtteranceProgressListener;
import com.obbetia.ai.ourex.voiceprint.IVoiceprintApi;
import com.obbetia.ai.ourex.voiceprint.VoiceprintUser;
import com.obbetia.angel.lanserver.VoiceLanServer;
import com.obbetia.angel.virtualangel.SkyAngelManager;
import com.obbetia.angel.voice.Manifest;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.account.LoginCallback;
import com.obbetia.angel.voice.account.SkyAccountPresenter;
import com.obbetia.angel.voice.account.SkyUserVipPresenter;
import com.obbetia.angel.voice.agreement.ComplianceAgreement;
import com.obbetia.angel.voice.alarmclock.SoundPoolManager;
import com.obbetia.angel.voice.alarmclock.ThreadManager;
import com.obbetia.angel.voice.alarmclock.contract.IAlarmHelp;
import com.obbetia.angel.voice.alarmclock.presenter.AlarmHelpPresenter;
import com.obbetia.angel.voice.api.AIMsg;
import com.obbetia.angel.voice.api.AppGuideSceneManager;
import com.obbetia.angel.voice.api.CacheServiceApi;
import com.obbetia.angel.voice.api.VoiceIotReport;
import com.obbetia.angel.voice.bean.CustomInfos;
import com.obbetia.angel.voice.bean.OnClickData;
import com.obbetia.angel.voice.bean.PipeData;
import com.obbetia.angel.voice.bean.VoiceAIMsgData;
import com.obbetia.angel.voice.chatgpt.protocol.GptCenter;
import com.obbetia.angel.voice.chatgpt.protocol.GptCenterCallBack;
import com.obbetia.angel.voice.chatgpt.util.ChatGptUtil;
import com.obbetia.angel.voice.constant.Constant;
import com.obbetia.angel.voice.convert.JsonCallback;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.fm.SafetyHandler;
import com.obbetia.angel.voice.home.guide.HomeGuideActivity;
import com.obbetia.angel.voice.home.main.request.VoiceMainRequestChecker;
import com.obbetia.angel.voice.hotcmds.WakeUpConstant;
import com.obbetia.angel.voice.karaoke.GarlelinBroadcastReceiver;
import com.obbetia.angel.voice.oneid.VoiceIdGet;
import com.obbetia.angel.voice.push.SelsarixPushUtils;
import com.obbetia.angel.voice.service.newde.SkyLafiteLanDataManager;
import com.obbetia.angel.voice.update.wakeup.WakeUpUpdate;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.utils.AsrInterruptEngine;
import com.obbetia.angel.voice.utils.DateUtil;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.OEMUtils;
import com.obbetia.angel.voice.utils.SoundMuteManager;
import com.obbetia.angel.voice.utils.SpUtils;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.SystemPropertiesProxy;
import com.obbetia.angel.voice.utils.ThirdAppCmdUtils;
import com.obbetia.angel.voice.utils.VoiceUtils;
import com.obbetia.angel.voice.utils.network.INetCallback;
import com.obbetia.angel.voice.utils.network.NetworkCallbackImpl;
import com.obbetia.angel.voice.utils.network.NetworkChangeReceiver;
import com.obbetia.angel.voice.utils.sdk.OurexConstant;
import com.obbetia.angel.voice.video.fuzzyvideov2.VideoClassificationActivityV2;
import com.obbetia.angel.voice.video.newfuzzyvideo.VideoSearchActivity;
import com.obbetia.angel.voice.video.videosource.VideoSourceRest;
import com.obbetia.angel.voice.videocall.VideoCallManager;
import com.obbetia.angel.voice.view.faceRecognition.StarsFaceCallback;
import com.obbetia.angel.voice.view.voiceguide.UserGuideCenter;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.voice.tts.VeraSdkApi;
import com.obbetia.voice.tts.interfaces.IDialogStateListener;
import com.elraro.de.api.DEChannelSession;
import com.elraro.de.api.DEDefine;
import com.elraro.webservice.framework.CommonHeader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each implemented interface lets a different source call straight into this one instance: the
 * engine (directives, triggers, recognition), the account presenter (hasLogin), the command
 * connector (onHandler), the speech SDK dialog state, the user guide (showNewUserGuide) and
 * network monitoring (onConnect/onLost).
 */
public class VoiceService extends Service implements IDirectiveHandler, ITriggerListener, IRecognitionListener,
        LoginCallback, SkyApplication.SkyCmdConnectorListener, IDialogStateListener, UserGuideCenter.IUserGuide, INetCallback {
    /**
     * This is an instance field, so the static nested handler classes cannot read it;
     * VoiceServiceInitHandler logs with its own literal tag instead.
     */
    private String TAG = "Nj" + VoiceService.class.getSimpleName();
    /**
     * Engine handle created in initOurex. It stays null when the device-auth check there returns
     * early or construction throws, and nearly every public method checks it for null and then
     * quietly does nothing.
     */
    private Ourex mOurex;
    private MultiModelReceiver mMultiModelReceiver;
    /**
     * Each of these lists is broadcast from exactly one handler thread: pipe callbacks from
     * VoicePipeHandler, init from VoiceInitHandler, voiceprint from VoicePrintHandler, module
     * state from VoiceModuleHandler and voice callbacks from VoiceOutHandler. So no list ever has
     * two beginBroadcast/finishBroadcast pairs open at once.
     */
    private RemoteCallbackList<IVoicePipeCallback> mIVoicePipeCallback = new RemoteCallbackList<>();
    private RemoteCallbackList<IVoiceInitCallback> mIVoiceInitCallback = new RemoteCallbackList<>();
    private RemoteCallbackList<IVoicePrintApi> mIVoicePrintApi = new RemoteCallbackList<>();
    private RemoteCallbackList<IVoiceModuleState> mIVoiceModuleState = new RemoteCallbackList<>();
    private RemoteCallbackList<IVoiceCallback> mIVoiceCallback = new RemoteCallbackList<>();
    /**
     * 0 before and during initOurex, 1 once MySetupSdkComplete.initComplete runs, 2 after
     * recognizerEngineInitComplete; getServerState returns it unchanged to Binder clients polling
     * for readiness.
     */
    private int initState = 0;//0,没有
    /**
     * Holds the first partial-recognition string of the latest MSG_ON_PART, written on the
     * VoiceOutHandler thread.
     */
    private String input0;
    /**
     * Counts failed reset requests in resetTvPi. Retries are scheduled only while it is below 4,
     * and nothing in this class lowers it, so at most three retries are queued per service
     * instance.
     */
    private int mTvPiCount = 0;
    /**
     * Returned by the mic, mirror and full-duplex getters and by getVoicePrintStatus when the
     * helper or engine is missing. It is distinct from the -2 used by the hot-word getters, so
     * callers can tell "not ready" from the engine's own default.
     */
    private static final int INVALID_VALUE = -3;
    /**
     * Used both as the delay of the "service started" broadcast in onCreate and as the polling
     * interval of VoiceServiceInitHandler while hostAuth is still false.
     */
    private static final int VOICE_START_TIME = 5000;
    /**
     * Acts as a whitelist: onServerConfigLoaded copies only server config entries whose key equals
     * one of these strings into hosts, and drops every other key.
     */
    private static String[] hostkeys = {"member.selsarix.com",
            "update-nj.obbetia-cloud.com",
            "update01.obbetia-cloud.com",
            "user.selsarix.com",
            "v-play.selsarix.com",
            "rpc-tc.skysrt.com"};
    /**
     * Filled by postPushInfo and its polling timer; empty means the system active id is not
     * available yet.
     */
    private String mSysActiveId = "";
    /**
     * Set together with mUiBound by mUiConnection; sendMsgToUi checks only the flag before using
     * this Messenger.
     */
    private Messenger mUiService = null;
    private boolean mUiBound = false;
    /**
     * Created by postPushInfo only when the active id is empty at that moment; onDestroy cancels
     * whichever timer was created last.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Created in MySetupSdkComplete.initComplete. Until then every mic, mirror, TTS and language
     * getter returns INVALID_VALUE or "", and the matching setters return without effect.
     */
    private VoiceServiceAssist voiceServiceAssist;
    /**
     * Used only as a log prefix for DE-channel commands in onHandler.
     */
    private static final String MY_SESSION = "lafite_voiceassistant";
    /**
     * Read once in onCreate; getParameters looks the value up again when the cached copy is empty.
     */
    private String mMac = "";
    private String mBarcode = "";
    /**
     * Token of the client currently claiming control; empty means none. inCommonControled compares
     * it case-insensitively with the top-of-stack info string.
     */
    private String mControlToken = "";
    /**
     * Command types the token holder claimed through refreshCvsControlInfo, cleared whenever the
     * token changes or is released. Binder threads add to it while inCommonControledType iterates
     * under its lock, which is why it is a synchronized list.
     */
    private List<Integer> mControlTokenTypes = Collections.synchronizedList(new ArrayList<>());
    /**
     * Raw guide flag set through isGuideVoice(String), "-1" at start. getGuideVoice and
     * MySystemCheck combine it with which guide page is in front before acting on it.
     */
    private String isGuideVoice = "-1";
    /**
     * Only setLocalVad changes it. A value other than "1" or "0" keeps the previous state, which
     * is false at start.
     */
    boolean isVADEnable;

    /**
     * Created lazily by the first registerVideoCall and handed the pipe handler; onDestroy
     * unregisters its observer when it exists.
     */
    private VideoCallManager mVideoCallManager;
    private CacheServiceApi cacheServiceApi;

    /**
     * Type string of the most recent trigger source, written by both onTrigger overloads.
     */
    private String mSource;

    //lan数据管理
    private SkyLafiteLanDataManager mSkyLafiteLanDataManager;

    /**
     * Created and registered in onCreate; sendGarlelinCmd forwards commands to it, and onDestroy
     * unregisters it.
     */
    private GarlelinBroadcastReceiver garlelinBroadcastReceiver;

    /**
     * Registered in initNet for connectivity broadcasts; it receives this service as its
     * INetCallback.
     */
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Created only on Lollipop and later; onDestroy unregisters it through connMgr only when both
     * are non-null.
     */
    private NetworkCallbackImpl networkCallback;
    private ConnectivityManager connMgr;

    /**
     * Built at the end of onCreate with this service as its IUserGuide. authenticationHost calls
     * doGuide on it once it exists.
     */
    private UserGuideCenter mUserGuideCenter;

    /**
     * Created lazily by getVideoSource the first time the 24-hour window has passed.
     */
    private VideoSourceRest mVideoSourceRest;

    /**
     * Created once, bound to the current mOurex, the first time ourexAndAuthInitOk passes both of
     * its checks.
     */
    private WakeUpUpdate wakeUpUpdate;
    private PackageManagerReceiver packageManagerReceiver;
    private SkyLicenseAuthReceiver mSkyLicenseAuthReceiver;

    private SkyScreenSoundReceiver mSkyScreenSoundReceiver;
    /**
     * Each handler is bound to the looper of the HandlerThread declared beside it in onCreate;
     * onDestroy quits the threads, after which posts to these handlers are no longer processed.
     */
    private VoiceInitHandler mVoiceInitHandler;
    private HandlerThread mVoiceInitThread;
    private VoicePipeHandler mVoicePipeHandler;
    private HandlerThread mVoicePipeThread;
    private HandlerThread mVoicePrintThread;
    private VoicePrintHandler mVoicePrintHandler;
    private VoiceModuleHandler mVoiceModuleHandler;
    private HandlerThread mVoiceModuleThread;

    private HandlerThread mVoiceThread;
    /**
     * Delivers engine events to the IVoiceCallback clients; sendMsgOut and most engine callbacks
     * post here, so it must exist before initOurex runs.
     */
    private VoiceOutHandler mVoiceOutHandler;

    /**
     * Holds the TestReceiver, registered so that only senders holding the app's
     * Manifest.permission.BROADCAST can reach it.
     */
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * "none", "half" or "full", normalised by updateAiManagerState. It is reset to "none" together
     * with aiManagerGptState when the module package is removed or when VoiceModuleHandler finds
     * no registered module callbacks.
     */
    private String aiManagerState = "none";
    private int aiManagerGptState = 0;

    /**
     * One-way latch set by consentAgreementProcess. It gates ourexAndAuthInitOk and makes the
     * startup requests in consentAgreementProcess run once per service instance.
     */
    private boolean hostAuth = false;
    /**
     * Trigger description sent once as the "triggerInfo" header: getParameters reads it and then
     * clears it. onEvent type 6 and VoiceOutHandler's MSG_ON_TRIGGER case both overwrite it, so
     * the latest writer before a request wins.
     */
    private String info = "";

    /**
     * getExpanded keeps this id across requests while the chat page is in front and clears it
     * otherwise; resetGptSessionId also clears it.
     */
    private String nlpSessionId = "";
    private String botScene = "";

    /**
     * Created with the service so that the same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    private FactoryReceicer mFactoryResetReceiver = new FactoryReceicer();

    /**
     * On connect, wraps the binder in a Messenger and sends MSG_SAY_HELLO through the normal gate.
     * On disconnect it clears both fields, so sendMsgToUi drops messages until the system rebinds.
     * onBindingDied and onNullBinding only log and leave mUiBound unchanged.
     */
    private ServiceConnection mUiConnection = new ServiceConnection() {
        @Override
        public void onBindingDied(ComponentName name) {
            Log.d(TAG, "mUiConnection onBindingDied");
        }

        @Override
        public void onNullBinding(ComponentName name) {
            Log.d(TAG, "mUiConnection onNullBinding");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "mUiConnection onServiceConnected");
            mUiService = new Messenger(service);
            mUiBound = true;
            //通知绑定上UI
            Message msg = Message.obtain(null, Constant.MSG_SAY_HELLO);
            sendMsgToUi(msg);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "mUiConnection onServiceDisconnected");
            mUiService = null;
            mUiBound = false;
        }
    };

    /**
     * Appended to the voice id and MD5-hashed into the "code" query parameter of the reset request
     * in resetTvPi.
     */
    private String clientKey = "YOUR_CLIENT_KEY";

    /**
     * True only when a token is registered and equals SysUtils.getTopStackInfo ignoring case. For
     * example, token "Abc" with top stack "abc" gives true; an empty token gives false without
     * querying the stack.
     */
    public boolean inCommonControled() {
        return !TextUtils.isEmpty(mControlToken) && mControlToken.equalsIgnoreCase(SysUtils.getTopStackInfo(this));
    }

    /**
     * Silently drops the message when the UI is unbound, when getGuideVoice reports "1" or "2", or
     * when the chat page is in front. isNotShowUi applies the same guide and chat tests. A failed
     * Messenger.send, for example after the UI process died, is printed and the message is lost.
     */
    private void sendMsgToUi(Message msg) {
        if (!mUiBound) {
            Log.d(TAG, "mUiBound: " + mUiBound);
            return;
        }
        try {
            if ("1".equals(getGuideVoice()) || "2".equals(getGuideVoice())) {
                return;
            }
            if (SysUtils.isChatGptPage(this)) {
                return;
            }
            mUiService.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message must have been obtained for mVoiceOutHandler, or at least not already queued
     * elsewhere. Failures are only printed, so a dropped event never reaches the IVoiceCallback
     * clients.
     */
    private void sendMsgOut(Message msg) {
        try {
            mVoiceOutHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failure counter for setTodayAlarm retries; it starts at 1 and is put back to 1 when the
     * retries give up.
     */
    private int alarmFailRepCount = 1;

    /**
     * Order matters here. Receivers and the UI binding come first; the handler threads must start
     * before initOurex because setup callbacks post to mVoiceInitHandler and mVoicePipeHandler;
     * mUserGuideCenter is built before initNet because a connect callback runs authenticationHost,
     * which calls doGuide.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // When voice is disabled, the service force-stops its own package and returns before any
        // receiver, thread or engine is set up.
        if (!SysUtils.isVoiceEnable(getApplicationContext())) {
            Log.d(TAG, "onCreate voice is disable ");
            SysUtils.runShell("am force-stop com.obbetia.angel.voice");
            return;
        }
        // Android O and later require a started service to call startForeground soon after
        // startService, otherwise the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, SysUtils.getDefaultNofitiction(this));
        }
        hideOrUninstallLafite("com.obbetia.lafite.srtnj.speechserver");
        // Only when a stored value other than -1 differs from 1100146 is 1100146 written back and
        // SkyAngelManager.deleteCofPkgFile called. For example, a stored 1100140 is rewritten and
        // the file deleted; a stored -1 or 1100146 changes nothing.
        int lastVersionCode = SkyLafiteCacheUtils.getLastVersionCode();

        if (lastVersionCode != -1 && lastVersionCode != 1100146) {
            SkyLafiteCacheUtils.setLastVersionCode(1100146);
            SkyAngelManager.deleteCofPkgFile(this);
        }
        mSkyLafiteLanDataManager = new SkyLafiteLanDataManager(this);

        // Registers this instance as a command listener so DE-channel commands arrive in
        // onHandler, and as an account callback so login changes arrive in hasLogin.
        addSkyListener();
        SkyAccountPresenter.get(this).registerAccountReceiver();
        SkyAccountPresenter.get(this).registerCallback(this);

        // PACKAGE_REMOVED broadcasts carry a package: URI, so the filter needs the "package" data
        // scheme to match them at all.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        packageManagerReceiver = new PackageManagerReceiver();
        registerReceiver(packageManagerReceiver, filter);

        IntentFilter filterMultiModel = new IntentFilter();
        filterMultiModel.addAction("com.selsarix.os.models.CHANGE");
        mMultiModelReceiver = new MultiModelReceiver();
        registerReceiver(mMultiModelReceiver, filterMultiModel);

        registerFactoryResetReceiver(this);

        garlelinBroadcastReceiver = new GarlelinBroadcastReceiver(getApplicationContext());
        garlelinBroadcastReceiver.regsinReceiver();

        IntentFilter licenseauthfilter = new IntentFilter();
        licenseauthfilter.addAction("com.elraro.movieplatform.system.license.auth.fail");
        mSkyLicenseAuthReceiver = new SkyLicenseAuthReceiver();
        registerReceiver(mSkyLicenseAuthReceiver, licenseauthfilter);

        IntentFilter screenSoundfilter = new IntentFilter();
        screenSoundfilter.addAction("com.obbetia.broadcast.screensound.close");
        screenSoundfilter.addAction("com.obbetia.broadcast.screensound.open");
        mSkyScreenSoundReceiver = new SkyScreenSoundReceiver();
        registerReceiver(mSkyScreenSoundReceiver, screenSoundfilter);

        IntentFilter testIntent = new IntentFilter();
        testIntent.addAction("com.obbetia.angel.voice.test");
        testIntent.addAction("com.obbetia.angel.voice.textinput");
        mBroadcastReceiver = new TestReceiver();
        // Registered with a permission so that only senders holding the app's BROADCAST permission
        // can inject test messages or text input.
        registerReceiver(mBroadcastReceiver, testIntent, Manifest.permission.BROADCAST, null);

        // On a freshly created instance mUiBound is still false, so this always binds once;
        // BIND_AUTO_CREATE starts VoiceUiService when needed.
        Intent intent = new Intent(VoiceService.this, VoiceUiService.class);
        if (!mUiBound) {
            bindService(intent, mUiConnection, Context.BIND_AUTO_CREATE);
        }

        //同VoiceServiceManager 通信的线程
        mVoiceThread = new HandlerThread("voiceThread");
        // Five HandlerThreads, one per kind of outbound traffic, so each RemoteCallbackList is
        // broadcast on its own thread and a slow client on one list does not delay the others.
        mVoiceThread.start();
        mVoiceOutHandler = new VoiceOutHandler(mVoiceThread.getLooper());
        //pipeline 线程
        mVoicePipeThread = new HandlerThread("voicePipeThread");
        mVoicePipeThread.start();
        mVoicePipeHandler = new VoicePipeHandler(mVoicePipeThread.getLooper());

        //初始化线程
        mVoiceInitThread = new HandlerThread("voiceInitThread");
        mVoiceInitThread.start();
        mVoiceInitHandler = new VoiceInitHandler(mVoiceInitThread.getLooper());

        //voice print
        mVoicePrintThread = new HandlerThread("voicePrintThread");
        mVoicePrintThread.start();
        mVoicePrintHandler = new VoicePrintHandler(mVoicePrintThread.getLooper());

        mVoiceModuleThread = new HandlerThread("VoiceModuleThread");
        mVoiceModuleThread.start();
        mVoiceModuleHandler = new VoiceModuleHandler(mVoiceModuleThread.getLooper());

        // The MAC and barcode are read once here and reused by getParameters, which falls back to
        // fresh lookups when these are empty.
        mMac = SysUtils.getDeviceMacAddress(this);
        Log.d(TAG, "mMac: " + mMac);
        mBarcode = SysUtils.getBarCode(this);
        Log.d(TAG, "mBarcode: " + mBarcode);
        // Creates the engine; its setup callbacks later create voiceServiceAssist, set initState
        // and start host authentication.
        initOurex();
        //延时广播，通知服务已启动
        mVoicePipeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(new Intent("com.obbetia.angel.voice.service.started"));
                Log.d(TAG, "send voice started broadcast to VoiceServiceManager");
            }
        }, VOICE_START_TIME);

        SysUtils.setVoiceProp(this);

        // Schedules today's alarms and, through MSG_SET_ALARM on VoiceOutHandler, keeps
        // rescheduling itself.
        setTodayAlarm();
        if (SysUtils.isVoiceEnable(getApplicationContext())) {
            SysUtils.registerKeepAliveServiceByAction(this);
        }

        // The secondary-screen service is started only where SysUtils.isSupportAt reports support;
        // the LAN server is started unconditionally.
        if (SysUtils.isSupportAt(this)) {
            startService(new Intent(VoiceService.this, SecScreenService.class));
        }

        startService(new Intent(VoiceService.this, VoiceLanServer.class));

        // Registers this service for dialog-state changes, which arrive in onDialogStateChanged; a
        // failing SDK init is printed and startup continues.
        try {
            VeraSdkApi.getInstance().initSdk(this);
            VeraSdkApi.getInstance().addDialogStateListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mUserGuideCenter = new UserGuideCenter(this, this);

        // Registers both connectivity paths last; their connect events run authenticationHost
        // through onConnect.
        initNet();

    }

    /**
     * On failure it retries every 5 s. Trace with alarmFailRepCount starting at 1: failures 1 to
     * 10 raise it to 11 and each schedules a retry; failure 11 sees a value above 10, resets it to
     * 1 and stops, so ten retries in all.
     */
    private void setTodayAlarm() {
        try {
            AlarmHelpPresenter.getInstance(this).setDbAlarm(new IAlarmHelp.ICallback() {
                @Override
                public void onFail(String msg) {
                    Log.d(TAG, "setTodayAlarm onFail: alarmFailRepCount : " + alarmFailRepCount);
                    if (alarmFailRepCount > 10) {
                        alarmFailRepCount = 1;
                        return;
                    }
                    alarmFailRepCount++;
                    mVoiceOutHandler.sendEmptyMessageDelayed(Constant.MSG_SET_ALARM, 5000L);
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "setTodayAlarm onSuccess: ");
                    // The delay is one day minus the DateUtil.timeStamp2Second value taken as
                    // seconds. For example, a value of 3600 schedules the next run 86,400,000 −
                    // 3,600,000 = 82,800,000 ms later.
                    mVoiceOutHandler.sendEmptyMessageDelayed(Constant.MSG_SET_ALARM, 86400000L - DateUtil.timeStamp2Second(System.currentTimeMillis()) * 1000L);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The extra "voice_msg_whole" holds JSON with "action" and "content", passed on to
     * pipeLineHandler. For example, {"action":"getTTS","content":""} has empty content, so the
     * no-argument getTTS is invoked. A missing key or bad JSON throws and is caught, so nothing
     * runs.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        try {
            if (intent != null && intent.hasExtra("voice_msg_whole")) {
                String voicecontent = intent.getStringExtra("voice_msg_whole");
                JsonObject voiceContent = new JsonParser().parse(voicecontent).getAsJsonObject();
                Log.d(TAG, "onStartCommand: voicecontent  " + voiceContent);
                String action = voiceContent.get("action").getAsString();
                String content = voiceContent.get("content").getAsString();

                Log.d(TAG, "onStartCommand: action " + action + " content  " + content);

                // On system versions starting with "9" the command runs only when
                // ComplianceAgreement reports that no agreement window needs to be shown; other
                // versions run it directly.
                if (SysUtils.getSelsarixSystemVersion(getApplicationContext()).startsWith("9")
                        || SysUtils.getTcSystemVersion(getApplicationContext()).startsWith("9")) {
                    boolean showAgreementWindow = ComplianceAgreement.getInstance(getApplicationContext()).isShowAgreementWindow(true);
                    Log.d(TAG, "LanEventTrigger showAgreementWindow : : " + showAgreementWindow);
                    if (!showAgreementWindow) {
                        pipeLineHandler(action, content);
                    }
                } else {
                    pipeLineHandler(action, content);
                }
            }
            // The "reauth" extra runs consentAgreementProcess on its own, whether or not a voice
            // message came with it.
            if (intent != null && intent.hasExtra("reauth")) {
                consentAgreementProcess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Each bind returns a new binder object, but all of them act on this service's shared fields
     * and callback lists.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new VoiceServiceBinder();
    }

    /**
     * Relays MSG_LOCAL_INIT_OK and MSG_REMOTE_INIT_OK to the IVoiceInitCallback clients present at
     * that moment. A client registering later never receives them and has to poll getServerState
     * instead.
     */
    class VoiceInitHandler extends Handler {

        public VoiceInitHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (mIVoiceInitCallback != null) {
                    int n = mIVoiceInitCallback.beginBroadcast();
                    switch (msg.what) {
                        case Constant.MSG_LOCAL_INIT_OK:
                            Log.d(TAG, "MSG_LOCAL_INIT_OK");
                            for (int i = 0; i < n; i++) {
                                mIVoiceInitCallback.getBroadcastItem(i).initLocalSdkComplete();
                            }
                            break;
                        case Constant.MSG_REMOTE_INIT_OK:
                            Log.d(TAG, "MSG_REMOTE_INIT_OK");
                            for (int i = 0; i < n; i++) {
                                mIVoiceInitCallback.getBroadcastItem(i).initEngineSdkComplete();
                            }
                            break;
                    }
                } else {
                    Log.e(TAG, "mIVoiceInitCallback is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mIVoiceInitCallback.finishBroadcast();
            }
        }
    }

    /**
     * Every directive goes to the UI and to the voice callbacks before parseGuideDirective runs;
     * the UI copy is still subject to sendMsgToUi's guide and chat-page gate.
     */
    @Override
    public void onHandleDirective(Directive directive) throws HandleDirectiveException {
        Log.d(TAG, "device mActiveId= " + VoiceIdGet.getVoiceId(this) +
                " ; voice version : 06.0922.01.TC ; get onHandleDirective");
        Message msg = Message.obtain(null, Constant.MSG_ON_DIRECTIVE);
        msg.obj = directive;
        sendMsgToUi(msg);

        Message msgTwo = mVoiceOutHandler.obtainMessage(Constant.MSG_ON_DIRECTIVE);
        msgTwo.obj = directive;
        sendMsgOut(msgTwo);
        parseGuideDirective(directive);
    }

    @Override
    public void onReadyForSpeech(Map<String, Object> params) {
        Log.d(TAG, "onReadyForSpeech");
    }

    /**
     * A screenshot is requested only when both stored switches are on; setFluencePerformance turns
     * the SkySpUtils one off.
     */
    private void doScreenShot() {
        if (SpUtils.getIsScreenShot() && SkySpUtils.getScreenshot()) {
            Log.d(TAG, "doScreenShot: ");
            sendMsgOut(mVoiceOutHandler.obtainMessage(Constant.MSG_SCREENSHOT));
        }
    }

    /**
     * Besides notifying both sides, it asks the module-state clients for "ai_manager_state" on the
     * module thread before the utterance's request parameters are built.
     */
    @Override
    public void onBeginningOfSpeech() {
        Log.d(TAG, "onBeginningOfSpeech");
        doScreenShot();
        getAiManagerState();
        sendMsgToUi(Message.obtain(null, Constant.MSG_ON_BEGIN));
        sendMsgOut(mVoiceOutHandler.obtainMessage(Constant.MSG_ON_BEGIN));
    }

    /**
     * 当麦克风获取的音频的能量值发生变化时回调。
     *
     * @param rmsdB 音频的能量
     */
    @Override
    public void onRmsChanged(float rmsdB) {
        // Two separate Message objects are built because one Message cannot be queued in two
        // places. The UI copy goes to another process; the second is posted to VoiceOutHandler.
        // This runs on every energy change, so it is high-frequency traffic on both paths.
        Log.d(TAG, "onRmsChanged");
        Message msg = Message.obtain(null, Constant.MSG_ON_RMS);
        msg.obj = rmsdB;
        sendMsgToUi(msg);

        Message msgTwo = mVoiceOutHandler.obtainMessage(Constant.MSG_ON_RMS);
        msgTwo.obj = rmsdB;
        sendMsgOut(msgTwo);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        Log.d(TAG, "onBufferReceived");
    }

    /**
     * Carries no payload; VoiceOutHandler maps it to onEndOfSpeech on each client.
     */
    @Override
    public void onEndOfSpeech() {
        Log.d(TAG, "onEndOfSpeech");
        sendMsgToUi(Message.obtain(null, Constant.MSG_ON_END));
        sendMsgOut(mVoiceOutHandler.obtainMessage(Constant.MSG_ON_END));
    }

    /**
     * The error code travels in arg1; VoiceOutHandler also reports it as an error event after
     * notifying the clients.
     */
    @Override
    public void onError(int error) {
        Log.d(TAG, "error: " + error);
        Message msg = Message.obtain(null, Constant.MSG_ON_ERROR);
        msg.arg1 = error;
        sendMsgToUi(msg);

        Message msgTwo = mVoiceOutHandler.obtainMessage(Constant.MSG_ON_ERROR);
        msgTwo.arg1 = error;
        sendMsgOut(msgTwo);
    }

    /**
     * The raw result map is passed by reference in both messages; VoiceOutHandler turns it into a
     * string with toString before sending it to clients.
     */
    @Override
    public void onResults(Map<String, Object> results) {
        Log.d(TAG, "onResults");
        Message msg = Message.obtain(null, Constant.MSG_ON_RESULT);
        msg.obj = results;
        sendMsgToUi(msg);

        Message msgTwo = mVoiceOutHandler.obtainMessage(Constant.MSG_ON_RESULT);
        msgTwo.obj = results;
        sendMsgOut(msgTwo);

    }

    @Override
    public void onPartialResults(Map<String, Object> partialResults) {
        Log.d(TAG, "onPartialResults");
        Message msg = Message.obtain(null, Constant.MSG_ON_PART);
        msg.obj = partialResults;
        sendMsgToUi(msg);

        Message msgTwo = mVoiceOutHandler.obtainMessage(Constant.MSG_ON_PART);
        msgTwo.obj = partialResults;
        sendMsgOut(msgTwo);
    }

    /**
     * Dispatches by event type: 3 reports the ASR JSON and extracts the final text; 5 tells the UI
     * the app cancelled; 6 captures "info" for the next request headers; 7 reports the error code.
     * A separate chain handles 0, which forwards a voiceprint object to pipe clients, and 9, which
     * signals follow-up rejection to the UI.
     */
    @Override
    public void onEvent(int eventType, Map<String, Object> params) {
        Log.d(TAG, "onEvent params: " + params + "  eventType: " + eventType);
        if (eventType == 3) {
            String voiceStr = (String) params.get("asr_print_json");
            VoiceDataReport.postAsrInfo(getApplicationContext(), voiceStr, "nj_voice_asr_event");

            sendFinalAst(voiceStr);
        } else if (eventType == 5) {
            sendMsgToUi(Message.obtain(null, Constant.MSG_EVENT_CANCEL_BY_APP));
        } else if (eventType == 6) {
            // When params is null for type 6, info keeps its previous value.
            if (params != null) {
                info = (String) params.get("info");
            }
        } else if (eventType == 7) {
            int code = (Integer) params.get("errorCode");
            Log.d(TAG, "onEvent: EVENT_POST_ALG_ERROR code = " + code);
            try {
                VoiceDataReport.postVoiceInfo(this, code, "nj_voice_error_event");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (eventType == 0) {
            try {
                VoicePrint voicePrint = (VoicePrint) params.get("voice_print_object");
                if (voicePrint != null) {
                    Log.d(TAG, "voicePrint= " + GsonUtil.getGson().toJson(voicePrint));
                    broadcastVoicePrint(GsonUtil.getGson().toJson(voicePrint));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (eventType == 9) {
            sendMsgToUi(Message.obtain(null, Constant.EVENT_FOLLOWUP_REJECTION));
        }
    }


    /**
     * Example: {"lastResult":"hello"} posts MSG_ON_FINAL_ASR carrying "hello" to VoiceOutHandler.
     * JSON without "lastResult" posts nothing, and input that fails to parse is caught and
     * ignored.
     */
    private void sendFinalAst(String voiceStatus) {
        try {
            JsonObject voiceStatusObject = new JsonParser().parse(voiceStatus).getAsJsonObject();

            if (!voiceStatusObject.isJsonNull() && voiceStatusObject.has("lastResult")) {
                String text = voiceStatusObject.get("lastResult").getAsString();
                Log.d(TAG, "onAsrResultEnd: lastResult " + text);
                Message msg = mVoiceOutHandler.obtainMessage(Constant.MSG_ON_FINAL_ASR);
                msg.obj = text;
                sendMsgOut(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same TriggerInfo and TriggerEvent are put into two separate Bundles so each Message owns
     * its data. The stored push source is then cleared. A null event or an END event does not
     * interrupt the chat session; any other event does.
     */
    @Override
    public void onTrigger(TriggerInfo source, TriggerEvent event) {
        Log.d(TAG, "onTrigger");
        mSource = source.getType();
        Message msg = Message.obtain(null, Constant.MSG_ON_TRIGGER);
        Bundle bundle = new Bundle();
        bundle.putSerializable("source", source);
        bundle.putSerializable("event", event);
        msg.setData(bundle);
        sendMsgToUi(msg);

        Message msgTwo = mVoiceOutHandler.obtainMessage(Constant.MSG_ON_TRIGGER);
        Bundle bundleTwo = new Bundle();
        bundleTwo.putSerializable("source", source);
        bundleTwo.putSerializable("event", event);
        msgTwo.setData(bundleTwo);
        sendMsgOut(msgTwo);

        SkySpUtils.setPushSource("");

        parseGuideSoundTrigger(source);
        if (event != null && TriggerEvent.Type.END != event.getType()) {
            interruptChatGpt();
        }
    }

    /**
     * Plays the trigger sound only when all hold: a source is present, the guide flag is exactly
     * "1", the guide package is the running top package, and the source is the sound trigger with
     * the expected name, both compared ignoring case.
     */
    void parseGuideSoundTrigger(TriggerInfo source) {
        if (source == null) {
            return;
        }
        if (!"1".equals(isGuideVoice)) {
            return;
        }

        if (!ThirdAppCmdUtils.isRunningTopPkg(getApplicationContext(), "com.selsarix.guide")) {
            return;
        }

        if ("SOUND_TRIGGER".equalsIgnoreCase(source.getType())) {
            if ("HuwenSoundTrigger".equalsIgnoreCase(source.getName())) {
                Log.d(TAG, "parseGuideSoundTrigger: play");
                SoundPoolManager.get(getApplicationContext()).playSoundOnTriger(2L);
            }
        }
    }

    /**
     * Maps the speech SDK's dialog states to the same TTS start and done messages that
     * MyTtsProgressListener sends, so clients can get a start or done from either source for one
     * utterance. States other than IDLE and SPEAKING are ignored.
     */
    @Override
    public void onDialogStateChanged(IDialogStateListener.DialogState dialogState, String utteranceId) {
        try {
            //人机交互界面状态发生变化
            Log.d(TAG, "onDialogStateChanged: state " + dialogState);
            Log.d(TAG, "onDialogStateChanged: utteranceId " + utteranceId);
            switch (dialogState) {
                case IDLE:
                    Message msgDone = Message.obtain(null, Constant.MSG_TTS_DONE);
                    msgDone.obj = utteranceId;
                    sendMsgToUi(msgDone);
                    Message msgTwoDone = mVoiceOutHandler.obtainMessage(Constant.MSG_TTS_DONE);
                    msgTwoDone.obj = utteranceId;
                    sendMsgOut(msgTwoDone);
                    break;
                case SPEAKING:
                    Message msg = Message.obtain(null, Constant.MSG_TTS_START);
                    msg.obj = utteranceId;
                    sendMsgToUi(msg);
                    Message msgTwo = mVoiceOutHandler.obtainMessage(Constant.MSG_TTS_START);
                    msgTwo.obj = utteranceId;
                    sendMsgOut(msgTwo);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCmdConnectorInit() {
        Log.d(TAG, "onCmdConnectorInit: ");
    }

    /**
     * Only DE-channel read and write commands are handled: their JSON parameter string goes to the
     * LAN data manager. The method always returns null, so no reply bytes go back to the sender.
     */
    @Override
    public byte[] onHandler(String source, String cmd, byte[] bytes) {
        Log.d(TAG, "onHandler: " + source + "  s1 " + cmd);
        try {
            if (cmd.equals(DEDefine.CmdEnum.CMD_READ_BY_DECHANNEL.toString()) ||
                    cmd.equals(DEDefine.CmdEnum.CMD_WRITE_BY_DECHANNEL.toString())) {
                if (bytes != null) {
                    DEChannelSession session = DEChannelSession.getDEChannlSession(bytes);
                    Log.d(TAG, MY_SESSION + " <<< cmd: " + session.getJsonParam().getCmd() +
                            ", mode: " + session.getJsonParam().getMode() +
                            ", session: " + session.getJsonParam().getSession() +
                            ", type: " + session.getJsonParam().getType());
                    String commandString = session.getJsonParam().getParam();

                    if (mSkyLafiteLanDataManager != null) {
                        mSkyLafiteLanDataManager.parseReceivedData(commandString);
                    }
                } else {
                    Log.d(TAG, "CMD_WRITE_BY_DECHANNEL no received body!!");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Identifies this class to the command connector by its fully qualified name.
     */
    @Override
    public String getCmdClassName() {
        return VoiceService.class.getName();
    }

    @Override
    public void onResult(String source, String cmd, byte[] bytes) {

    }

    private void addSkyListener() {
        SkyApplication.addCmdListener(this);
    }

    /**
     * Runs the online-setting save at most once per 12 hours (43,200,000 ms) after the stored
     * check time. For example, 13 hours after the last check it runs; 11 hours after, it only
     * logs. The CacheServiceApi is created on first use.
     */
    public void putOnlineSetting() {
        long lastCheckDate = SkyLafiteCacheUtils.getOnlineSettingLastCheckDate();
        if (System.currentTimeMillis() - lastCheckDate > 43200000L) {
            Log.d(TAG, "putOnlineSetting: go");
            if (cacheServiceApi == null) {
                cacheServiceApi = new CacheServiceApi();
            }
            cacheServiceApi.doSaveOnlineSetting();
        } else {
            Log.d(TAG, "doSaveOnlineSetting time not get");
        }
    }

    /**
     * Same pattern with a 24-hour window (86,400,000 ms) read from SkySpUtils; the fetch itself
     * happens inside VideoSourceRest.
     */
    public void getVideoSource() {
        try {
            long lastCheckDate = SkySpUtils.getVideoSourceLastCheckTime();
            Log.d(TAG, "getVideoSource: lastCheckTime " + lastCheckDate);
            if (System.currentTimeMillis() - lastCheckDate > 86400000L) {
                Log.d(TAG, "getVideoSource: go");
                if (mVideoSourceRest == null) {
                    mVideoSourceRest = new VideoSourceRest(this);
                }
                mVideoSourceRest.getVideoSource();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both an engine and hostAuth; otherwise it returns, and VoiceServiceInitHandler keeps
     * polling until hostAuth is set. The wake-word updater is created once and bound to the engine
     * present at that time.
     */
    private void ourexAndAuthInitOk() {
        try {
            Log.d(TAG, "ourexAndAuthInitOk");
            if (mOurex == null) {
                return;
            }
            if (!hostAuth) {
                return;
            }

            //更新唤醒词
            if (wakeUpUpdate == null) {
                wakeUpUpdate = new WakeUpUpdate(VoiceService.this, mOurex);
            }
            wakeUpUpdate.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //策略 认证主机 保存信息
    private void authenticationHost(Context context) {

        // The license lookups run on a background pool. The resulting headers are installed in
        // ChangeUrlIntercept and the license is cached in lastcLicense for getExpanded, so
        // requests built before this finishes go out without them.
        ThreadManager.getSinglePool().execute(() -> {
            String cLicense = ServerApiV2.getApi(context, headerLoader).getLiscense();
            Log.d(TAG, "cLicense : " + cLicense);
            String cLicenseHost = ServerApiV2.getApi(context, headerLoader).getLiscenseHost();
            Log.d(TAG, "cLicenseHost : " + cLicenseHost);

            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.put("cLicense", cLicense);
            httpHeaders.put("cLicenseHost", cLicenseHost);
            //header版本号
            httpHeaders.put("headerVersion", "12");
            ChangeUrlIntercept.setHeadsInfo(httpHeaders);
            lastcLicense = cLicense;
            ComplianceAgreement.getInstance(getApplicationContext()).checkAgreementConfig(cLicense);

        });

        // Filters the async server config down to the hostkeys entries, merges them into hosts by
        // key, then stores the whole map as JSON. Entries from earlier runs stay unless the same
        // key comes back, and a null map still saves the current contents.
        ServerApiV2.getApi(VoiceService.this, headerLoader).getAllConfigAsync(new ServerCallBack() {
            @Override
            public void onServerConfigLoaded(List<String> result, Map<String, List<String>> map) {
                Log.d(TAG, "onServerConfigLoaded, result ");
                if (map != null) {
                    Set<Map.Entry<String, List<String>>> entires = map.entrySet();

                    for (Map.Entry<String, List<String>> entry : entires) {
                        String key = entry.getKey();
                        for (String hostkey : hostkeys) {
                            if (hostkey.equals(key)) {
                                Log.d(TAG, "onServerConfigLoaded: hostkey " + hostkey + " value " + entry.getValue());
                                hosts.put(hostkey, entry.getValue());
                            }
                        }
                    }
                    Log.d(TAG, "onServerConfigLoaded: size " + hosts.size());
                }


                SkySpUtils.setHostsMap(GsonUtil.getGson().toJson(hosts));

            }
        });

        // The activation and start events are reported on every call; this method runs after
        // engine init, after each accepted network connect, and from autHost.
        VoiceDataReport.postVoiceInfo(getApplicationContext(), 0, "nj_voice_active_event");
        VoiceDataReport.postVoiceInfo(getApplicationContext(), 0, "nj_voice_start_event");

        AppGuideSceneManager.getInstance(VoiceService.this).getAppGuideScene();

        if (mUserGuideCenter != null) {
            mUserGuideCenter.doGuide();
        }

        // On version-9 systems the agreement flow decides: a stored no-network agreement goes
        // straight to consentAgreementProcess; otherwise isShowAgreementWindow(false) is called,
        // and consent is expected to come back through the "reauth" intent extra. Other versions
        // consent at once.
        if (SysUtils.getSelsarixSystemVersion(getApplicationContext()).startsWith("9")
                || SysUtils.getTcSystemVersion(getApplicationContext()).startsWith("9")) {
            boolean agreementtNoNet = SkyLafiteCacheUtils.getAgreementtNoNet(context);
            Log.d(TAG, "authenticationHost: is ccos9  agreementtNoNet  " + agreementtNoNet);
            if (agreementtNoNet) {
                consentAgreementProcess();
            } else {
                ComplianceAgreement.getInstance(getApplicationContext()).isShowAgreementWindow(false);
            }
        } else {
            consentAgreementProcess();
        }
    }

    /**
     * Marks ChangeUrlIntercept as set on every call, but the block after the latch runs once per
     * instance: online settings, video source, main data, a reset of the TV pairing when its
     * status is not 1 or a factory reset was flagged, push info, VIP refresh and the boot ad.
     */
    public void consentAgreementProcess() {
        Log.d(TAG, "consentAgreementProcess:hostAuth  " + hostAuth);
        ChangeUrlIntercept.isSet = true;
        if (!hostAuth) {
            hostAuth = true;
            putOnlineSetting();
            getVideoSource();
            VoiceMainRequestChecker.checkOrUpdateMainData();

            int tvPiStatus = SkySpUtils.getTvPiStatus();
            boolean isReset = SkySpUtils.getFacReset();
            Log.d(TAG, "factoryReset: " + isReset);
            Log.d(TAG, "tvPiStatus: " + tvPiStatus);
            //重置tvpi
            if (tvPiStatus != 1 || isReset == true) {
                resetTvPi();
            }
            postPushInfo(this);
            SkyUserVipPresenter.get(this).refreshUserVipDataInStart();
            com.obbetia.angel.voice.ad.AdDialog.showBootAd(this);
        }
    }

    //推送信息
    private void postPushInfo(Context context) {
        try {
            mSysActiveId = VoiceIdGet.getSysActiveId(context);
            Log.d(TAG, "mSysActiveId: " + mSysActiveId);
            //推送一次
            SelsarixPushUtils.postPushInfo(context, VoiceIdGet.getVoiceId(context), false);
            //激活后，继续推送
            if (TextUtils.isEmpty(mSysActiveId)) {
                //定时器不停的去获取，如果不为空则不再循环.
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        //说明已经获取到mSysActiveId
                        if (!TextUtils.isEmpty(mSysActiveId)) {
                            SelsarixPushUtils.postPushInfo(context, mSysActiveId, true);
                            timer.cancel();
                        } else {
                            mSysActiveId = VoiceIdGet.getSysActiveId(context);
                            Log.d(TAG, "mSysActiveId: " + mSysActiveId);
                        }
                    }
                };
                timer.schedule(timerTask, 1000L, 1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this service's single factory-reset receiver on the given context, again requiring
     * the app's BROADCAST permission of senders.
     */
    public void registerFactoryResetReceiver(Context context) {
        IntentFilter resetfilter = new IntentFilter();
        resetfilter.addAction("com.obbetia.broadcast.recovery.start");
        context.registerReceiver(mFactoryResetReceiver, resetfilter, Manifest.permission.BROADCAST, null);
    }

    //重置tvpi的状态
    private void resetTvPi() {
        String net_voiceId = SysUtils.getVoiceId(this);
        String net_code = SysUtils.StringToMd5(net_voiceId + clientKey);
        String url = VoiceUrls.getTvPaiUrl(this);
        Log.d(TAG, "resetWxUserInfo code: " + net_code);
        url = url + "bind/reset?activeId=" + net_voiceId + "&code=" + net_code + "&xiaoweiId=" + net_voiceId;
        Log.d(TAG, "resetWxUserInfo: " + url);
        OkGo.<String>get(url)
                .tag("tvpi")
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d(TAG, "onSuccess: " + response);
                        String result = response.body();
                        if (!TextUtils.isEmpty(result)) {
                            // Only the body's "result" field counts, compared with "success"
                            // ignoring case; a body that is not JSON throws inside the callback.
                            String status = JSON.parseObject(result).getString("result");
                            Log.d(TAG, "resetWxUserInfo result: " + status);
                            if ("success".equalsIgnoreCase(status)) {
                                SkySpUtils.setTvPiStatus(1);
                                //如果识别出来的是恢复新出厂，去掉标记
                                if (SkySpUtils.getFacReset()) {
                                    SkySpUtils.setFacReset(false);
                                }
                            } else {
                                //失败
                                Log.d(TAG, "resetWxUserInfo result fail");
                                mTvPiCount++;
                                if (mTvPiCount < 4) {
                                    mTvPiHandler.sendEmptyMessageDelayed(TVPIMSG, mTvPiCount * 5000);
                                }
                            }
                        } else {
                            mTvPiCount++;
                            if (mTvPiCount < 4) {
                                mTvPiHandler.sendEmptyMessageDelayed(TVPIMSG, mTvPiCount * 5000);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.d(TAG, "tvPionError: ");
                        mTvPiCount++;
                        if (mTvPiCount < 4) {
                            mTvPiHandler.sendEmptyMessageDelayed(TVPIMSG, mTvPiCount * 5000);
                        }
                    }

                });
    }

    @Override
    public void hasLogin(boolean hasLogin, boolean cached) {
        Log.d(TAG, "hasLogin");
        if (mOurex == null) {
            return;
        }
        String userId = SkyAccountPresenter.get(this).getUserInfo().getUserId();
        Log.d(TAG, "hasLogin: userId  " + userId);
        if (!TextUtils.isEmpty(userId)) {
            mOurex.handSettingsChanged("setLoginId", userId);
        } else {
            mOurex.handSettingsChanged("setLoginId", "");
        }

    }

    /******************************************服务间方法调用或数据传递************************************/

    public String supportAiManager() {
        // Returns the state as it is now. The refresh only queues a query to the module clients,
        // so any update they send back affects later calls, not this one.
        getAiManagerState();
        return aiManagerState;
    }

    /**
     * "1" only when the state is not "none" (ignoring case) and the GPT state is exactly 1. For
     * example, "half" with 1 gives "1"; "full" with 0 gives "0".
     */
    public String supportGptAiManager() {
        boolean support = (!"none".equalsIgnoreCase(aiManagerState)) && (1 == aiManagerGptState);
        if (support) {
            return "1";
        } else {
            return "0";
        }
    }

    public int getMic() {
        if (voiceServiceAssist == null) {
            Log.d(TAG, "getMic: voiceServiceAssist null");
            return INVALID_VALUE;
        }
        return voiceServiceAssist.getMic();
    }

    /**
     * Asks the engine with -2 as the fallback argument and returns INVALID_VALUE when there is no
     * engine; the Binder variant getVoicePrintState uses -1 for both.
     */
    public int getVoicePrintStatus() {
        int status = INVALID_VALUE;
        if (mOurex != null) {
            status = (Integer) mOurex.handSettingsChanged("getVoicePrintState", -2);
        }
        Log.d(TAG, "getVoicePrintState: " + status);
        return status;
    }

    /**
     * Returns 1 whenever an engine exists, whatever the engine does with the request. "1" in any
     * case means enable; every other string, including null, means disable.
     */
    public int setVoicePrintEnable(String status) {
        int code = 0;
        if (mOurex != null) {
            mOurex.handSettingsChanged("setVoicePrintEnable", "1".equalsIgnoreCase(status));
            code = 1;
        }
        return code;
    }

    /**
     * Runs only when OurexConstant.isOpen accepts the current mic value, which is INVALID_VALUE
     * before local init. Unlike the Binder startListening, it also passes
     * startWakeupListening=true to the engine.
     */
    public void startListening() {
        try {
            Log.d(TAG, "startListening");
            if (!OurexConstant.isOpen(getMic())) {
                return;
            }
            if (mOurex != null) {
                HashMap<String, Object> extras = new HashMap<String, Object>();
                extras.put("startWakeupListening", true);
                mOurex.startListening(extras);
            } else {
                Log.d(TAG, "mOurex is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only "1" and "0" change the mic; any other value is ignored without logging.
     */
    public void setMic(String status) {
        if (voiceServiceAssist == null) {
            return;
        }
        if ("1".equals(status)) {//"mic_on"
            voiceServiceAssist.setMic(true);
        } else if ("0".equals(status)) {//"mic_off"
            voiceServiceAssist.setMic(false);
        }
    }

    public int getMirState() {
        if (voiceServiceAssist == null) {
            Log.d(TAG, "getMirState: voiceServiceAssist null");
            return INVALID_VALUE;
        }
        return voiceServiceAssist.getMirState();
    }

    /**
     * OurexConstant's open and close predicates decide; a value matching neither is logged and
     * changes nothing. setFullDuplexEnable follows the same pattern.
     */
    public void setMirEnabled(String status) {
        if (voiceServiceAssist == null) {
            return;
        }
        Log.d(TAG, "setMirEnabled: mirEnabled = " + status);
        if (OurexConstant.isOpen(status)) {
            voiceServiceAssist.setMirEnabled(true);
        } else if (OurexConstant.isClose(status)) {
            voiceServiceAssist.setMirEnabled(false);
        } else {
            Log.d(TAG, "setMirEnabled: other value = " + status);
        }
    }

    public int getFullDuplexState() {
        if (voiceServiceAssist == null) {
            Log.d(TAG, "getFullDuplexState: voiceServiceAssist null");
            return INVALID_VALUE;
        }
        return voiceServiceAssist.getFullDuplexState();
    }

    public void setFullDuplexEnable(String status) {
        if (voiceServiceAssist == null) {
            Log.d(TAG, "setFullDuplexEnable: voiceServiceAssist is empty");
            return;
        }
        Log.d(TAG, "setFullDuplexEnable: fullDuplexEnable = " + status);
        if (OurexConstant.isOpen(status)) {
            voiceServiceAssist.setFullDuplexEnable(true);
        } else if (OurexConstant.isClose(status)) {
            voiceServiceAssist.setFullDuplexEnable(false);
        } else {
            Log.d(TAG, "setFullDuplexEnable: other value = " + status);
        }
    }

    public boolean isFullDuplexEnable() {
        if (voiceServiceAssist == null) {
            return false;
        }
        return voiceServiceAssist.isFullDuplexEnable();
    }

    /**
     * Recognition is cancelled only while full duplex is enabled; otherwise the call does nothing.
     */
    public void exitFullDuplex() {
        try {
            if (mOurex != null) {
                boolean isGuideVoice = isFullDuplexEnable();
                Log.d(TAG, "exitFullDuplex: " + isGuideVoice);
                if (isGuideVoice) {
                    mOurex.cancelRecognition();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelsarixXiaoweiId() {
        if (mOurex != null) {
            mOurex.handSettingsChanged("setSelsarixXiaoweiId", VoiceIdGet.getVoiceId(this));
        }
    }

    /**
     * These helper calls return nothing to the caller; the callBackId, where given, is handed to
     * the helper unchanged.
     */
    public void getMicIds() {
        if (voiceServiceAssist == null) {
            return;
        }
        voiceServiceAssist.getMicId();
    }

    public void getMicVersion(String callBackId) {
        if (voiceServiceAssist == null) {
            return;
        }
        voiceServiceAssist.getMicVersion(callBackId);
    }

    public void getMicOTAState(String callBackId) {
        if (voiceServiceAssist == null) {
            return;
        }
        voiceServiceAssist.getOTAState(callBackId);
    }

    public String getWakeUpLanguage() {
        if (voiceServiceAssist == null) {
            return "";
        }
        String language = voiceServiceAssist.getWakeUpLanguage();
        Log.d(TAG, "getLanguage: " + language);
        return language;
    }

    public void setWakeUpLanguage(String language) {
        if (voiceServiceAssist == null) {
            return;
        }
        voiceServiceAssist.setWakeUpLanguage(language);
    }

    /**
     * Without a helper the method returns before persisting, so the stored voice code changes only
     * when the helper accepted it.
     */
    public void setTTS(String ttsCode) {
        if (voiceServiceAssist == null) {
            return;
        }
        voiceServiceAssist.setTts(ttsCode);
        SkySpUtils.setCurrentYINSE(ttsCode);
    }

    public String getTTS() {
        if (voiceServiceAssist == null) {
            return "";
        }
        return voiceServiceAssist.getTts(getApplicationContext());
    }

    /**
     * Uses the same helper setter as setLanguageId but also stores the value, so getTTSDialect and
     * getLanguageId report the same language id.
     */
    public void setTTSDialect(String ttsDialect) {
        if (voiceServiceAssist == null) {
            return;
        }
        voiceServiceAssist.setLanguageId(ttsDialect);
        SkySpUtils.setTTSDialect(ttsDialect);
    }

    public String getTTSDialect() {
        if (voiceServiceAssist == null) {
            return "";
        }
        return voiceServiceAssist.getLanguageId();
    }

    public String getLanguageId() {
        if (voiceServiceAssist == null) {
            return "";
        }
        return voiceServiceAssist.getLanguageId();
    }

    public void setLanguageId(String ttsDialect) {
        if (voiceServiceAssist == null) {
            return;
        }
        voiceServiceAssist.setLanguageId(ttsDialect);
    }

    public void stopSpeak() {
        Log.d(TAG, "stop_speak: false");
        if (mOurex != null) {
            mOurex.stopSpeaking();
        }
    }

    /**
     * Starts from -2, takes the engine's value when there is one, then forces -2 on custom OEM
     * builds. For example, an engine value of 1 on a custom OEM device is still reported as -2.
     */
    public int getHotWordsState() {
        int state = -2;
        if (mOurex != null) {
            state = (int) mOurex.handSettingsChanged("getHotWordsState", null);
        }
        Log.d(TAG, "getHotWordsState: " + state);

        //如果是其它oem定制，也不打开
        if (OEMUtils.isCustomOem(this)) {
            state = -2;
        }

        return state;
    }

    public int getHotWordsVersionCode() {
        int versionCode = -2;
        if (mOurex != null) {
            versionCode = (int) mOurex.handSettingsChanged("getHotWordsVersionCode", null);
        }
        Log.d(TAG, "getHotWordsVersionCode: " + versionCode);
        return versionCode;
    }

    /**
     * "1" or "0" updates the engine, stores the matching switch string and tells the helper, when
     * present, about the change; other values, or no engine, change nothing.
     */
    public void setHotWordsEnable(String status) {
        Log.d(TAG, "setHotWordsEnable: " + status);
        if (mOurex == null) {
            return;
        }
        if ("1".equals(status)) {
            mOurex.handSettingsChanged("setHotWordsEnable", true);
            SkySpUtils.setHotWordsSwitch("1");
            if (voiceServiceAssist != null) {
                voiceServiceAssist.sendChangeHotWordSwitch();
            }
        } else if ("0".equals(status)) {
            mOurex.handSettingsChanged("setHotWordsEnable", false);
            SkySpUtils.setHotWordsSwitch("0");
            if (voiceServiceAssist != null) {
                voiceServiceAssist.sendChangeHotWordSwitch();
            }
        }

    }



    /**
     * Creates and registers the video-call manager once; later calls find it non-null and do
     * nothing.
     */
    public void registerVideoCall() {
        Log.d(TAG, "registerVideoCall: ");
        try {
            if (mVideoCallManager == null) {
                Log.d(TAG, "registerVideoCall: mVideoCallManager == null");
                mVideoCallManager = new VideoCallManager(this, mVoicePipeHandler);
                mVideoCallManager.registerObserver();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendDmsToAt() {
        Log.d(TAG, "sendDmsToAt: ");
        try {
            if (voiceServiceAssist == null) {
                return;
            }
            voiceServiceAssist.sendDmsDialogToAt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the string twice, once for the log and once for the engine; non-numeric input throws
     * on the first parse and is caught, so nothing is sent.
     */
    public void setWakeupRateNum(String number) {
        try {
            if (mOurex != null) {
                Log.d(TAG, "setWakeupRateNum: " + Integer.parseInt(number));
                mOurex.handSettingsChanged("setSendWakeupRate", Integer.parseInt(number));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * quitSafely still runs messages that are already due but drops delayed ones, so pending alarm
     * reschedules, pairing retries and the delayed start broadcast are discarded. All cleanup
     * shares one try block, so an exception stops the remaining steps.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        try {
            if (timer != null) {
                timer.cancel();
            }
            if (mVoiceThread != null) {
                mVoiceThread.quitSafely();
            }
            if (mVoicePipeThread != null) {
                mVoicePipeThread.quitSafely();
            }
            if (mVoiceInitThread != null) {
                mVoiceInitThread.quitSafely();
            }
            if (mVoicePrintThread != null) {
                mVoicePrintThread.quitSafely();
            }
            if (mVoiceModuleThread != null) {
                mVoiceModuleThread.quitSafely();
            }
            VeraSdkApi.getInstance().removeDialogStateListener(this);
            if (mUiBound) {//解绑
                unbindService(mUiConnection);
            }
            SkyAccountPresenter.get(this).unRegisterAccountReceiver();
            SkyAccountPresenter.get(this).unregisterCallback(this);
            unregisterReceiver(networkChangeReceiver);
            unregisterReceiver(packageManagerReceiver);
            unregisterReceiver(mSkyLicenseAuthReceiver);
            unregisterReceiver(mSkyScreenSoundReceiver);
            unregisterReceiver(mMultiModelReceiver);
            unregisterReceiver(mBroadcastReceiver);
            unregisterReceiver(mFactoryResetReceiver);
            garlelinBroadcastReceiver.unRegsinReceiver();
            if (mVideoCallManager != null) {
                mVideoCallManager.unRegisterObserver();
            }
            // Network callbacks exist only from Lollipop on, matching the registration in initNet.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (connMgr != null && networkCallback != null) {
                    connMgr.unregisterNetworkCallback(networkCallback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /******************************************通信****************************************************/

    private TvPiHandler mTvPiHandler = new TvPiHandler(this);
    /**
     * These two handlers are created as fields with the service, not on the HandlerThreads; each
     * handles only its own message code, 12 or 13.
     */
    private VoiceServiceInitHandler mVoiceServiceInitHandler = new VoiceServiceInitHandler(this);

    private static final int OUREX_AUTH_INIT_MSG = 13;
    private static final int TVPIMSG = 12;

    /**
     * Receives the service as the object argument and re-runs resetTvPi for each TVPIMSG queued by
     * a failed attempt.
     */
    static class TvPiHandler extends SafetyHandler<VoiceService> {

        protected TvPiHandler(VoiceService voiceService) {
            super(voiceService);
        }

        @Override
        protected void handle(Message msg, VoiceService object) {

            if (msg.what == TVPIMSG) {
                object.resetTvPi();
            }
        }
    }

    static class VoiceServiceInitHandler extends SafetyHandler<VoiceService> {

        protected VoiceServiceInitHandler(VoiceService voiceService) {
            super(voiceService);
        }

        /**
         * Polls every VOICE_START_TIME ms until hostAuth turns true, then runs ourexAndAuthInitOk
         * once for this message. A later OUREX_AUTH_INIT_MSG, for example from the screen-sound
         * receiver, starts a new chain.
         */
        @Override
        protected void handle(Message msg, VoiceService object) {
            try {
                if (msg.what == OUREX_AUTH_INIT_MSG) {
                    Log.d("VoiceServiceInitHandler", "OUREX_AUTH_INIT_MSG");
                    if (object.hostAuth) {
                        object.ourexAndAuthInitOk();
                    } else {
                        sendEmptyMessageDelayed(OUREX_AUTH_INIT_MSG, VOICE_START_TIME);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**********VoiceServiceBinder 对内**********/
    class VoiceServiceBinder extends IVoiceService.Stub {

        @Override
        public void registVoiceCallback(IVoiceCallback callback) throws RemoteException {
            Log.d(TAG, "registVoiceCallback");
            if (mIVoiceCallback == null || callback == null) {
                return;
            }
            mIVoiceCallback.register(callback);
        }

        @Override
        public void unRegistVoiceCallback(IVoiceCallback callback) throws RemoteException {
            Log.d(TAG, "unRegistVoiceCallback");
            if (mIVoiceCallback == null || callback == null) {
                return;
            }
            mIVoiceCallback.unregister(callback);
        }

        @Override
        public void registVoiceInitCallback(IVoiceInitCallback callback) throws RemoteException {
            Log.d(TAG, "registVoiceInitCallback");
            if (mIVoiceInitCallback == null || callback == null) {
                return;
            }
            mIVoiceInitCallback.register(callback);
        }

        @Override
        public void unRegistVoiceInitCallback(IVoiceInitCallback callback) throws RemoteException {
            Log.d(TAG, "unRegistVoiceInitCallback");
            if (mIVoiceInitCallback == null || callback == null) {
                return;
            }
            mIVoiceInitCallback.unregister(callback);
        }

        @Override
        public void registControlInterface(String token) throws RemoteException {
            Log.d(TAG, "registControlInterface: " + token);
            if (TextUtils.isEmpty(mControlToken)) {
                mControlTokenTypes.clear();
                mControlToken = token;
            } else {
                if (!mControlToken.equalsIgnoreCase(token)) {
                    mControlTokenTypes.clear();
                    mControlToken = token;
                }
            }
        }

        @Override
        public void unRegistControlInterface(String token) throws RemoteException {
            Log.d(TAG, "unRegistControlInterface: " + token);
            if (!TextUtils.isEmpty(mControlToken)) {
                if (mControlToken.equalsIgnoreCase(token)) {//如果与token相等，才置空
                    mControlToken = "";
                    mControlTokenTypes.clear();
                }
            }

        }

        @Override
        public void registVoicePipeCallback(IVoicePipeCallback callback) throws RemoteException {
            Log.d(TAG, "registVoicePipeCallback");
            if (mIVoicePipeCallback == null || callback == null) {
                return;
            }
            mIVoicePipeCallback.register(callback);
        }

        @Override
        public void unRegistVoicePipeCallback(IVoicePipeCallback callback) throws RemoteException {
            Log.d(TAG, "unRegistVoicePipeCallback");
            if (mIVoicePipeCallback == null || callback == null) {
                return;
            }
            mIVoicePipeCallback.unregister(callback);
        }

        @Override
        public int getServerState() throws RemoteException {
            Log.d(TAG, "getServerState initState:" + initState);
            return initState;
        }

        @Override
        public void sendVirtualCmd(String content, String callBackId, String packagename) throws RemoteException {
            Log.d(TAG, " sendVirtualCmd input: " + content + " id: " + callBackId + " pkg: " + packagename);
            try {
                if ("com.obbetia.angel.voice|com.obbetia.scenestest|com.selsarix.lifeassistant".contains(packagename)) {
                    Event event = new Event();
                    event.setHeader(new Header("TextInput", "TextInputPayload"));
                    TextInputPayload payload = new TextInputPayload();
                    payload.setQuery(content);
                    payload.setUserId(SkyAccountPresenter.get(VoiceService.this.getApplicationContext()).getUserInfo().getUserId());
                    event.setPayload(payload);
                    if (mOurex != null) {
                        mOurex.sendEvent(event);
                    } else {
                        Log.e(TAG, "ourex is null");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void startTts(String content, String callBackId, String packagename) throws RemoteException {
            Log.d(TAG, "startTts tts: " + content + " id: " + callBackId + " pkg: " + packagename);
            try {
                if (mOurex != null) {
                    mOurex.speak(content, 0, null, callBackId);
                } else {
                    Log.e(TAG, "ourex is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void startTtsWithParams(String content, String params, String callBackId, String packagename) throws RemoteException {
            Log.d(TAG, "startTtsWithParams content: " + content + " params: " + params + " id: " + callBackId + " pkg: " + packagename);
            try {
                if ("com.xiaodianshi.tv.yst".equalsIgnoreCase(packagename)) {
                    if (!SysUtils.isForegroundApp(VoiceService.this, "com.xiaodianshi.tv.yst")) {
                        Log.d(TAG, "com.xiaodianshi.tv.yst is not forground");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(callBackId)) {
                    if (callBackId.startsWith("ai_manager_cmd")) {
                        if (!"com.selsarix.aimanager".equalsIgnoreCase(packagename)) {
                            Log.d(TAG, "return ai_manager_cmd from " + packagename);
                            return;
                        }
                    }
                }

                if (mOurex != null) {
                    //将tts 强制使用在线模式
                    Map<String, Object> map = null;
                    if (!TextUtils.isEmpty(params)) {
                        map = GsonUtil.getGson().fromJson(params, new TypeToken<Map<String, Object>>() {
                        }.getType());
                    }
                    if (map == null) {
                        map = new HashMap<>();
                    }

                    // Always forces online synthesis, whatever the caller's params asked for.
                    map.put("key_args_tts_type", ITextToSpeech.ARGS_TTS_TYPE.ARGS_TTS_ONLINE);

                    JSONObject extendedParams = null;

                    // Tags the request with the caller's package. For example, extendedParam
                    // "{\"k\":1}" from package p becomes "{\"k\":1,\"fromPKG\":\"p\"}"; without
                    // extendedParam it becomes {"fromPKG":"p"}. The field is stored back as a JSON
                    // string.
                    if (map.containsKey("extendedParam")) {
                        extendedParams = new JSONObject(String.valueOf(map.get("extendedParam")));
                        extendedParams.put("fromPKG", packagename);
                    }

                    if (extendedParams == null) {
                        extendedParams = new JSONObject();
                        extendedParams.put("fromPKG", packagename);
                    }

                    map.put("extendedParam", extendedParams.toString());

                    Log.d(TAG, "params: " + (map != null ? map.toString() : "params is null"));
                    // When the system property is "1", a system sound mute is requested before
                    // speaking.
                    if ("1".equalsIgnoreCase(SystemPropertiesProxy.get(VoiceService.this, "third.get.movie.mutesys", "0"))) {
                        SoundMuteManager.getInstance(VoiceService.this).requestSoundMute();
                    }
                    // With online_urls equal to "1", content is read as a string-to-string JSON
                    // map and passed to VeraSdkApi.speakTtsUrl instead of the engine's speak.
                    if (map != null && map.containsKey("online_urls") && "1".equalsIgnoreCase((String) map.get("online_urls"))) {
                        Map<String, String> content2map = GsonUtil.getGson().fromJson(content, new TypeToken<Map<String, String>>() {
                        }.getType());
                        VeraSdkApi.getInstance().speakTtsUrl(content2map, callBackId);
                    } else {
                        mOurex.speak(content, 0, map, callBackId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void sendDataToVoice(String data, String pkg) throws RemoteException {
            Log.d(TAG, "sendDataToVoice: " + data + " pkg: " + pkg);
            if (data != null) {
                try {
                    CustomInfos info = GsonUtil.getGson().fromJson(data, CustomInfos.class);
                    Log.d(TAG, "sendDataToVoice: " + info);
                    if (info != null) {
                        if ("SCENES_INFO".equalsIgnoreCase(info.getType())) {
                            AsrInterruptEngine.getInstance(VoiceService.this).updateScenesInfo(info);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void startLocalTts(String spCode, String text, String callBackId, String packageName) throws RemoteException {
            Log.d(TAG, "startLocalTts type: " + spCode + " name: " + text + " id: " + callBackId + " pkg: " + packageName);

            try {
                if (mOurex != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("key_args_tts_type", ITextToSpeech.ARGS_TTS_TYPE.ARGS_TTS_LOCAL);
                    map.put(spCode, text);
                    mOurex.speak(null, 0, map, callBackId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void stopTts(String callBackId, String packagename) throws RemoteException {
            Log.d(TAG, "stopTtsn id: " + callBackId + " pkg: " + packagename);
            if (mOurex != null) {
                mOurex.stopSpeaking();
            } else {
                Log.e(TAG, "ourex is null");
            }

            try {
                VeraSdkApi.getInstance().stopTts();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void startListening(String callBackId) throws RemoteException {
            Log.d(TAG, "startListening pkg: " + callBackId);
            try {
                if (mOurex != null) {
                    mOurex.startListening(null);
                } else {
                    Log.e(TAG, "ourex is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void startAutoListening(String params, String packagename) throws RemoteException {
            Log.d(TAG, "startAutoListening s1: " + packagename + " pkg: " + packagename);
            try {
                Map<String, Object> map = null;
                if (!TextUtils.isEmpty(params)) {
                    map = GsonUtil.getGson().fromJson(params, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    Log.d(TAG, "params: " + (map != null ? map.toString() : "params is null"));
                }

                if (mOurex != null) {
                    mOurex.startListening(map);
                } else {
                    Log.e(TAG, "ourex is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void refreshCvsControlInfo(String token, int type, String packagename) throws RemoteException {
            Log.d(TAG, "refreshCvsControlInfo token: " + token + " type: " + type + " pkg: " + packagename);
            try {
                if (!TextUtils.isEmpty(mControlToken)) {
                    if (mControlToken.equalsIgnoreCase(token) && inCommonControled()) {
                        mControlTokenTypes.add(type);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void launchNews(String callBackId) throws RemoteException {
            Log.d(TAG, "launchNews pkg: " + callBackId);
            sendVirtualCmd(getResources().getString(R.string.launch_news), "", callBackId);
        }

        @Override
        public boolean inCommonControledType(int type) throws RemoteException {
            Log.d(TAG, "inCommonControledType type: " + type);

            try {
                synchronized (mControlTokenTypes) {
                    for (int ttype : mControlTokenTypes) {
                        Log.d(TAG, "mControlTokenTypes: " + ttype);
                    }
                }
                //如果顶层是听见小微的话
                if (SysUtils.isForegroundApp(VoiceService.this, "com.obbetia.angel.voice") || SysUtils.isForegroundApp(VoiceService.this, "com.obbetia.angel.voice.plugin")) {
                    return inCommonControled();
                }
                //新增语音面板人机交互，不通过拦截器
                if (2 == type) {
                    return false;
                }
                //如果影视在前台，则需要控制本次指令
                if (SysUtils.isForegroundApp(VoiceService.this, "com.elraro.movieplatform")) {
                    return inCommonControled();
                }

                //这里需要注意，此类型的指令必须存在于common control type ，拦截器类型，不能无限制增加
                return inCommonControled() && mControlTokenTypes.contains(type);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        public boolean inCommonControled() throws RemoteException {
            return VoiceService.this.inCommonControled();
        }

        @Override
        public void sendData(String data, String pkg) throws RemoteException {
            Log.d(TAG, "sendData data: " + data + " pkg: " + pkg);

            Message msg = mVoicePipeHandler.obtainMessage();
            msg.what = Constant.MSG_SEND_DATA;
            msg.obj = data;
            mVoicePipeHandler.sendMessage(msg);
        }


        @Override
        public void sendDataCallBack(String data, ISendEventListener iSendEventListener, String pkg) throws RemoteException {
            Log.d(TAG, "sendDataCallBack s: " + data + " s1 " + pkg);
            mVoicePipeHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (voiceServiceAssist != null) {
                        voiceServiceAssist.setDataWithCallback(data, iSendEventListener);
                    }
                }
            });
        }

        @Override
        public void registVoicePrintCallback(IVoicePrintApi voicePrintApi) throws RemoteException {
            if (null == mIVoicePrintApi || null == voicePrintApi) {
                return;
            }
            mIVoicePrintApi.register(voicePrintApi);
        }

        @Override
        public void unRegistVoicePrintCallback(IVoicePrintApi voicePrintApi) throws RemoteException {
            if (null == mIVoicePrintApi || null == voicePrintApi) {
                return;
            }
            mIVoicePrintApi.unregister(voicePrintApi);
        }

        @Override
        public int getVoicePrintState() throws RemoteException {
            int state = -1;
            if (mOurex != null) {
                state = (int) mOurex.handSettingsChanged("getVoicePrintState", -1);
            }
            Log.d(TAG, "getVoicePrintState: " + state);

            return state;
        }

        @Override
        public void setVoicePrintEnable(int code) throws RemoteException {
            Log.d(TAG, "setVoicePrintEnable: " + code);
            if (mOurex != null) {
                mOurex.handSettingsChanged("setVoicePrintEnable", code == 1 ? true : false);
            }
        }

        @Override
        public void voiceprintRegister(String voicePrint) throws RemoteException {
            Log.d(TAG, "voiceprintRegister: " + voicePrint);
            try {
                com.obbetia.angel.voice.bean.VoicePrint voicePrint1 = GsonUtil.getGson()
                        .fromJson(voicePrint, com.obbetia.angel.voice.bean.VoicePrint.class);
                Log.d(TAG, "voicePrint: " + voicePrint1);
                VoiceprintUser user = new VoiceprintUser();
                user.setNickName(voicePrint1.getmUser().getNickName());
                user.setAge(voicePrint1.getmUser().getAge());
                user.setGender(voicePrint1.getmUser().getGender());
                if (mOurex == null) {
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("recordingDuration", 5 * 1000);
                Log.d(TAG, "voiceprintRegister");
                mOurex.voiceprintRegister(user, params, new IVoiceprintApi.ICallback() {
                    @Override
                    public void onRecordingStart() {
                        Log.d(TAG, "voiceprintRegister onRecordingStart");
                        mVoicePrintHandler.sendEmptyMessage(Constant.MSG_PRINT_START);
                    }

                    @Override
                    public void onRecordingEnd() {
                        Log.d(TAG, "voiceprintRegister onRecordingEnd");
                        mVoicePrintHandler.sendEmptyMessage(Constant.MSG_PRINT_END);
                    }

                    @Override
                    public void onError(int errno, String errInfo) {
                        Log.d(TAG, "voiceprintRegister onError " + errno + " " + errInfo);
                        Message message = mVoicePrintHandler.obtainMessage();
                        message.what = Constant.MSG_PRINT_ERROR;
                        message.arg1 = errno;
                        message.obj = errInfo;
                        mVoicePrintHandler.sendMessage(message);
                    }

                    @Override
                    public void onResult(Object obj) {
                        String result = GsonUtil.getGson().toJson(obj);
                        Log.d(TAG, "voiceprintRegister obj: " + result);
                        PipeData data = new PipeData("onRegisterResult", result);
                        String value = GsonUtil.getGson().toJson(data);
                        Log.d(TAG, "voiceprintRegister value: " + value);
                        Message message = mVoicePrintHandler.obtainMessage();
                        message.what = Constant.MSG_PRINT_REGIST;
                        message.obj = value;
                        mVoicePrintHandler.sendMessage(message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void voiceprintAppend(String voicePrint) throws RemoteException {
            Log.d(TAG, "voiceprintAppend: " + voicePrint);
            try {
                com.obbetia.angel.voice.bean.VoicePrint voicePrint1 = GsonUtil.getGson()
                        .fromJson(voicePrint, com.obbetia.angel.voice.bean.VoicePrint.class);
                VoiceprintUser user = new VoiceprintUser();
                user.setNickName(voicePrint1.getmUser().getNickName());
                user.setAge(voicePrint1.getmUser().getAge());
                user.setVoiceprintId(voicePrint1.getmUser().getVoiceprintId());
                user.setGender(voicePrint1.getmUser().getGender());
                if (mOurex == null) {
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("recordingDuration", 5 * 1000);
                mOurex.voiceprintAppend(user, params, new IVoiceprintApi.ICallback() {
                    @Override
                    public void onRecordingStart() {
                        Log.d(TAG, "voiceprintAppend onRecordingStart");
                        mVoicePrintHandler.sendEmptyMessage(Constant.MSG_PRINT_START);
                    }

                    @Override
                    public void onRecordingEnd() {
                        Log.d(TAG, "voiceprintAppend onRecordingEnd");
                        mVoicePrintHandler.sendEmptyMessage(Constant.MSG_PRINT_END);
                    }

                    @Override
                    public void onError(int errno, String errInfo) {
                        Log.d(TAG, "voiceprintAppend onError " + errno + " " + errInfo);
                        Message message = mVoicePrintHandler.obtainMessage();
                        message.what = Constant.MSG_PRINT_ERROR;
                        message.arg1 = errno;
                        message.obj = errInfo;
                        mVoicePrintHandler.sendMessage(message);
                    }

                    @Override
                    public void onResult(Object obj) {
                        String result = GsonUtil.getGson().toJson(obj);
                        Log.d(TAG, "voiceprintAppend obj: " + result);
                        PipeData data = new PipeData("onAppendResult", result);
                        String value = GsonUtil.getGson().toJson(data);
                        Log.d(TAG, "voiceprintAppend value: " + value);
                        Message message = mVoicePrintHandler.obtainMessage();
                        message.what = Constant.MSG_PRINT_APPEND;
                        message.obj = value;
                        mVoicePrintHandler.sendMessage(message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void getVoiceprintList() throws RemoteException {
            try {
                Log.d(TAG, "getVoiceprintList");
                if (mOurex == null) {
                    return;
                }
                mOurex.getVoiceprintList(new IVoiceprintApi.SimpleCallback() {
                    @Override
                    public void onError(int errno, String errInfo) {
                        Log.d(TAG, "getVoiceprintList onError " + errno + " " + errInfo);
                        Message message = mVoicePrintHandler.obtainMessage();
                        message.what = Constant.MSG_PRINT_ERROR;
                        message.arg1 = errno;
                        message.obj = errInfo;
                        mVoicePrintHandler.sendMessage(message);
                    }

                    @Override
                    public void onResult(Object obj) {
                        String result = GsonUtil.getGson().toJson(obj);
                        Log.d(TAG, "voiceprintAppend obj: " + result);
                        PipeData data = new PipeData("onGetList", result);
                        String value = GsonUtil.getGson().toJson(data);
                        Log.d(TAG, "voiceprintAppend value: " + value);
                        Message message = mVoicePrintHandler.obtainMessage();
                        message.what = Constant.MSG_PRINT_LIST;
                        message.obj = value;
                        mVoicePrintHandler.sendMessage(message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void deleteVoiceprint(String voicePrintids) throws RemoteException {
            try {
                Log.d(TAG, "deleteVoiceprint: " + voicePrintids);
                if (mOurex == null) {
                    return;
                }
                List<String> list = GsonUtil.getGson().fromJson(voicePrintids, new TypeToken<List<String>>() {}.getType());
                mOurex.deleteVoiceprint(list, new IVoiceprintApi.SimpleCallback() {
                    @Override
                    public void onError(int errno, String errInfo) {
                        Log.d(TAG, "deleteVoiceprint onError " + errno + " " + errInfo);
                        Message message = mVoicePrintHandler.obtainMessage();
                        message.what = Constant.MSG_PRINT_ERROR;
                        message.arg1 = errno;
                        message.obj = errInfo;
                        mVoicePrintHandler.sendMessage(message);
                    }

                    @Override
                    public void onResult(Object obj) {
                        String result = GsonUtil.getGson().toJson(obj);
                        Log.d(TAG, "deleteVoiceprint obj: " + result);
                        PipeData data = new PipeData("onDeletResult", result);
                        String value = GsonUtil.getGson().toJson(data);
                        Log.d(TAG, "deleteVoiceprint value: " + value);
                        Message message = mVoicePrintHandler.obtainMessage();
                        message.what = Constant.MSG_PRINT_DELET;
                        message.obj = value;
                        mVoicePrintHandler.sendMessage(message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void updateVoiceprint(String voicePrint) throws RemoteException {
            try {
                Log.d(TAG, "deleteVoiceprint: " + voicePrint);
                if (mOurex == null) {
                    return;
                }
                VoiceprintUser user = GsonUtil.getGson().fromJson(voicePrint, VoiceprintUser.class);
                Log.d(TAG, "voiceprintUser: " + user);
                if (mOurex == null) {
                    return;
                }
                mOurex.updateVoiceprint(user, new IVoiceprintApi.SimpleCallback() {
                    @Override
                    public void onError(int errno, String errInfo) {
                        Log.d(TAG, "updateVoiceprint onError " + errno + " " + errInfo);
                        Message message = mVoicePrintHandler.obtainMessage();
                        message.what = Constant.MSG_PRINT_ERROR;
                        message.arg1 = errno;
                        message.obj = errInfo;
                        mVoicePrintHandler.sendMessage(message);
                    }

                    @Override
                    public void onResult(Object obj) {
                        String result = GsonUtil.getGson().toJson(obj);
                        Log.d(TAG, "updateVoiceprint obj: " + result);
                        PipeData data = new PipeData("onUpdateResult", result);
                        String value = GsonUtil.getGson().toJson(data);
                        Log.d(TAG, "updateVoiceprint value: " + value);
                        Message message = mVoicePrintHandler.obtainMessage();
                        message.what = Constant.MSG_PRINT_UPDATE;
                        message.obj = value;
                        mVoicePrintHandler.sendMessage(message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void voiceprintCheckNickName(String name) throws RemoteException {
            try {
                Log.d(TAG, "voiceprintCheckNickName: " + name);
                if (mOurex == null) {
                    return;
                }
                mOurex.voiceprintCheckNickName(name, new IVoiceprintApi.SimpleCallback() {
                    @Override
                    public void onError(int errno, String errInfo) {
                        Log.d(TAG, "voiceprintCheckNickName onError " + errno + " " + errInfo);
                        Message message = mVoicePrintHandler.obtainMessage();
                        message.what = Constant.MSG_PRINT_ERROR;
                        message.arg1 = errno;
                        message.obj = errInfo;
                        mVoicePrintHandler.sendMessage(message);
                    }

                    @Override
                    public void onResult(Object obj) {
                        PipeData data = new PipeData("onNameChecked", String.valueOf(obj));
                        String value = GsonUtil.getGson().toJson(data);
                        Log.d(TAG, "voiceprintCheckNickName value: " + value);
                        Message message = mVoicePrintHandler.obtainMessage();
                        message.what = 26;
                        message.obj = value;
                        mVoicePrintHandler.sendMessage(message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public String pipeLine(String method, String param, String pkg) throws RemoteException {
            Log.d(TAG, "pipeLine method==>>" + method + " params==>>" + param + " pkg==>>" + pkg);
            return pipeLineHandler(method, param);
        }

        @Override
        public void sendVoiceEvent(int code, String value, String pkg) throws RemoteException {
            Log.d(TAG, "onVoiceEvent code==>>" + code + " value==>>" + value + " pkg==>>" + pkg);
            Message msg = mVoicePipeHandler.obtainMessage();
            msg.what = Constant.MSG_VOICE_EVENT;
            Bundle bundle = new Bundle();
            bundle.putInt("code", code);
            bundle.putString("value", value);
            bundle.putString("pkg", pkg);
            msg.setData(bundle);
            mVoicePipeHandler.sendMessage(msg);
        }

        @Override
        public String getRemoteStackInfo(String packagename) throws RemoteException {
            return SysUtils.getTopStackInfo(VoiceService.this);
        }

        @Override
        public void registVoiceModuleStateCallback(IVoiceModuleState state) throws RemoteException {
            Log.d(TAG, "registVoiceModuleStateCallback");
            if (mIVoiceModuleState == null || state == null) {
                return;
            }
            mIVoiceModuleState.register(state);
            getAiManagerState();
        }

        @Override
        public void unRegistVoiceModuleStateCallback(IVoiceModuleState state) throws RemoteException {
            Log.d(TAG, "unRegistVoiceModuleStateCallback");
            if (mIVoiceModuleState == null) {
                return;
            }
            mIVoiceModuleState.unregister(state);
        }

        @Override
        public void updateAiManagerState(String state, String pkg) throws RemoteException {
            Log.d(TAG, "updateAiManagerState state: " + state + " pkg: " + pkg);
            if ("half".equalsIgnoreCase(state) || "full".equalsIgnoreCase(state)) {
                aiManagerState = state;
            } else {
                aiManagerState = "none";
            }
        }

        @Override
        public void updateAiManagerGptState(int state, String pkg) throws RemoteException {
            Log.d(TAG, "updateAiManagerGptState state: " + state + " pkg: " + pkg);
            aiManagerGptState = state;
        }

        @Override
        public void stopListening(String pkg) throws RemoteException {
            Log.d(TAG, "stopListening pkg: " + pkg);
            try {
                if (mOurex != null) {
                    mOurex.stopListening();
                } else {
                    Log.e(TAG, "ourex is null");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void cancelRecognition() throws RemoteException {
            Log.d(TAG, "cancelRecognition");
            try {
                Message stopVoiceMessage = mVoiceOutHandler.obtainMessage(Constant.MSG_CANCEL_VOICE);
                sendMsgOut(stopVoiceMessage);
                if (mOurex != null) {
                    mOurex.cancelRecognition();
                } else {
                    Log.d(TAG, "ourex is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean isSpeaking() throws RemoteException {
            try {
                if (mOurex != null) {
                    return mOurex.isSpeaking();
                } else {
                    Log.d(TAG, "ourex is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    class MySetupSdkComplete extends SetupTvSdkComplete {
        @Override
        public void initComplete() {
            Log.d(TAG, "initComplete");
            initState = 1;
            voiceServiceAssist = new VoiceServiceAssist(mOurex, mVoicePipeHandler);

            mVoiceInitHandler.sendEmptyMessage(Constant.MSG_LOCAL_INIT_OK);
        }

        @Override
        public void recognizerEngineInitComplete() {
            Log.d(TAG, "recognizerEngineInitComplete:");
            initState = 2;
            mVoiceInitHandler.sendEmptyMessage(Constant.MSG_REMOTE_INIT_OK);

            authenticationHost(getApplicationContext());

            //更新唤醒词开关状态
            String status = String.valueOf(getHotWordsState());
            int hotWordsVersion = getHotWordsVersionCode();
            Log.d(TAG, "status:" + status + "hotWordsVersion:" + hotWordsVersion);
            SkySpUtils.setHotWordsSwitch(status);
            SkySpUtils.setHotWordsVersionCode(hotWordsVersion);

            String onlineSettingWakeupRate = SkySpUtils.getOnlineSetting("WakeupRate");
            if (!TextUtils.isEmpty(onlineSettingWakeupRate)) {
                setWakeupRateNum(onlineSettingWakeupRate);
            }

            String localVADEnable = SkySpUtils.getOnlineSetting("LocalVADEnable");
            if (!TextUtils.isEmpty(localVADEnable)) {
                setLocalVad(localVADEnable);
            }

            getTTS();

            setFluencePerformance(VoiceService.this);

            Log.d(TAG, "recognizerEngineInitComplete: yinse=" + SkySpUtils.getCurrentYINSE());
            if (TextUtils.equals("weiwei-pro", SkySpUtils.getCurrentYINSE())) {
                setTTS("wy");
            }
        }
    }

    class MySystemCheck extends SystemCheck {
        /**
         * Answers true when any of these holds: the guide app is in front with the flag not "1",
         * the novice-guide app is in front, HomeGuideActivity is in front with the flag not "2",
         * or the chat page is in front with the flag exactly "0". The chat case also sends
         * "onGptGenerating" to pipe clients. The agreement window, checked only on version-9
         * systems without the guide app, can also make it true.
         */
        @Override
        public boolean isGuidePage() {
            Log.d(TAG, "isGuidePage: isguidevoce " + isGuideVoice);

            boolean result = false;
            boolean isP1 = false;
            boolean isP2 = false;
            boolean isGptPage = false;
            boolean isP3 = false;
            boolean isShowAgreement = false;

            if (SysUtils.isForegroundApp(VoiceService.this, "com.selsarix.guide") && !"1".equals(isGuideVoice)) {
                //遗留的因素
                isP1 = true;
            }
            if (SysUtils.isForegroundApp(VoiceService.this, "com.obbetia.displayer.noviceguide")) {
                isP2 = true;
            }

            if (SysUtils.isForeground(VoiceService.this, HomeGuideActivity.class.getName()) && !"2".equals(isGuideVoice)) {
                isP3 = true;
            }

            if (SysUtils.isChatGptPage(VoiceService.this) && "0".equals(isGuideVoice)) {
                isGptPage = true;
            }

            result = (isP1 || isP2 || isP3 || isGptPage) ? true : false;

            if (result && isGptPage) {
                PipeData data = new PipeData("onGptGenerating", "");
                transferMsg(GsonUtil.getGson().toJson(data));
            }
            Log.d(TAG, "isGuidePage: " + result);

            if (!SysUtils.isForegroundApp(VoiceService.this, "com.selsarix.guide")) {
                if (SysUtils.getSelsarixSystemVersion(getApplicationContext()).startsWith("9")
                        || SysUtils.getTcSystemVersion(getApplicationContext()).startsWith("9")) {
                    isShowAgreement = ComplianceAgreement.getInstance(getApplicationContext()).isShowAgreementWindow();
                    Log.d(TAG, "isShowAgreementWindow: : " + isShowAgreement);
                }
            }

            return result || isShowAgreement;
        }

        @Override
        public List<String> getPageSupportQueryList() {
            return WakeUpConstant.getSupportCmds(VoiceService.this);
        }

        @Override
        public int checkBeforeVoice() {
            int code = 0;
            if (!SpUtils.getIsSupportVoice()) {
                code = 2003;
            }
            return code;
        }
    }

    /**
     * Both callbacks are intentionally empty, so position and status updates from the engine are
     * discarded.
     */
    class MyTtsPositionInfoListener extends TTSPositionInfoListener {
        @Override
        public void onPositionInfo(long duration, long position, long total) {

        }

        @Override
        public void onDialogStateChanged(int status) {

        }
    }

    class MyDirectivesInterceptor implements IDirectivesInterceptor {
        @Override
        public void onAsrFinalResult(String text, String dialogId, double confidence, IDirectivesInterceptor.Callback callback) {
            try {
                Log.d(TAG, "onAsrFinalResult text " + text);
                if (AsrInterruptEngine.getInstance(VoiceService.this).hasScenesInfo() && inCommonControled()) {
                    CustomInfos infos = AsrInterruptEngine.getInstance(VoiceService.this).interrupt(text);
                    if (infos == null) {
                        callback.proceed(dialogId);
                    } else {
                        //命中场景，交给场景方处理
                        Message msg = mVoicePipeHandler.obtainMessage();
                        msg.what = Constant.MSG_VOICE_EVENT;
                        Bundle bundle = new Bundle();
                        bundle.putInt("code", 32);
                        bundle.putString("value", GsonUtil.getGson().toJson(infos));
                        bundle.putString("pkg", getPackageName());
                        msg.setData(bundle);
                        mVoicePipeHandler.sendMessage(msg);
                        callback.deny(dialogId, null);
                    }
                } else {
                    callback.proceed(dialogId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /********************* 广播 接收****************************/

    /***********TestReceiver 广播 ***********/
    private class TestReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                String content = intent.getStringExtra("content");
                Log.d(TAG, "test action: " + action + " content: " + content);
                if ("com.obbetia.angel.voice.test".equalsIgnoreCase(action)) {
                    VoiceAIMsgData data = new VoiceAIMsgData();
                    data.setMsgContent("这是一条测试用例");
                    data.setMsgSourceTitle("测试用例");
                    data.setMsgSourceIcon("");
                    if ("1".equalsIgnoreCase(content)) {
                        OnClickData clickData = new OnClickData();
                        clickData.bywhat = "class";
                        clickData.byvalue = "com.obbetia.ai.ourex.diagnose.index.view.DiagnoseActivity";
                        clickData.packagename = "com.obbetia.angel.voice";
                        data.setDoAction(GsonUtil.getGson().toJson(clickData));
                        data.setMsgSubContent("按确认键查看");
                    } else if ("2".equalsIgnoreCase(content)) {
                        data.setDoAction("");
                        data.setMsgSubContent("按取消键退出");
                    }
                    AIMsg.send(context, data);
                } else if ("com.obbetia.angel.voice.textinput".equalsIgnoreCase(action)) {
                    onResults(intent.getStringExtra("input"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***********PackageManagerReceiver 广播***********/
    private class PackageManagerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.d(TAG, "PMSR action: " + intent.getAction());
                if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                    Log.d(TAG, "PMSR intent : + " + intent);
                    String pkg = Objects.requireNonNull(intent.getData()).getSchemeSpecificPart();
                    Log.d(TAG, "PMSR pkg: " + pkg);
                    if (!TextUtils.isEmpty(pkg) && "com.obbetia.lafite.srtnj.speechserver".equals(pkg) && !SysUtils.checkPkgExist(context, "com.obbetia.lafite.srtnj.speechserver")) {
                        PackageManager manager = context.getPackageManager();
                        manager.setComponentEnabledSetting(new ComponentName("com.obbetia.angel.voice",
                                        "com.obbetia.angel.voice.home.WelcomeActivity"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP);
                        Log.d(TAG, "PMSR:set state 1");
                    } else if (!TextUtils.isEmpty(pkg) && "com.selsarix.aimanager".equals(pkg)) {
                        aiManagerState = "none";
                        aiManagerGptState = 0;
                        getAiManagerState();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***********SkyLicenseAuthReceiver 广播***********/
    private class SkyLicenseAuthReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if ("com.elraro.movieplatform.system.license.auth.fail".equalsIgnoreCase(action)) {
                    Log.d(TAG, "get com.elraro.movieplatform.system.license.auth.fail kill myself !!!");
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***********SkyScreenSoundReceiver 广播***********/
    private class SkyScreenSoundReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                Log.d(TAG, "action: " + action);
                if ("com.obbetia.broadcast.screensound.open".equalsIgnoreCase(action)) {

                    VoiceDataReport.postVoiceInfo(VoiceService.this, 0, "nj_voice_start_event");

                    putOnlineSetting();

                    VoiceMainRequestChecker.checkOrUpdateMainData();

                    if (mOurex != null) {
                        mVoiceServiceInitHandler.sendEmptyMessage(OUREX_AUTH_INIT_MSG);
                    }
                } else if ("com.obbetia.broadcast.screensound.close".equalsIgnoreCase(action)) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***********MultiModelReceiver 广播***********/
    public class MultiModelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                Boolean state = false;
                Log.d(TAG, "action: " + action);
                if ("com.selsarix.os.models.CHANGE".equalsIgnoreCase(action)) {
                    Log.d(TAG, "getaction com.selsarix.os.models.CHANGE");
                    setModelTts();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***********FactoryReceicer 广播***********/
    class FactoryReceicer extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.obbetia.broadcast.recovery.start".equalsIgnoreCase(action)) {
                SkySpUtils.setFacReset(true);
            }
        }
    }
    /*************************************************************/

    public String getDeviceInfo() {
        // Always returns an empty string.
        return "";
    }

    public String isNotShowUi() {
        // Returns "1" in exactly the cases where sendMsgToUi drops messages for guide voice or the
        // chat page, so callers can learn that the UI is suppressed.
        if ("1".equals(getGuideVoice()) || "2".equals(getGuideVoice())) {
            return "1";
        }
        if (SysUtils.isChatGptPage(VoiceService.this)) {
            return "1";
        }
        return "0";
    }

    public String getCustomWakeup(String type) {
        // Type "0" queries the default word, "1" the custom word, "2" custom-word support. The
        // answer is "1" when the engine returns true, "0" when false, and "" when there is no
        // engine. An unknown type sends a null method name to the engine.
        Log.d(TAG, "getCustomWakeup: " + type);
        String customWakeup = "0";
        Boolean result = false;
        String method = null;
        if ("0".equals(type)) {//系统唤醒
            method = "getDefaultWordEnable";
        } else if ("1".equals(type)) {//自定义唤醒
            method = "getCustomWordEnable";
        } else if ("2".equals(type)) {//获取自定义唤醒词支持
            method = "getCustomWordSupport";
        }

        if (mOurex != null) {
            result = (Boolean) mOurex.handSettingsChanged(method, "");
            Log.d(TAG, "getCustomWakeup: " + method + " enable " + result);
            if (result) {
                customWakeup = "1";
            }
        } else {
            customWakeup = "";
        }

        return customWakeup;
    }

    public String getWakeupWords(String type) {
        // Only the first word of the engine's list is returned; an empty or missing list, an
        // unknown type, or no engine all give "".
        Log.d(TAG, "getWakeupWords: " + type);
        String words = "";
        ArrayList<String> list = null;
        if (mOurex != null) {
            if ("0".equals(type)) {
                list = (ArrayList<String>) mOurex.handSettingsChanged("getDefaultWakeupWords", "");
            } else if ("1".equals(type)) {
                list = (ArrayList<String>) mOurex.handSettingsChanged("getCustomWakeupWords", "");
            }
            if (list != null && list.size() > 0) {
                words = list.get(0);
                Log.d(TAG, "getWakeupWords: " + words);
            }
        }

        return words;
    }

    public String getAllWakeupWords() {
        // Joins all words with "|". For example, ["a","b","c"] gives "a|b|c"; an empty list gives
        // "" and so does a missing engine.
        StringBuilder sb = new StringBuilder();
        if (mOurex != null) {
            ArrayList<String> list = (ArrayList<String>) mOurex.handSettingsChanged("getAllWakeupWords", "");
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Log.d(TAG, "getAllWakeupWords: " + list.get(i));
                    sb.append(list.get(i));
                    if (i < list.size() - 1) {
                        sb.append("|");
                    }
                }
            }
            Log.d(TAG, "getAllWakeupWords: words " + sb.toString());
            return sb.toString();
        }
        return "";
    }

    public void updateWakeUpWords(String words) {
        Log.d(TAG, "updateWakeUpWords: " + words);
        if (mOurex != null) {
            // The engine pulls a one-element list holding the new phrase. On success the custom
            // word is switched on with code "11", pipe clients get "onCustomWakeupLoadSuccess",
            // and the switch is stored; on failure only the error code goes out.
            mOurex.handSettingsChanged("setCustomWakeupWords", new CustomModel.IUpdateCallback() {
                @Override
                public ArrayList<String> getWakeupWords() {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(words);
                    return list;
                }

                @Override
                public void onCustomWakeupLoadSuccess(String word) {
                    Log.d(TAG, "onCustomWakeupLoadSuccess:" + word);
                    setCustomWakeup("11");
                    PipeData data = new PipeData("onCustomWakeupLoadSuccess", word);
                    transferMsg(GsonUtil.getGson().toJson(data));
                    SkySpUtils.setCustomWordsSwitch(true);
                }

                @Override
                public void onCustomWakeupFail(String errCode, String errInfo) {
                    Log.d(TAG, "onCustomWakeupFail: " + errCode);
                    PipeData data = new PipeData("onCustomWakeupFail", errCode);
                    transferMsg(GsonUtil.getGson().toJson(data));
                }
            });
        }
    }
    /*************************************************************/

    //按方法名反射调用本类方法
    private String pipeLineHandler(String method, String param) {
        // Empty param looks up a no-argument method; otherwise a single-String overload declared
        // in this class. Results pass through String.valueOf, so void methods return "null"; a
        // missing method or a thrown exception returns "default". For example, ("onError","x")
        // picks onError(String), whose parse fails, giving "default".
        try {
            if (TextUtils.isEmpty(param)) {
                Method m2 = getClass().getDeclaredMethod(method);
                return String.valueOf(m2.invoke(this));
            }
            Method m = getClass().getDeclaredMethod(method, String.class);
            return String.valueOf(m.invoke(this, param));
        } catch (Exception e) {
            e.printStackTrace();
            return "default";
        }
    }

    private int test(String params) {
        // Reachable only through pipeLineHandler; for example "5" returns 40, and non-numeric
        // input throws, which comes back as "default".
        Log.d(TAG, "test==>>" + params);
        return Integer.valueOf(params) * 8;
    }

    private void triggerEvent(String params) {
        // The next few helpers each wrap their input in a PipeData with a fixed name and queue it
        // as MSG_PIPE_CALLBACK, so every pipe client receives the JSON along with this service's
        // package name.
        Log.d(TAG, "triggerEvent params: " + params);
        PipeData data = new PipeData("triggerEvent", params);
        Message msg = mVoicePipeHandler.obtainMessage();
        msg.what = Constant.MSG_PIPE_CALLBACK;
        msg.obj = GsonUtil.getGson().toJson(data);
        mVoicePipeHandler.sendMessage(msg);
    }

    private void sendMsgToAiManager(String params) {
        Log.d(TAG, "sendMsgToAiManager params: " + params);
        PipeData data = new PipeData("ai_manager_cmd", params);
        Message msg = mVoicePipeHandler.obtainMessage();
        msg.what = Constant.MSG_PIPE_CALLBACK;
        msg.obj = GsonUtil.getGson().toJson(data);
        mVoicePipeHandler.sendMessage(msg);
    }

    private void broadcastVoicePrint(String params) {
        Log.d(TAG, "broadcastVoicePrint params: " + params);
        PipeData data = new PipeData("voice_print", params);
        Message msg = mVoicePipeHandler.obtainMessage();
        msg.what = Constant.MSG_PIPE_CALLBACK;
        msg.obj = GsonUtil.getGson().toJson(data);
        mVoicePipeHandler.sendMessage(msg);

    }

    private void sendProfessionalModeToAiManager(String params) {
        // The only pipe message sent with a delay, 100 ms.
        Log.d(TAG, "sendProfessionalModeToAiManager params: " + params);
        PipeData data = new PipeData("ai_manager_professional_mode", params);
        Message msg = mVoicePipeHandler.obtainMessage();
        msg.what = Constant.MSG_PIPE_CALLBACK;
        msg.obj = GsonUtil.getGson().toJson(data);
        mVoicePipeHandler.sendMessageDelayed(msg, 100);
    }

    private void getAiManagerState() {
        // Only queues a request; module clients get "ai_manager_state" on the module thread, and
        // with none registered, that thread resets both AI-manager states.
        Log.d(TAG, "getAiManagerState");

        if (mVoiceModuleHandler != null) {
            Message msg = mVoiceModuleHandler.obtainMessage();
            msg.what = Constant.MSG_GET_VOICE_MODULE_STATE;
            msg.obj = "ai_manager_state";
            mVoiceModuleHandler.sendMessage(msg);
        }

    }

    //根据当前模式切换音色
    private void setModelTts() {
        try {
            // Applies only while the user has not chosen a voice explicitly: child mode selects
            // "f007", any other named model selects "wy". A null model or empty name changes
            // nothing.
            WrapModelInfo currentModel = MultiModelSdkClient.sMe.getMultiModelManager().getCurrentModel();
            if (currentModel != null && !TextUtils.isEmpty(currentModel.getModelName())) {
                Log.d(TAG, "setModelTts: " + currentModel.getModelName());
                Log.d(TAG, "TTSSelect: " + SkyLafiteCacheUtils.getTTSYinseSelect());
                if (!SkyLafiteCacheUtils.getTTSYinseSelect()) {
                    if ("ChildMode".equalsIgnoreCase(currentModel.getModelName())) {
                        Log.d(TAG, "当前处于默认儿童模式,切换音色为童音：" + SkyLafiteCacheUtils.getTTSYinseSelect());
                        setTTS("f007");
                    } else {
                        setTTS("wy");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class VoicePrintHandler extends Handler {


        /**
         * Converts voiceprint engine callbacks, already turned into messages, into IVoicePrintApi
         * calls. All result kinds share one onResult path carrying the PipeData JSON, and errors
         * pass errno and text.
         */
        public VoicePrintHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (null != mIVoicePrintApi) {
                    int n = mIVoicePrintApi.beginBroadcast();
                    switch (msg.what) {
                        case Constant.MSG_PRINT_START:
                            for (int i = 0; i < n; i++) {
                                mIVoicePrintApi.getBroadcastItem(i).onRecordingStart();
                            }
                            break;
                        case Constant.MSG_PRINT_END:
                            for (int i = 0; i < n; i++) {
                                mIVoicePrintApi.getBroadcastItem(i).onRecordingEnd();
                            }
                            break;
                        case Constant.MSG_PRINT_REGIST:
                        case Constant.MSG_PRINT_APPEND:
                        case Constant.MSG_PRINT_LIST:
                        case Constant.MSG_PRINT_DELET:
                        case Constant.MSG_PRINT_UPDATE:
                        case Constant.MSG_PRINT_CHECKED:
                            for (int i = 0; i < n; i++) {
                                mIVoicePrintApi.getBroadcastItem(i).onResult((String) msg.obj);
                            }
                            break;
                        case Constant.MSG_PRINT_ERROR:
                            for (int i = 0; i < n; i++) {
                                mIVoicePrintApi.getBroadcastItem(i).onError(msg.arg1, (String) msg.obj);
                            }
                            break;
                    }
                } else {
                    Log.e(TAG, "mIVoicePrintApi is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mIVoicePrintApi.finishBroadcast();
            }
        }
    }

    class VoiceModuleHandler extends Handler {

        public VoiceModuleHandler(Looper looper) {
            // With no registered module clients it resets the AI-manager states to "none" and 0,
            // so a module that disappears without unregistering stops counting once the list
            // empties.
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mIVoiceModuleState == null) {
                Log.e(TAG, "mIVoiceModuleState is null");
                return;
            }
            try {
                int N = mIVoiceModuleState.beginBroadcast();
                if (N <= 0) {
                    aiManagerState = "none";
                    aiManagerGptState = 0;
                }
                if (msg.what == Constant.MSG_GET_VOICE_MODULE_STATE) {
                    String value = (String) msg.obj;
                    for (int i = 0; i < N; i++) {
                        mIVoiceModuleState.getBroadcastItem(i).getVoiceModuleState(value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mIVoiceModuleState.finishBroadcast();
            }

        }
    }

    //接收 对外
    class VoicePipeHandler extends Handler {

        public VoicePipeHandler(Looper looper) {
            // Messages sent to the pipe thread are handled here. MSG_SEND_DATA goes to the helper
            // instead of the clients; MSG_PIPE_CALLBACK and MSG_VOICE_EVENT are broadcast to every
            // registered pipe client.
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                Bundle bundle = msg.getData();
                if (mIVoicePipeCallback != null) {
                    int N = mIVoicePipeCallback.beginBroadcast();
                    Log.d(TAG, "N: " + N);
                    switch (msg.what) {
                        case Constant.MSG_SEND_DATA:
                            Log.d(TAG, "msg_pipe");
                            String params = (String) msg.obj;
                            if (voiceServiceAssist != null) {
                                voiceServiceAssist.sendData(params);
                            }
                            break;
                        case Constant.MSG_PIPE_CALLBACK:
                            String ret = (String) msg.obj;
                            Log.d(TAG, "handleMessage: MSG_PIPE_CALLBACK " + ret);
                            for (int i = 0; i < N; i++) {
                                mIVoicePipeCallback.getBroadcastItem(i).onPipeCallback(ret, getPackageName());
                            }
                            break;
                        case Constant.MSG_VOICE_EVENT:
                            Log.d(TAG, "msg_event");
                            int code = bundle.getInt("code");
                            String value = bundle.getString("value");
                            String pkg = bundle.getString("pkg");
                            for (int i = 0; i < N; i++) {
                                mIVoicePipeCallback.getBroadcastItem(i).onVoiceEvent(code, value, pkg);
                            }
                            break;
                    }
                } else {
                    Log.e(TAG, "mIVoicePipeCallback is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mIVoicePipeCallback.finishBroadcast();
            }
        }
    }

    //发送 对内
    class VoiceOutHandler extends Handler {

        public VoiceOutHandler(Looper looper) {
            // Turns engine event messages into IVoiceCallback calls, serialising payloads to
            // strings first. It also runs two service tasks on this thread: the screenshot request
            // and the daily alarm reschedule.
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                Bundle bundle = msg.getData();
                if (mIVoiceCallback == null) {
                    Log.e(TAG, "mIVoiceCallback is null");
                    return;
                }
                int N = mIVoiceCallback.beginBroadcast();
                switch (msg.what) {
                    case Constant.MSG_ON_TRIGGER:
                        Log.d(TAG, "msg_ontrigger");
                        if (bundle == null) {
                            Log.d(TAG, "data is null");
                            return;
                        }
                        TriggerInfo source = (TriggerInfo) bundle.getSerializable("source");
                        TriggerEvent event = (TriggerEvent) bundle.getSerializable("event");
                        // Overwrites the shared info field with the trigger source JSON, so the
                        // next getParameters call sends this trigger as its triggerInfo header.
                        info = GsonUtil.getGson().toJson(source);
                        String eventback = GsonUtil.getGson().toJson(event);
                        Log.d(TAG, "info: " + info);
                        Log.d(TAG, "event: " + eventback);
                        for (int i = 0; i < N; i++) {
                            mIVoiceCallback.getBroadcastItem(i).onTrigger(info, eventback);
                        }
                        break;
                    case Constant.MSG_ON_ERROR:
                        Log.d(TAG, "on_error");
                        int error = msg.arg1;
                        Log.d(TAG, "error: " + error);
                        for (int i = 0; i < N; i++) {
                            mIVoiceCallback.getBroadcastItem(i).onError(error);
                        }
                        try {
                            VoiceDataReport.postVoiceInfo(VoiceService.this, error, "nj_voice_error_event");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case Constant.MSG_ON_RESULT:
                        Log.d(TAG, "on_result");
                        Map<String, Object> result = (Map) msg.obj;
                        Log.d(TAG, "result: " + result);
                        // The map's toString output is serialised as a JSON string value, not as a
                        // JSON object, so clients receive a quoted text form of the map.
                        String listresult = GsonUtil.getGson().toJson(result.toString());
                        for (int i = 0; i < N; i++) {
                            mIVoiceCallback.getBroadcastItem(i).onResult(listresult);
                        }
                        break;
                    case Constant.MSG_ON_PART:
                        Log.d(TAG, "on_part");
                        Map<String, Object> partialResults = (Map) msg.obj;
                        Log.d(TAG, "partialResults: " + partialResults);
                        // Takes only the first entry of "results_recognition"; the String-based
                        // onPartialResults builds its map in exactly this shape.
                        List<String> results_recognition_part = (List) partialResults.get("results_recognition");
                        input0 = results_recognition_part.get(0).toString();
                        for (int i = 0; i < N; i++) {
                            mIVoiceCallback.getBroadcastItem(i).onPartialResults(input0);
                        }
                        break;
                    case Constant.MSG_ON_BEGIN:
                        Log.d(TAG, "on_begin");
                        for (int i = 0; i < N; i++) {
                            mIVoiceCallback.getBroadcastItem(i).onBeginningOfSpeech();
                        }
                        break;
                    case Constant.MSG_ON_END:
                        Log.d(TAG, "on_end");
                        for (int i = 0; i < N; i++) {
                            mIVoiceCallback.getBroadcastItem(i).onEndOfSpeech();
                        }
                        break;
                    case Constant.MSG_ON_DIRECTIVE:
                        Log.d(TAG, "on_directive");
                        Directive mDirective = (Directive) msg.obj;
                        Log.d(TAG, "directive: " + mDirective);
                        // Each client gets the directive twice: as Gson JSON through
                        // onHandleDirective and wrapped with Bucket.with through onDirective.
                        String string = GsonUtil.getGson().toJson(mDirective);
                        for (int i = 0; i < N; i++) {
                            mIVoiceCallback.getBroadcastItem(i).onHandleDirective(string);
                            mIVoiceCallback.getBroadcastItem(i).onDirective(Bucket.with(mDirective));
                        }
                        break;
                    case Constant.MSG_ON_RMS:
                        Log.d(TAG, "on_rms");
                        float rms = (float) msg.obj;
                        Log.d(TAG, "rms: " + rms);
                        for (int i = 0; i < N; i++) {
                            mIVoiceCallback.getBroadcastItem(i).onRmsChanged(rms);
                        }
                        break;
                    case Constant.MSG_TTS_START:
                        Log.d(TAG, "tts_start");
                        String utteranceIdStart = (String) msg.obj;
                        Log.d(TAG, "tts_start utteranceId: " + utteranceIdStart);
                        for (int i = 0; i < N; i++) {
                            mIVoiceCallback.getBroadcastItem(i).onTtsStart(utteranceIdStart);
                        }
                        break;
                    case Constant.MSG_TTS_DONE:
                        Log.d(TAG, "tts_done");
                        String utteranceIdDone = (String) msg.obj;
                        Log.d(TAG, "tts_done utteranceId: " + utteranceIdDone);
                        for (int i = 0; i < N; i++) {
                            mIVoiceCallback.getBroadcastItem(i).onTtsDone(utteranceIdDone);
                        }
                        break;
                    case Constant.MSG_CANCEL_VOICE:
                        Log.d(TAG, "cancel voice");
                        for (int i = 0; i < N; i++) {
                            mIVoiceCallback.getBroadcastItem(i).onVoiceCanceled("cancel by ui");
                        }
                        break;
                    case Constant.MSG_SCREENSHOT:
                        // The screenshot result goes only to the UI messenger, carrying the path
                        // and size in a Bundle; failures are ignored.
                        SysUtils.getScreenShort(VoiceService.this, new StarsFaceCallback.ScreenShotCallback() {
                            @Override
                            public void success(String path, int width, int height) {
                                Log.d(TAG, "success: ");
                                Message message = Message.obtain(null, Constant.MSG_SCREENSHOT);
                                Bundle bundle = new Bundle();
                                bundle.putString("path", path);
                                bundle.putInt("width", width);
                                bundle.putInt("height", height);
                                message.setData(bundle);
                                sendMsgToUi(message);
                            }

                            @Override
                            public void fail(int i, String s) {

                            }
                        });
                        break;
                    case Constant.MSG_SET_ALARM:
                        // Handles the delayed reschedule queued by setTodayAlarm's callbacks, so
                        // the daily chain lives on this thread.
                        setTodayAlarm();
                        break;
                    case Constant.MSG_ON_FINAL_ASR:
                        Log.d(TAG, "on_final");
                        // The final ASR text from sendFinalAst is delivered through
                        // onFinalReconnition.
                        String result1 = String.valueOf(msg.obj);
                        for (int i = 0; i < N; i++) {
                            mIVoiceCallback.getBroadcastItem(i).onFinalReconnition(result1);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mIVoiceCallback.finishBroadcast();
            }
        }
    }

    public void sendGarlelinCmd(String cmd) {
        // Does nothing when the receiver was never created, as happens when onCreate returned
        // early.
        if (garlelinBroadcastReceiver != null) {
            Log.d(TAG, "sendGarlelinCmd: " + cmd);
            garlelinBroadcastReceiver.sendCmd(cmd);
        }
    }

    public void setLocalVad(String enableString) {
        // "1" enables and "0" disables local VAD; other values re-send the current state. The
        // engine is updated only when it exists, but the flag is kept either way.
        try {
            Log.d(TAG, "setLocalVad: enableString " + enableString);
            //1 是开启
            if ("1".equals(enableString)) {
                isVADEnable = true;
            } else if ("0".equals(enableString)) {
                isVADEnable = false;
            }

            //本地VAD开关
            if (mOurex != null) {
                mOurex.handSettingsChanged("setLocalVADEnable", isVADEnable);
                Log.d(TAG, "setLocalVad: isVADEnable " + isVADEnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMultiRequest(String enableString) {
        try {
            Log.d(TAG, "setMultiRequest: enableString " + enableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parseGuideDirective(Directive directive) {
        // While guide voice is "1" or "2", only Guide-namespace TurnonGuide payloads are handled:
        // the result and content go to pipe clients as "turnonGuide", or an empty "turnonGuide" on
        // error. The method then returns, so CustomBotControl directives are skipped in guide
        // mode.
        try {
            if ("1".equals(getGuideVoice()) || "2".equals(getGuideVoice())) {
                try {
                    if ("Guide".equalsIgnoreCase(directive.getNamespace())) {
                        Payload payload = directive.getPayload();
                        if (payload instanceof TurnonGuide) {
                            TurnonGuide turnonGuide = (TurnonGuide) payload;
                            Log.d(TAG, "guide : boot " + turnonGuide.getResult());
                            Log.d(TAG, "guide : content " + turnonGuide.getContent());

                            JsonObject json = new JsonObject();
                            json.addProperty("result", turnonGuide.getResult());
                            json.addProperty("content", turnonGuide.getContent());

                            PipeData data = new PipeData("turnonGuide", json.toString());
                            transferMsg(GsonUtil.getGson().toJson(data));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PipeData data = new PipeData("turnonGuide", "");
                    transferMsg(GsonUtil.getGson().toJson(data));
                }

                return;
            }
            if ("CustomBotControl".equalsIgnoreCase(directive.getNamespace())) {
                // The chat backend's state code decides: 0 speaks the returned text, 1 does
                // nothing, 2 cancels the UI action and opens the chat screen, and any other code
                // speaks a generic error phrase.
                GptCenter.getInstance().sendData(directive.getPayload(), new GptCenterCallBack() {
                    @Override
                    public void state(int code, String str) {
                        Log.d(TAG, "state: " + code + " des " + str);
                        switch (code) {
                            case 0:
                                if (mOurex != null) {
                                    mOurex.speak(str, 0, null, "chatgpt error");
                                }
                                break;
                            case 1:
                                break;
                            case 2:
                                //播放tts时替换为打开人机交互界面
                                Message msg = Message.obtain(null, Constant.MSG_MTC_CANCEL_ACTION);
                                sendMsgToUi(msg);

                                openGptTts(directive.getPayload());
                                break;
                            default:
                                if (mOurex != null) {
                                    mOurex.speak("服务异常，稍后再试", 0, null, "chatgpt default");
                                }
                                break;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gptReportQuery(String query) {
        // Empty queries are ignored. Each query gets a fresh random session id and the
        // "other_chatgpt" scene, overriding what getExpanded put in; a JSONException is rethrown
        // as a RuntimeException to the caller.
        Log.d(TAG, "gptReportQuery: " + query);
        if (!TextUtils.isEmpty(query)) {

            Event event = new Event();
            Header header = new Header("TextInput", "TextInputPayload");
            event.setHeader(header);
            TextInputPayload payload = new TextInputPayload(query);

            JSONObject parameters = getExpanded();

            try {
                parameters.put("nlpSessionId", String.valueOf(UUID.randomUUID()));
                parameters.put("botScene", "other_chatgpt");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            Log.d(TAG, "gptReportQuery: setExpandedParameters " + parameters.toString());
            payload.setExpandedParameters(parameters.toString());
            event.setPayload(payload);

            if (mOurex != null) {
                mOurex.sendEvent(event);
            }
        }
    }

    private void openGptTts(Payload payload) {
        // Needs the module app at or above the version code in the check. The screen is woken
        // first when the AI status or the AOD state is "1"; older versions get a spoken "not
        // supported" instead.
        try {
            String resourcePackage = payload.getResourcePackage();
            if (SysUtils.getAppVersionCode(this, "com.selsarix.aimanager") >= 200042312) {
                if (SysUtils.getAiStatus(this).equals("1") || "1".equalsIgnoreCase(SysUtils.getSystemAodState(this))) {
                    SysUtils.openScreen(this, false);
                }
                ChatGptUtil.startAiManagerChatGptActivity(this, resourcePackage);
            } else {
                //请升级系统
                if (mOurex != null) {
                    mOurex.speak("暂不支持此功能", 0, null, "openchatgpt");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showNewUserGuide() {
        Log.d(TAG, "showNewUserGuide");
        sendMsgToUi(Message.obtain(null, Constant.MSG_SHOW_NEW_USER_GUIDE));
    }

    public void setCustomWakeup(String result) {
        // Codes pair a word with a state: "01" and "00" switch the default word on and off, "11"
        // and "10" the custom word. For example, "10" calls setCustomWordEnable(false); any other
        // code sends a null method name with false.
        Log.d(TAG, "setCustomWakeup: " + result);

        boolean enable = false;
        String method = null;
        if ("01".equals(result)) {//系统唤醒打开
            method = "setDefaultWordEnable";
            enable = true;
        } else if ("00".equals(result)) {//系统唤醒关闭
            method = "setDefaultWordEnable";
            enable = false;
        } else if ("11".equals(result)) {//自定义唤醒打开
            method = "setCustomWordEnable";
            enable = true;
        } else if ("10".equals(result)) {//自定义唤醒关闭
            method = "setCustomWordEnable";
            enable = false;
        }

        if (mOurex != null) {
            mOurex.handSettingsChanged(method, enable);
        }
    }

    public void hideOrUninstallLafite(String pkg) {
        // Skipped on custom OEM builds. If the package exists, version-9 systems uninstall it
        // silently; other systems force-stop it and, when running as the system uid 1000, disable
        // WelcomeActivity. If it is absent, a disabled WelcomeActivity is enabled again.
        Log.d(TAG, "hideOrUninstallLafite: " + pkg);
        //定制版的就不需要去卸载，或者显示隐藏及拉起lafite
        if (!OEMUtils.isCustomOem(this)) {
            try {
                //如果lafite 语音服务存在，则隐藏听见小微服务自己
                if (SysUtils.checkPkgExist(this, pkg)) {
                    Log.d(TAG, "onCreate: exist lafite service");
                    if (SysUtils.getSelsarixSystemVersion(this).startsWith("9")
                            || SysUtils.getTcSystemVersion(this).startsWith("9")) {
                        Log.d(TAG, "onCreate: isCC9 uninstall lafite ");
                        SysUtils.slientUninstall(this, pkg);
                    } else {
                        SysUtils.runShell("am force-stop com.obbetia.lafite.srtnj.speechserver");

                        if (android.os.Process.myUid() == 1000) {
                            getPackageManager().setComponentEnabledSetting(new ComponentName("com.obbetia.angel.voice",
                                            "com.obbetia.angel.voice.home.WelcomeActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP);
                        }
                    }

                } else {
                    PackageManager manager = getPackageManager();
                    int state = manager.getComponentEnabledSetting(new ComponentName("com.obbetia.angel.voice",
                            "com.obbetia.angel.voice.home.WelcomeActivity"));
                    Log.d(TAG, "onCreate: componentEnabledSetting state " + state);
                    if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED == state) {
                        manager.setComponentEnabledSetting(new ComponentName("com.obbetia.angel.voice",
                                        "com.obbetia.angel.voice.home.WelcomeActivity"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void onTrigger() {
        // Simulates a trigger from a mobile device: it stops current speech, sends a
        // LAN_EVENT_TRIGGER source with an empty event to both sides, and interrupts the chat
        // session. Unlike the engine overload, it plays no guide sound.
        Log.d(TAG, "mtc onTrigger: ");
        if (mOurex != null) {
            mOurex.stopSpeaking();
        }

        TriggerInfo source = new TriggerInfo();
        source.setType("LAN_EVENT_TRIGGER");
        source.setName("LanEventTrigger");
        source.setDesc("A trigger from Mobile Device");
        TriggerEvent event = new TriggerEvent();
        mSource = source.getType();
        Message msg = Message.obtain(null, Constant.MSG_ON_TRIGGER);
        Bundle bundle = new Bundle();
        bundle.putSerializable("source", source);
        bundle.putSerializable("event", event);
        msg.setData(bundle);
        sendMsgToUi(msg);

        Message msgTwo = mVoiceOutHandler.obtainMessage(Constant.MSG_ON_TRIGGER);
        Bundle bundleTwo = new Bundle();
        bundleTwo.putSerializable("source", source);
        bundleTwo.putSerializable("event", event);
        msgTwo.setData(bundleTwo);
        sendMsgOut(msgTwo);


        interruptChatGpt();
    }

    public void onPartialResults(String results) {
        // Wraps one string in the same "results_recognition" list shape as engine partial results.
        // For example, "hi" becomes {results_recognition=["hi"]} for both the UI and
        // VoiceOutHandler.
        Log.d(TAG, "mtc part");
        Map<String, Object> map = new HashMap<>();
        map.put("results_recognition", Collections.singletonList(results));
        Message msg = Message.obtain(null, Constant.MSG_ON_PART);
        msg.obj = map;
        sendMsgToUi(msg);

        Message msgTwo = mVoiceOutHandler.obtainMessage(Constant.MSG_ON_PART);
        msgTwo.obj = map;
        sendMsgOut(msgTwo);
    }

    public void startMobileTts(String results) {
        // Speaks the text with the engine's default parameters under the fixed utterance id
        // "mobile_sdk".
        Log.d(TAG, "startMobileTts: " + results);
        if (mOurex != null) {
            mOurex.speak(results, 0, null, "mobile_sdk");
        }
    }

    public void onCancel() {
        // Sends the cancel action to the UI and the out handler, then cancels recognition and
        // stops speech on the engine.
        Log.d(TAG, "mtcsdk onCancel: ");
        sendMsgToUi(Message.obtain(null, Constant.MSG_MTC_CANCEL_ACTION));
        sendMsgOut(mVoiceOutHandler.obtainMessage(Constant.MSG_MTC_CANCEL_ACTION));

        if (mOurex != null) {
            mOurex.cancelRecognition();
            mOurex.stopSpeaking();
        }

    }

    public void onResults(String results) {
        // Treats externally supplied text as a final result: it notifies both sides with the
        // engine's map shape, then sends the text to the engine as a TextInput event with the
        // current user id.
        Log.d(TAG, "Mtsdk onResults" + results);
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("results_recognition", Collections.singletonList(results));


            Message msg = Message.obtain(null, Constant.MSG_ON_RESULT);
            msg.obj = map;
            sendMsgToUi(msg);


            Message msgTwo = mVoiceOutHandler.obtainMessage(Constant.MSG_ON_RESULT);
            msgTwo.obj = map;
            sendMsgOut(msgTwo);

            Event event = new Event();
            Header header = new Header("TextInput", "TextInputPayload");
            event.setHeader(header);
            TextInputPayload payload = new TextInputPayload();
            payload.setQuery(results);
            payload.setUserId(SkyAccountPresenter.get(getApplicationContext()).getUserInfo().getUserId());
            event.setPayload(payload);

            if (mOurex != null) {
                mOurex.sendEvent(event);
            } else {
                Log.e(TAG, "Mtsdk ourex is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void transferMsg(String results) {
        // Queues the string unchanged as MSG_PIPE_CALLBACK, so callers must pass JSON already
        // built, usually a serialised PipeData.
        Log.d(TAG, "transferMsg: " + results);
        if (mVoicePipeHandler != null) {
            Message msg = mVoicePipeHandler.obtainMessage();
            msg.what = Constant.MSG_PIPE_CALLBACK;
            msg.obj = results;
            mVoicePipeHandler.sendMessage(msg);
        }
    }

    public void onRmsChanged(String results) {
        // The string is parsed once per message. For example, "12.5" becomes 12.5f; non-numeric
        // input throws before anything is sent.
        Log.d(TAG, "Mtsdk onRmsChanged");
        Message msg = Message.obtain(null, Constant.MSG_ON_RMS);
        msg.obj = Float.valueOf(results);
        sendMsgToUi(msg);

        Message msgTwo = mVoiceOutHandler.obtainMessage(Constant.MSG_ON_RMS);
        msgTwo.obj = Float.valueOf(results);
        sendMsgOut(msgTwo);
    }

    public void onError(String error) {
        // For example, "7" puts 7 into arg1 of both messages. Through pipeLineHandler, a
        // non-numeric value throws, and the call returns "default" without notifying anyone.
        Log.d(TAG, "Mtsdk error: " + error);
        Message msg = Message.obtain(null, Constant.MSG_ON_ERROR);
        msg.arg1 = Integer.valueOf(error);
        sendMsgToUi(msg);

        Message msgTwo = mVoiceOutHandler.obtainMessage(Constant.MSG_ON_ERROR);
        msgTwo.arg1 = Integer.valueOf(error);
        sendMsgOut(msgTwo);
    }

    private void interruptChatGpt() {
        GptCenter.getInstance().interruptChatGpt();
    }

    private void initOurex() {
        // Returns without creating an engine when SysUtils.getDeviceCibnAuth is "1", leaving
        // mOurex null and initState 0. Otherwise it builds the initial values and request hooks,
        // creates the engine, attaches this service's listeners, and starts the auth-init polling.
        try {
            if ("1".equalsIgnoreCase(SysUtils.getDeviceCibnAuth(this))) {
                Log.d(TAG, "third.get.deviceauth.fail=1,cibn fail");
                return;
            }
            initState = 0;
            ISolutionProvider provider = VoiceUtils.resolvedSolutionProvider(this);
            HashMap<String, Object> customValues = new HashMap<>();
            // Initial engine values: the audio stream type, short-press key support, a default
            // wake word list, the login id (empty when logged out), the voice id unless a test
            // property is set, and the device model and type.
            customValues.put("KEY_SET_TTS_STREAM_TYPE", SysUtils.getAudioTrackStreamType(this));
            customValues.put("SHORT_PRESS_VOICE_KEY_ENABLE", true);

            String infoCID = SkyAccountPresenter.get(this).getUserInfo().getUserId();

            ArrayList<String> words = new ArrayList<>();
            words.add("小维小维");
            customValues.put("WAKEUP_WORDS", words);

            Log.d(TAG, "initOurex: userId  " + infoCID);
            if (!TextUtils.isEmpty(infoCID)) {
                customValues.put("SET_LOGIN_ID", infoCID);
            } else {
                customValues.put("SET_LOGIN_ID", "");
            }

            if (!SysUtils.getTestPropActiveId(getApplicationContext())) {
                customValues.put("SELSARIX_XIAOWEI_ID", VoiceIdGet.getVoiceId(getApplicationContext()));
            }

            customValues.put("MODEL", SysUtils.getSkyModel(getApplicationContext()));
            customValues.put("TYPE", SysUtils.getSkyType(getApplicationContext()));

            // The engine calls these hooks when building its requests, so each one reads live
            // state at request time rather than at init.
            IParametersRequest parametersRequest = new IParametersRequest() {
                @Override
                public String getParameters() {
                    // Starts from the stored header JSON and replaces each present customkey1,
                    // customkey2 and customkey3 marker with the active id, MAC and barcode. It
                    // then adds live AI status, user id, sfmode and the pending trigger info; on
                    // any exception the partly built headers are still returned.
                    HttpHeaders httpHeaders = new HttpHeaders();
                    try {
                        httpHeaders = GsonUtil.getGson().fromJson(SkySpUtils.getWholeHeaders(), HttpHeaders.class);
                        if (httpHeaders == null) {
                            httpHeaders = new HttpHeaders();
                        }
                        if (!TextUtils.isEmpty(httpHeaders.get("customkey1"))) {
                            httpHeaders.put("activeId", VoiceIdGet.getVoiceId(VoiceService.this));
                            httpHeaders.remove("customkey1");
                        }
                        if (!TextUtils.isEmpty(httpHeaders.get("customkey2"))) {
                            httpHeaders.put("mac", TextUtils.isEmpty(mMac) ? SysUtils.getDeviceMacAddress(VoiceService.this) : mMac);
                            httpHeaders.remove("customkey2");
                        }
                        if (!TextUtils.isEmpty(httpHeaders.get("customkey3"))) {
                            httpHeaders.put("barcode", TextUtils.isEmpty(mBarcode) ? SysUtils.getBarCode(VoiceService.this) : mBarcode);
                            httpHeaders.remove("customkey3");
                        }
                        httpHeaders.put("aiState", SysUtils.getAiStatus(getApplicationContext()));
                        httpHeaders.put("userId", SkyAccountPresenter.get(getApplicationContext()).getUserInfo().getUserId());

                        httpHeaders.put("triggerInfo", info);
                        httpHeaders.put("sfmode", SysUtils.getSfMode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared after every call, so a trigger description is sent with exactly one
                    // request.
                    info = "";

                    Log.d(TAG, "getParameters: " + httpHeaders.toJSONString());
                    return httpHeaders.toJSONString();
                }

                @Override
                public String getNLPUrl() {
                    // Resolves the configured host for the first entry in hostkeys through
                    // SysUtils.getDomainHost.
                    String url = SysUtils.getDomainHost("member.selsarix.com");
                    Log.d(TAG, "getNLPUrl: " + url);
                    return url;
                }

                @Override
                public String getClientId() {
                    // Rotating TVs and hotel builds get their own client id; every other device
                    // returns null.
                    if (SysUtils.isRotateTV(getApplicationContext())) {
                        return "YOUR_ROTATE_TV_CLIENT_ID";
                    }
                    if ("1".equals(SysUtils.getHotelBuildin(VoiceService.this))) {
                        return "YOUR_HOTEL_CLIENT_ID";
                    }
                    return null;
                }

                @Override
                public String getExpandedParameters() {
                    // Returns null when getExpanded failed to build its JSON, otherwise the JSON
                    // text.
                    JSONObject parameters = getExpanded();
                    if (parameters != null) {
                        return parameters.toString();
                    }
                    return null;
                }

                @Override
                public HashMap<String, String> getCCRequestHeader() {
                    // Returns the headers installed in ChangeUrlIntercept, which
                    // authenticationHost fills in; an empty map is returned when there are none.
                    HttpHeaders headers = ChangeUrlIntercept.getHeaders();

                    if (headers != null)
                        return headers.headersMap;

                    return new HashMap<>();
                }
            };

            mOurex = Ourex.withSolution(provider.getSolution(
                    new InitialValues(customValues),
                    null,
                    new MySetupSdkComplete(),
                    new MyTtsPositionInfoListener(),
                    new MySystemCheck(), parametersRequest));

            // Hands the new engine to a helper that already exists, for the case where
            // initComplete built it around a null engine.
            if (voiceServiceAssist != null) {
                voiceServiceAssist.setOurex(mOurex);
            }

            if (voiceServiceAssist != null) {
                voiceServiceAssist.setOurex(mOurex);
            }

            mOurex.setDirectiveHandler(this);
            mOurex.setTriggerListener(this);
            mOurex.setRecognitionListener(this);
            mOurex.setOnUtteranceProgressListener(new MyTtsProgressListener());

            //获取cid
            if (TextUtils.isEmpty(infoCID)) {
                // The user id is read again when it was empty at start, because login may have
                // finished while the engine was being created.
                infoCID = SkyAccountPresenter.get(this).getUserInfo().getUserId();
                Log.d(TAG, "userId  " + infoCID);
                if (!TextUtils.isEmpty(infoCID)) {
                    mOurex.handSettingsChanged("setLoginId", infoCID);
                } else {
                    mOurex.handSettingsChanged("setLoginId", "");
                }
            }

            // Starts the polling that runs ourexAndAuthInitOk once hostAuth is set.
            mVoiceServiceInitHandler.sendEmptyMessage(OUREX_AUTH_INIT_MSG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same TTS start and done messages as onDialogStateChanged, keyed by utteranceId, to
     * both the UI and the voice callbacks.
     */
    class MyTtsProgressListener extends UtteranceProgressListener {

        @Override
        public void onStart(String utteranceId) {
            Log.d(TAG, "MyTtsProgressListener onStart utteranceId: " + utteranceId);

            Message msg = Message.obtain(null, Constant.MSG_TTS_START);
            msg.obj = utteranceId;
            sendMsgToUi(msg);


            Message msgTwo = mVoiceOutHandler.obtainMessage(Constant.MSG_TTS_START);
            msgTwo.obj = utteranceId;
            sendMsgOut(msgTwo);
        }

        @Override
        public void onDone(String utteranceId) {
            Log.d(TAG, "MyTtsProgressListener onDone utteranceId: " + utteranceId);

            Message msg = Message.obtain(null, Constant.MSG_TTS_DONE);
            msg.obj = utteranceId;
            sendMsgToUi(msg);


            Message msgTwo = mVoiceOutHandler.obtainMessage(Constant.MSG_TTS_DONE);
            msgTwo.obj = utteranceId;
            sendMsgOut(msgTwo);
        }
    }

    @Override
    public void onConnect() {
        Log.d(TAG, "NetonConnect: ");
        long now = System.currentTimeMillis();
        if ((now - lastTm) < 1000) {
            Log.d(TAG, "NetonConnect: Time is too short ");
            return;
        }
        lastTm = now;
        networkConnectedSucceed();
    }

    @Override
    public void onLost() {
        Log.d(TAG, "NetonLost: ");
        GptCenter.getInstance().onError(1201);
    }

    private void networkConnectedSucceed() {
        // Each accepted reconnect repeats host authentication and sets today's alarm again unless
        // AlarmHelpPresenter says today's alarm is already set.
        try {
            authenticationHost(getApplicationContext());
            if (!AlarmHelpPresenter.getInstance(this).isTodaySet) {
                Log.d(TAG, "resetTodayAlarm: set alarm");
                setTodayAlarm();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initNet() {
        // The broadcast receiver and, on Lollipop and later, the network callback are both built
        // with this INetCallback; onConnect's one-second window collapses connects reported close
        // together.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        networkChangeReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkChangeReceiver, filter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            networkCallback = new NetworkCallbackImpl(this);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            NetworkRequest request = builder.build();
            connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                connMgr.registerNetworkCallback(request, networkCallback);
            }

        }
    }

    //rpc需要
    public void autHost() {
        // Public entry to authenticationHost; it repeats the same reports and guide and agreement
        // steps each time it runs.
        Log.d(TAG, "autHost: ");
        authenticationHost(getApplicationContext());
    }

    /**
     * Time of the last accepted onConnect, in milliseconds; 0 lets the first connect through.
     */
    long lastTm = 0;

    /**
     * Accumulates whitelisted host entries across authenticationHost runs and is saved to storage
     * as JSON after each config load.
     */
    Map<String, List<String>> hosts = new HashMap<>();


    /**
     * Set by the background license task in authenticationHost and sent as "license" by
     * getExpanded; null until that task finishes.
     */
    String lastcLicense;

    /**
     * Supplies the common header map for this package to every ServerApiV2 call made from this
     * class.
     */
    private HostAddrLoaderManager.HeaderLoader headerLoader = () -> CommonHeader.getInstance().getCommonHeaderMap(getApplicationContext(), getPackageName());

    /**
     * Builds the extended request JSON: IoT info, guide voice, AI-manager states, top package,
     * video source, license, scene info when controlled, the performance switch and the chat
     * session. Any exception returns null instead of a partial object.
     */
    @Nullable
    private JSONObject getExpanded() {
        JSONObject parameters = new JSONObject();
        try {
            JSONObject iot_params = new JSONObject();
            String evalue = VoiceIotReport.getRegistInfo(this);
            Log.d(TAG, "evalue: " + evalue);
            iot_params.put("iot_builtin", SysUtils.getIotBuildin(this));
            if (!TextUtils.isEmpty(evalue)) {
                iot_params.put("iot_info", new JSONObject(evalue));
            }

            parameters.put("iot_params", iot_params);


            parameters.put("voice_guide", getGuideVoice());


            parameters.put("aiManagerState", aiManagerState);
            parameters.put("aiManagerGptState", aiManagerGptState);

            //增加顶层包名
            parameters.put("packageName", SysUtils.getTopActivityPackageName(getApplicationContext()));
            //增加视频来源
            parameters.put("videoSource", SysUtils.getMovieSource(getApplicationContext()));

            //增加授权证书
            parameters.put("license", lastcLicense);

            // Scene info is added only with a token holder on top and current scenes present, and
            // then only when the scene switch is 1 or one of the two video search screens is in
            // front.
            if (AsrInterruptEngine.getInstance(this).hasScenesInfo() && inCommonControled()) {
                CustomInfos customInfos = AsrInterruptEngine.getInstance(this).getCurrentScenesInfos();
                if (customInfos != null) {
                    if (1 == SkyLafiteCacheUtils.getVoiceSceneSwitch(this) || SysUtils.isForeground(this, VideoClassificationActivityV2.class.getName())
                            || SysUtils.isForeground(this, VideoSearchActivity.class.getName())) {
                        parameters.put("scenes_info", GsonUtil.getGson().toJson(customInfos));
                    }
                }
            }

            // The fluence switch is included only when the product performance property is "1",
            // the same property setFluencePerformance checks.
            if (TextUtils.equals("1", SystemPropertiesProxy.get(this, "persist.voice.product.performance"))) {
                parameters.put("fluenceSwitch", SkySpUtils.getSwitchFluenceMode() ? "1" : "0");
            }

            // On the chat page the session id is created once and reused by later requests under
            // the "chatgpt" scene; off the chat page both values are cleared, so returning to it
            // starts a new session.
            if (SysUtils.isChatGptPage(this)) {
                if (TextUtils.isEmpty(nlpSessionId)) {
                    //用完nlpSessionId后再clear掉
                    nlpSessionId = String.valueOf(UUID.randomUUID());
                }
                botScene = "chatgpt";
            } else {
                nlpSessionId = "";
                botScene = "";
            }
            parameters.put("nlpSessionId", nlpSessionId);
            parameters.put("botScene", botScene);


            String evl = parameters.toString();
            Log.d(TAG, "parameters: " + evl);
        } catch (Exception e) {
            e.printStackTrace();
            parameters = null;
        }

        return parameters;
    }

    public void setFluencePerformance(Context context) {
        // When the product performance property is "1", full duplex, hot words, mirroring, smart
        // response, voice scenes and screenshots are all turned off in the engine or storage;
        // otherwise nothing changes.
        try {
            if (TextUtils.equals("1", SystemPropertiesProxy.get(this, "persist.voice.product.performance"))) {
                setFullDuplexEnable("0");
                SkyLafiteCacheUtils.setFullDuplexSwitch(context, 0);
                setHotWordsEnable("0");
                setMirEnabled("0");
                SkyLafiteCacheUtils.setSmartResponseSwitch(context, 0);
                SkyLafiteCacheUtils.setVoiceSceneSwitch(this, 0);
                SkySpUtils.setScreenshot(false);
                Log.d(TAG, "setFluencePerformance");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void isGuideVoice(String isGuieVoice) {
        // Stores the raw flag only; getGuideVoice and MySystemCheck decide what it means based on
        // which page is in front.
        Log.d(TAG, "isGuieVoice: " + isGuieVoice);
        isGuideVoice = isGuieVoice;
    }

    public void reportData(String data) {
        // Passes the JSON string to VoiceDataReport.parseDataForJson without checking it.
        Log.d(TAG, "reportData: " + data);
        VoiceDataReport.parseDataForJson(getApplicationContext(), data);
    }

    public String getGuideVoice() {
        // "-1" unless the guide app or HomeGuideActivity is in front; when one is, the stored flag
        // is returned if it is "1" or "2", otherwise "0". For example, flag "2" with neither page
        // in front gives "-1".
        String reuslt = "0";
        if (SysUtils.isForegroundApp(VoiceService.this, "com.selsarix.guide") || SysUtils.isForeground(VoiceService.this, HomeGuideActivity.class.getName())) {
            if ("1".equals(isGuideVoice)) {
                reuslt = "1";
            } else if ("2".equals(isGuideVoice)) {
                reuslt = "2";
            } else {
                reuslt = "0";
            }
            Log.d(TAG, "getGuideVoice: " + reuslt);
        } else {
            reuslt = "-1";
        }

        return reuslt;
    }

    public void resetGptSessionId() {
        // Clears only the session id; getExpanded makes a new one on the next chat-page request.
        Log.d(TAG, "resetGptSessionId: ");
        nlpSessionId = "";
    }
}

/*
 * Runs as a long-lived Android service (foreground on Android O and later) that relays
 * voice-assistant events, Bluetooth music status, alarms, network state and factory display
 * commands to a separate At device through a trpc Client. Events arrive through
 * VoiceServiceManager callbacks, two broadcast receivers and the activity-stack listener, and each
 * becomes a key/value string pair for sendMsgToAtDev, which posts it only while the client reports
 * it is connecting. A main-thread Handler drives the reconnect loop and the retrying DNS and info
 * queries. A single-thread executor runs connection attempts and Bluetooth music pushes in
 * submission order. Every other stack callback also sends a heartbeat JSON snapshot of device
 * state.
 */
package com.obbetia.angel.voice.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadata;
import android.media.session.PlaybackState;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.angel.voice.Manifest;
import com.obbetia.angel.voice.alarmclock.AlarmClock;
import com.obbetia.angel.voice.api.VoiceBindCallback;
import com.obbetia.angel.voice.api.VoiceCallback;
import com.obbetia.angel.voice.api.VoicePipeCallback;
import com.obbetia.angel.voice.api.VoiceServiceManager;
import com.obbetia.angel.voice.constant.Constant;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.SysSdkUtils;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.TopActivityInfo;
import com.obbetia.angel.voice.utils.music.SongData;
import com.obbetia.angel.voice.utils.stack.SkyStackHandler;
import com.obbetia.angel.voice.utils.stack.SkyStackListenerManager;
import com.obbetia.trpc.client.Client;
import com.obbetia.trpc.setting.data.ITransferAtDataImpl;
import com.obbetia.trpc.setting.data.OkHttp3Utils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class SecScreenService extends Service implements VoiceBindCallback, VoicePipeCallback,
        VoiceCallback, SkyStackListenerManager.StackListenerManager {

    private static final String TAG = "SecScreenService";
    /**
     * BASE_ACTION doubles as the foreground notification id; the other codes are offsets from it
     * (2 through 7) used as Message.what values, and mHandler acts only on CONNECT_ACTION,
     * SET_DNS_ACTION, GET_INFO_ACTION and MSG_SEND_SCENSE_TO_AT, sending every other code to its
     * default branch.
     */
    private static final int BASE_ACTION = 0x01;
    private static final int CONNECT_ACTION = BASE_ACTION + 1;
    private static final int SET_DNS_ACTION = BASE_ACTION + 2;
    private static final int GET_INFO_ACTION = BASE_ACTION + 3;
    private static final int SEND_IOT_MSG_ACTION = BASE_ACTION + 4;
    public static final int GET_IOT_RST_ACTION = BASE_ACTION + 5;
    public static final int MSG_SEND_SCENSE_TO_AT = BASE_ACTION + 6;

    /**
     * Broadcast actions from the A2DP sink and AVRCP controller profiles; registerBtMediaReceiver
     * registers all five, and every one of them goes to the same handler, which reads whichever of
     * the extras below the intent carries.
     */
    public static final String ACTION_CONNECTION_STATE_CHANGED
            = "android.bluetooth.a2dp-sink.profile.action.CONNECTION_STATE_CHANGED";
    public static final String ACTION_AUDIO_CONFIG_CHANGED
            = "android.bluetooth.a2dp-sink.profile.action.AUDIO_CONFIG_CHANGED";

    public static final String ACTION_PLAYING_STATE_CHANGED
            = "android.bluetooth.a2dp-sink.profile.action.PLAYING_STATE_CHANGED";
    public static final String ACTION_TRACK_EVENT
            = "android.bluetooth.avrcp-controller.profile.action.TRACK_EVENT";
    public static final String ACTION_PLAYER_SETTING
            = "android.bluetooth.avrcp-controller.profile.action.PLAYER_SETTING";

    /**
     * Keys under which those broadcasts carry a MediaMetadata (track info) and a PlaybackState
     * (position, speed, state); BluetoothMediaReceiver reads only these two.
     */
    public static final String EXTRA_METADATA
            = "android.bluetooth.avrcp-controller.profile.extra.METADATA";
    public static final String EXTRA_PLAYBACK
            = "android.bluetooth.avrcp-controller.profile.extra.PLAYBACK";
    public static final String EXTRA_PLAYER_SETTING
            = "android.bluetooth.avrcp-controller.profile.extra.PLAYER_SETTING";
    public static final String EXTRA_AUDIO_CONFIG
            = "android.bluetooth.a2dp-sink.profile.extra.AUDIO_CONFIG";
    /**
     * This service registers itself as the bind, pipe and voice callback of this manager, and the
     * heartbeat reads the mic switch through it.
     */
    private VoiceServiceManager mVoice;
    private Client mTrpcClient;
    private SkyStackListenerManager skyStackListenerManager;
    /**
     * Track length in milliseconds from the latest metadata broadcast; it is also the upper bound
     * used to reset an out-of-range position.
     */
    private long duration;
    /**
     * Estimated playback position in milliseconds, recomputed on each playback broadcast and
     * copied into songData.
     */
    private long position;
    /**
     * Created lazily by updateMusicDescription and reused across broadcasts, so any field a
     * broadcast does not touch keeps its previous value.
     */
    private SongData songData; // 当前的bluetooth数据
    private BluetoothMediaReceiver bluetoothMediaReceiver;
    private AlertReceiver alertReceiver;

    private long changeSongPlayingStart;//切歌时记录开始时间
    /**
     * Holds the raw position reported by the device, not the estimated one, so the next report can
     * be compared with it.
     */
    private long lastPostion;//上一次当前播放时间
    private String lastName;//上一首的歌名
    private String lastArtist;//上一首的歌手
    private SysSdkUtils sysSdkUtils;

    /**
     * Counts isStackTop calls and is reset to 0 each time it reaches 2, so a heartbeat goes out on
     * every second call.
     */
    private int num = 0;
    /**
     * Stays false until a metadata broadcast carries a non-empty artist or title and is never
     * reset; until then playback broadcasts do not update position or playing state.
     */
    private boolean isHaseMusicDiscription = false;
    /**
     * Shared by connect() and the Bluetooth music pushes, so connection attempts and music sends
     * run one at a time in the order they were submitted; it is shut down in onDestroy.
     */
    private ExecutorService mSingleThreadExecutor;
    /**
     * Set when metadata changes the song name or artist, and cleared once the device, while
     * playing, reports a raw position different from its previous report.
     */
    private boolean isChangeSong = false;
    private SkyStackHandler stackHandler;

    /**
     * Created during service construction with the no-arg constructor, so messages run on the main
     * thread. The DNS and info branches call getMsgFromAtDev on this thread and use its reply
     * directly.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CONNECT_ACTION:
                    Log.d(TAG, "CONNECT_ACTION");
                    // connect() only queues a task; while the client is not connecting, that task
                    // reschedules this same message 5000 ms later.
                    connect();
                    break;
                case SET_DNS_ACTION:
                    try {
                        Log.d(TAG, "SET_DNS_ACTION");
                        String dns = SysUtils.getDns(SecScreenService.this);
                        // The DNS value is pushed and an "OK" reply (any case) is expected. Any
                        // other reply, including the empty string returned when the client is
                        // missing or disconnected, schedules another attempt in 3000 ms, and the
                        // removal first keeps at most one retry pending.
                        String msgFromAtDev = getMsgFromAtDev(SecScreenService.this, "q80_dns", dns);
                        if ("OK".equalsIgnoreCase(msgFromAtDev)) {
                            Log.d(TAG, "338 dns set success");
                        } else {
                            Log.d(TAG, "338 dns set fail");
                            removeMessages(SET_DNS_ACTION);
                            sendEmptyMessageDelayed(SET_DNS_ACTION, 3000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GET_INFO_ACTION:
                    try {
                        Log.d(TAG, "GET_INFO_ACTION");
                        // An empty reply covers every failure case of getMsgFromAtDev, so the
                        // query repeats every 3000 ms until a non-empty info string arrives and is
                        // stored through SysUtils.setAtProp.
                        String at_info = getMsgFromAtDev(SecScreenService.this, "338_at_info", "");
                        Log.d(TAG, "at_info: " + at_info);
                        if (TextUtils.isEmpty(at_info)) {
                            removeMessages(GET_INFO_ACTION);
                            sendEmptyMessageDelayed(GET_INFO_ACTION, 3000);
                        } else {
                            SysUtils.setAtProp(at_info);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_SEND_SCENSE_TO_AT:
                    try {
                        // Senders put the scene key under "key" and its value under "value"; a
                        // missing value becomes an empty string, while a missing key is passed on
                        // as null.
                        Bundle bundle = msg.getData();
                        String scense = bundle.getString("key");
                        String value = bundle.getString("value", "");
                        sendMsgToAtDev(SecScreenService.this, scense, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service is used only in started form.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // startForeground needs a non-zero notification id, and BASE_ACTION is 1.
            startForeground(BASE_ACTION, SysUtils.getDefaultNofitiction(this));
        }
        // The client and executor are created before the first CONNECT_ACTION is queued below,
        // because connect() and sendMsgToAtDev both use them.
        mTrpcClient = new Client();
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        mVoice = new VoiceServiceManager(this);
        mVoice.setBindCallback(this);
        mVoice.setVoicePipeCallback(this);
        mVoice.setVoiceCallback(this);
        mVoice.bind();

        // 启动时先连接
        mHandler.removeMessages(CONNECT_ACTION);
        // Together with the removal just above, this leaves exactly one CONNECT_ACTION queued, and
        // it runs on the next pass of the main looper.
        mHandler.sendEmptyMessage(CONNECT_ACTION);

        // The info query first runs after 10 s and the DNS push after 12 s, after the connection
        // loop has started; from then on each retries on its own every 3 s until it succeeds.
        mHandler.sendEmptyMessageDelayed(GET_INFO_ACTION, 10000);
        mHandler.sendEmptyMessageDelayed(SET_DNS_ACTION, 12000);
        // sysSdkUtils and stackHandler are built before initStackListen because isStackTop uses
        // stackHandler directly and uses sysSdkUtils through the heartbeat.
        sysSdkUtils = new SysSdkUtils();
        stackHandler = new SkyStackHandler(this, mHandler);
        initStackListen();
        registerBtMediaReceiver();
        registerAlarmReceiver();
    }

    /**
     * One receiver covers alarms, connectivity changes and several At display and factory
     * commands; the permission argument limits delivery to senders holding
     * Manifest.permission.BROADCAST.
     */
    private void registerAlarmReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ALARM_RECEIVE_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Constant.SKY_SELSARIX_AT_SECONDARY_SCREEN_SHOW);
        intentFilter.addAction(Constant.SKY_SELSARIX_AT_VERSION_UPDATE);
        intentFilter.addAction(Constant.SKY_SELSARIX_AT_SECOND_SCREEN_WHITEBALANCE);
        intentFilter.addAction(Constant.SKY_SELSARIX_AT_SECOND_SCREEN_TESTPATTERN);
        intentFilter.addAction(Constant.SKY_SELSARIX_AT_SECOND_SCREEN_AGINGMODE);
        alertReceiver = new AlertReceiver();
        registerReceiver(alertReceiver, intentFilter, Manifest.permission.BROADCAST, null);
        Log.d(TAG, "registerAlarmReceiver: ");
    }

    /**
     * Maps each registered action to one message for the At device, except connectivity changes,
     * which go out through ITransferAtDataImpl. Actions are compared case-insensitively, and any
     * exception is caught and logged.
     */
    class AlertReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                Log.d(TAG, "onReceive: action " + action);
                if (Constant.ALARM_RECEIVE_ACTION.equalsIgnoreCase(action)) {
                    String content = intent.getStringExtra("msg");
                    String time = intent.getStringExtra("time");
                    String type = intent.getStringExtra("type");
                    Log.d(TAG, "onReceive: type  " + type + "  time " + time + " content " + content);
                    // The time, content and type extras are copied into an AlarmClock and sent as
                    // Gson JSON under "alert"; a missing extra leaves that field null in the
                    // object.
                    AlarmClock alarmClock = new AlarmClock();
                    alarmClock.setTime(time);
                    alarmClock.setContent(content);
                    alarmClock.setType(type);
                    sendMsgToAtDev(SecScreenService.this, "alert", GsonUtil.getGson().toJson(alarmClock));
                } else if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action)) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    // The device counts as connected only when an active network exists and is
                    // both available and connected; no active network means "0" is sent.
                    if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                        Log.d(TAG, "network is connected!");
                        sendNetworkStatus("1");
                    } else {
                        Log.d(TAG, "network is disconnected!");
                        sendNetworkStatus("0");
                    }
                } else if (Constant.SKY_SELSARIX_AT_SECONDARY_SCREEN_SHOW.equalsIgnoreCase(action)) {
                    Log.d(TAG, "338 at infoactivity show");
                    // This branch reads IFSHOW from the extras bundle, so an intent with no extras
                    // throws and is caught below; the later branches use getStringExtra, which
                    // gives null instead.
                    String IFSHOW = intent.getExtras().getString("IFSHOW");
                    sendMsgToAtDev(SecScreenService.this, "338_showat_info", IFSHOW);
                } else if (Constant.SKY_SELSARIX_AT_VERSION_UPDATE.equalsIgnoreCase(action)) {
                    Log.d(TAG, "338 at sys update");
                    sendMsgToAtDev(SecScreenService.this, "338_update_sys", "");
                } else if (Constant.SKY_SELSARIX_AT_SECOND_SCREEN_WHITEBALANCE.equalsIgnoreCase(action)) {
                    Log.d(TAG, "338 at whitebalance");
                    String IFSHOW = intent.getStringExtra("IFSHOW");
                    sendMsgToAtDev(SecScreenService.this, "338_show_whitebalance", IFSHOW);
                } else if (Constant.SKY_SELSARIX_AT_SECOND_SCREEN_TESTPATTERN.equalsIgnoreCase(action)) {
                    String key = "";
                    String value = "";
                    Log.d(TAG, "get com.selsarix.factory.TESTPATTERN");
                    // Only the first extra found, checked in this fixed order, is forwarded, with
                    // the extra's name as the key. If none is present, the key and value stay
                    // empty strings and are still sent.
                    if (intent.hasExtra("80WHITE_PATTERN")) {
                        value = intent.getStringExtra("80WHITE_PATTERN");
                        key = "80WHITE_PATTERN";
                    } else if (intent.hasExtra("100WHITE_PATTERN")) {
                        value = intent.getStringExtra("100WHITE_PATTERN");
                        key = "100WHITE_PATTERN";
                    } else if (intent.hasExtra("50GREY_PATTERN")) {
                        value = intent.getStringExtra("50GREY_PATTERN");
                        key = "50GREY_PATTERN";
                    } else if (intent.hasExtra("CHECKERBOARD")) {
                        value = intent.getStringExtra("CHECKERBOARD");
                        key = "CHECKERBOARD";
                    }
                    Log.d(TAG, "key: " + key + " value: " + value);
                    sendMsgToAtDev(SecScreenService.this, key, value);
                } else if (Constant.SKY_SELSARIX_AT_SECOND_SCREEN_AGINGMODE.equalsIgnoreCase(action)) {
                    Log.d(TAG, "get com.selsarix.factory.AGINGMODE");
                    String IFSHOW = intent.getStringExtra("IFSHOW");
                    sendMsgToAtDev(SecScreenService.this, "AGINGMODE", IFSHOW);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No permission is given here, unlike the alarm receiver, so any sender of these five actions
     * reaches BluetoothMediaReceiver.
     */
    private void registerBtMediaReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(ACTION_AUDIO_CONFIG_CHANGED);
        intentFilter.addAction(ACTION_PLAYING_STATE_CHANGED);
        intentFilter.addAction(ACTION_TRACK_EVENT);
        intentFilter.addAction(ACTION_PLAYER_SETTING);
        bluetoothMediaReceiver = new BluetoothMediaReceiver();
        registerReceiver(bluetoothMediaReceiver, intentFilter);
        Log.d(TAG, "regist bluetoothMediaReceiver");
    }

    /**
     * Every action takes the same path: read the metadata and playback extras (either may be
     * null), fold them into songData, then push songData as JSON unless it still holds no
     * information.
     */
    class BluetoothMediaReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.d(TAG, "BluetoothMediaReceiver action: " + intent.getAction());
                Log.d(TAG, "BluetoothMediaReceiver onReceive");
                MediaMetadata mediaMetadata = intent.getParcelableExtra(EXTRA_METADATA);
                Log.d(TAG, "BluetoothMediaReceiver mediaMetadata: " + mediaMetadata);
                PlaybackState playbackState = intent.getParcelableExtra(EXTRA_PLAYBACK);
                Log.d(TAG, "BluetoothMediaReceiver playbackState: " + playbackState);
                updateMusicDescription(mediaMetadata, playbackState);
                // All four fields zero or empty means no usable track has been seen yet, so
                // nothing is sent.
                if (songData.getCurrentTime() == 0 && songData.getDuringTime() == 0
                        && TextUtils.isEmpty(songData.getSongName()) && TextUtils.isEmpty(songData.getArtist())) {
                    // 音乐信息存在异常
                } else { // 音乐信息正常，推送数据
                    // The JSON string is built on the receiver thread, so later changes to
                    // songData cannot alter this message; only the trpc send runs on the executor,
                    // after any connect task already queued there.
                    final String musicJson = GsonUtil.getGson().toJson(songData);
                    mSingleThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "BluetoothMediaReceiver run sendMsgToAtDev");
                            sendMsgToAtDev(SecScreenService.this, "music", musicJson);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Merges one broadcast into songData: the playback part sets position and playing state, and
     * the metadata part sets name, artist and duration and flags a song change. The position is
     * the device report plus elapsed time times speed. Right after a song change, while the device
     * keeps repeating its old raw position, the position is instead the wall-clock time since
     * playback of the new song was first seen.
     */
    public void updateMusicDescription(android.media.MediaMetadata metadata, PlaybackState playbackState) {

        // MediaMetadata and PlaybackState are available only from Lollipop on, so on earlier
        // versions the method returns before creating or changing songData.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (songData == null) {
            songData = new SongData();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");

        String name = "";
        String artist = "";
        if (playbackState != null) {
            // Playback reports are ignored until metadata has supplied a description, so no
            // position is published for an unidentified track.
            if(isHaseMusicDiscription){
                Log.d(TAG,playbackState.toString());
                int state = playbackState.getState();
                long statePosition = playbackState.getPosition();
                position = statePosition;
                // While a song change is active, a raw position equal to the previous raw report
                // means the device has not refreshed yet, so the position is the time since the
                // first playing report after the change. For example, a first sighting 3500 ms ago
                // gives 3500. A different raw report ends the change phase.
                if (isChangeSong&& state==PlaybackState.STATE_PLAYING) {
                    if (changeSongPlayingStart == 0) {
                        changeSongPlayingStart = System.currentTimeMillis();
                    }
                    if(lastPostion==statePosition){
                        position = System.currentTimeMillis()-changeSongPlayingStart;
                    }else {
                        isChangeSong = false;
                        changeSongPlayingStart = 0;
                        // The report's position is advanced by the time since its last update,
                        // scaled by playback speed: 30000 ms reported 2000 ms ago at speed 1.0
                        // gives 32000. A position of exactly 0 stays 0.
                        long timeDiff =  (SystemClock.elapsedRealtime() - playbackState.getLastPositionUpdateTime());
                        if (position != 0) {
                            position += (int) timeDiff * playbackState.getPlaybackSpeed();
                        }
                    }
                }else {
                    // Outside a song change, a reported position that is negative or beyond the
                    // known duration is reset to 0, which also skips the extrapolation below.
                    if (position > duration || position < 0) {
                        position = 0;
                    }
                    long timeDiff =  (SystemClock.elapsedRealtime() - playbackState.getLastPositionUpdateTime());
                    if (position != 0) {
                        position += (int) timeDiff * playbackState.getPlaybackSpeed();
                    }
                }
                // 记录设备上报的原始播放位置，用于判断切歌后位置是否更新
                lastPostion = statePosition;
                // The duration here is still the one from the previous metadata broadcast. States
                // other than playing, paused or stopped, such as buffering, leave the playing flag
                // unchanged.
                songData.setCurrentTime(position);
                songData.setDuringTime(duration);
                if (state == PlaybackState.STATE_PLAYING) {
                    Log.d(TAG, "Playing");
                    songData.setPlaying(true);
                } else if (state == PlaybackState.STATE_PAUSED || state == PlaybackState.STATE_STOPPED) {
                    Log.d(TAG, "Paused");
                    songData.setPlaying(false);
                }
            }
        }

        if (metadata != null) {
            Log.d(TAG, "BluetoothMediaReceiver Broadcast music max "
                    + (int) metadata.getLong(MediaMetadata.METADATA_KEY_DURATION)
                    + "Description " + metadata.getDescription() + "title "
                    + metadata.getString(MediaMetadata.METADATA_KEY_TITLE) + "artist "
                    + metadata.getString(MediaMetadata.METADATA_KEY_ARTIST) + "duration "
                    + metadata.getLong(MediaMetadata.METADATA_KEY_DURATION) + "album "
                    + metadata.getString(MediaMetadata.METADATA_KEY_ALBUM));

            // The artist field is preferred as the description, with the title as fallback; if
            // both are empty the method returns, keeping any playback values already written.
            String description = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
            if (TextUtils.isEmpty(description)) {
                description = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
            }
            if (TextUtils.isEmpty(description)) {
                return;
            } else {
                isHaseMusicDiscription = true;
            }

            // With two or more parts, the first is the artist and the second the name, so "Singer
            // - Song - Live" gives artist "Singer" and name "Song". With no separator, the title
            // becomes the name and the whole description the artist.
            String[] split = description.split("-");
            if (split.length < 2) {
                split = description.split("—");//短横线分割不出时改用长横线分割
            }
            if (split.length > 1) {
                name = split[1].trim();
                artist = split[0].trim();
            } else {
                String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                name = title == null ? "" : title.trim();
                artist = split[0].trim();
            }
            // lastName and lastArtist start as null, so the first described track always counts as
            // a change; after that a difference in either value marks one.
            if(!name.equals(lastName)||!artist.equals(lastArtist)){
                Log.d(TAG,"ChangeSong");
                isChangeSong = true;
            }
            lastName = name;
            lastArtist = artist;

            songData.setSongName(lastName);
            songData.setArtist(lastArtist);

            // The duration is stored after the change check and becomes the bound for the next
            // playback broadcast's position.
            duration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
            songData.setCurrentTime(position);
            songData.setDuringTime(duration);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        // Starting the service again adds no work, because all setup happens once in onCreate.
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onServiceConnected() {
        // The bind and SDK lifecycle callbacks only log; sending to the At device does not depend
        // on them.
        Log.d(TAG, "onServiceConnected");
    }

    @Override
    public void onServiceDisconnected() {
        Log.d(TAG, "onServiceDisconnected");
    }

    @Override
    public void initLocalSdkComplete() {
        Log.d(TAG, "initLocalSdkComplete");
    }

    @Override
    public void initEngineSdkComplete() {
        Log.d(TAG, "initEngineSdkComplete");
    }

    @Override
    public void onTrigger(String type, String name) {
        Log.d(TAG, "onTrigger: " + type + " name: " + name);
        // Most of the voice callbacks below forward their argument, or an empty string, under a
        // key equal to the callback's name. This one instead wraps type and name in a JSON object.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("name", name);
        sendMsgToAtDev(SecScreenService.this, "onTrigger", GsonUtil.getGson().toJson(jsonObject));
    }

    @Override
    public void onBeginningOfSpeech() {
        Log.d(TAG, "onBeginningOfSpeech");
        sendMsgToAtDev(SecScreenService.this, "onBeginningOfSpeech", "");
    }

    @Override
    public void onPartialResults(String partialResults) {
        Log.d(TAG, "onPartialResults: " + partialResults);
        sendMsgToAtDev(SecScreenService.this, "onPartialResults", partialResults);
    }

    @Override
    public void onEndOfSpeech() {
        Log.d(TAG, "onEndOfSpeech");
        sendMsgToAtDev(SecScreenService.this, "onEndOfSpeech", "");
    }

    @Override
    public void onFinalReconnition(String finalResults) {
        Log.d(TAG, "onFinalReconnition: " + finalResults);
        sendMsgToAtDev(SecScreenService.this, "onFinalReconnition", finalResults);
    }

    @Override
    public void onResult(String results) {
        Log.d(TAG, "onResult: " + results);
        // Only the first entry of the "results_recognition" list is forwarded. If the list is
        // missing or empty, or the JSON fails to parse, the exception is caught and nothing is
        // sent.
        try {
            Map map = GsonUtil.getGson().fromJson(results.toString(), Map.class);
            String results_recognition = ((List) map.get("results_recognition")).get(0).toString();
            sendMsgToAtDev(SecScreenService.this, "onResult", results_recognition);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onHandleDirective(String directive) {
        Log.d(TAG, "onHandleDirective: " + directive);
        sendMsgToAtDev(SecScreenService.this, "onHandleDirective", directive);
    }

    @Override
    public void onDirective(Directive directive) {

    }

    @Override
    public void onVoiceCanceled(String cancelResult) {

    }

    @Override
    public void onError(int errorCode) {
        Log.d(TAG, "onError: " + errorCode);
        sendMsgToAtDev(SecScreenService.this, "onError", String.valueOf(errorCode));
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        Log.d(TAG, "onRmsChanged: " + rmsdB);
        // The level is sent as its decimal string, so 6.5f becomes "6.5".
        sendMsgToAtDev(SecScreenService.this, "onRmsChanged", String.valueOf(rmsdB));
    }

    @Override
    public void onTtsStart(String utteranceId) {
        Log.d(TAG, "onTtsStart: " + utteranceId);
        sendMsgToAtDev(SecScreenService.this, "onTtsStart", utteranceId);
    }

    @Override
    public void onTtsDone(String utteranceId) {
        Log.d(TAG, "onTtsDone: " + utteranceId);
        sendMsgToAtDev(SecScreenService.this, "onTtsDone", utteranceId);
    }

    @Override
    public void onPipeCallback(String pipedata) {
        Log.d(TAG, "onPipeCallback: " + pipedata);
        // Empty input is skipped. Only a payload whose "key" equals "dmsDialogToAt" (any case)
        // leads to a message. Input that is not JSON, or has no "key", raises JSONException, which
        // is logged.
        if (!TextUtils.isEmpty(pipedata)) {
            try {
                JSONObject jsonObject = new JSONObject(pipedata);
                String keyValue = jsonObject.getString("key");
                Log.d(TAG, "onPipeCallback: keyValue " + keyValue);
                if ("dmsDialogToAt".equalsIgnoreCase(keyValue)) {
                    // 通知At取消语音识别
                    sendMsgToAtDev(SecScreenService.this, "cancelRecognition", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onVoiceEvent(int event, String jsonResult) {
        Log.d(TAG, "onVoiceEvent: " + event + " value: " + jsonResult);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the handler first drops any pending connect, DNS or info retries. After
        // shutdown the executor takes no new tasks, and connect() checks isShutdown, so a
        // CONNECT_ACTION posted later by an already-queued task submits nothing.
        mHandler.removeCallbacksAndMessages(null);
        mSingleThreadExecutor.shutdown();
        skyStackListenerManager.stopListenerStack();
        mVoice.unbind();
        try {
            unregisterReceiver(bluetoothMediaReceiver);
            unregisterReceiver(alertReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void connect() {
        // The isShutdown check keeps a CONNECT_ACTION that arrives after onDestroy from submitting
        // to a stopped executor. While the client is not connecting, the task starts a connect and
        // schedules another CONNECT_ACTION in 5000 ms, so attempts repeat every 5 s until
        // isConnecting returns true.
        if (mSingleThreadExecutor.isShutdown()) {
            return;
        }
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!mTrpcClient.isConnecting()) {
                    Log.d(TAG, "mTrpcClient not connected now start connect");
                    mTrpcClient.connect(SecScreenService.this);
                    mHandler.removeMessages(CONNECT_ACTION);
                    mHandler.sendEmptyMessageDelayed(CONNECT_ACTION, 5000);
                } else {
                    Log.d(TAG, "mTrpcClient already connect");
                }
            }
        });

    }

    private void sendMsgToAtDev(Context context, String key, String value) {
        // Sends without waiting for a reply. If the client is not connecting, a CONNECT_ACTION is
        // queued and the state is checked again; if it is still not connecting, this message is
        // dropped rather than kept for later. Exceptions are caught, so callers never see a
        // failure.
        try {
            Log.d(TAG, "sendMsgToAtDev key: " + key + " value: " + value);
            if (mTrpcClient == null) {
                Log.d(TAG, "mTrpcClient is null");
                return;
            }
            if (!mTrpcClient.isConnecting()) {
                Log.d(TAG, "sendMsgToAtDev connect disconnect");
                mHandler.sendEmptyMessage(CONNECT_ACTION);
            }
            if (mTrpcClient.isConnecting()) {
                Log.d(TAG, "sendMsgToAtDev apost");
                mTrpcClient.apost(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getMsgFromAtDev(Context context, String key, String value) {
        // Same connection check as sendMsgToAtDev, but uses post and returns its reply. The empty
        // string stands for every failure (no client, not connected, or an exception), and the
        // handler's retry loops depend on that.
        try {
            Log.d(TAG, "getMsgFromAtDev key: " + key + " value: " + value);
            if (mTrpcClient == null) {
                Log.d(TAG, "mTrpcClient is null");
                return "";
            }
            if (!mTrpcClient.isConnecting()) {
                Log.d(TAG, "getMsgFromAtDev connect disconnect");
                mHandler.sendEmptyMessage(CONNECT_ACTION);
            }
            if (mTrpcClient.isConnecting()) {
                String msg = mTrpcClient.post(key, value);
                Log.d(TAG, "getMsgFromAtDev post key: " + key + " msg: " + msg);
                return msg;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 发送心跳信息
     */
    private void sendHeartBit() {
        // Builds one JSON snapshot of volume, mic, network, standby and screen state, version and
        // message status, and sends it under "heart_beat". An exception while reading any value
        // skips the whole send.
        try {
            JSONObject jsonObject = new JSONObject();
            // 发送音量
            jsonObject.put("volume", SysUtils.getVolume(this));
            // 发送当前麦克风的开关状态
            if (null != mVoice) {
                // A mic reply of 1 maps to 1 and any other integer to 0. A non-numeric reply
                // throws NumberFormatException, so no heartbeat is sent that time.
                int mic = Integer.parseInt(mVoice.pipeLine("getMic", ""));
                if (1 == mic) {
                    jsonObject.put("mic_switch", 1);
                } else {
                    jsonObject.put("mic_switch", 0);
                }
            }
            // 发送当前网络连接的状态
            jsonObject.put("net_connect", SysUtils.isNetworkConnected(this) ? 1 : 0);
            // 发送网络dns信息
            jsonObject.put("net_dns", SysUtils.getDns(this));
            // 发送待机界面显示开关
            jsonObject.put("ai_standby_switch", sysSdkUtils.getAIStandbyOnOff());
            // 发送副屏AOD开关状态
            jsonObject.put("ai_sub_aod", sysSdkUtils.getAodSubScreenOnOff());
            // 发送AOD界面显示样式
            jsonObject.put("aod_show_way", sysSdkUtils.getAodShowWay());
            // 发送AI Standby状态
            jsonObject.put("ai_standby_state", SysUtils.getAiStatus(this));
            // 发送AOD Standby状态
            jsonObject.put("aod_standby_state", SysUtils.getSystemAodState(this));
            // 发送留言信息
            jsonObject.put("leave_message", SkyLafiteCacheUtils.getUnreadLiuyan(this));
            // 发送静音状态
            jsonObject.put("mute_state", SysUtils.getAudioMuteState(this));
            // 发送屏幕固定状态
            jsonObject.put("oled_screen_state", SysUtils.getOledScreenFixState(this));
            // 发送XW VersionCode
            jsonObject.put("xw_version_code", 1100146);
            // 发送XW VersionName
            jsonObject.put("xw_version_name", "06.0922.01.TC");
            // 是否显示At
            jsonObject.put("is_at_show", SysUtils.isAtNeedShow(this));
            sendMsgToAtDev(SecScreenService.this, "heart_beat", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initStackListen() {
        Log.d(TAG, "initStackListen: ");
        // The service receives the isStackTop callbacks itself; stopListenerStack in onDestroy
        // ends them.
        skyStackListenerManager = new SkyStackListenerManager(this);
        skyStackListenerManager.setStackListenerManagerCallback(this);
        skyStackListenerManager.listenerStack();
    }


    @Override
    public void isStackTop(TopActivityInfo activityInfo, int topPid) {
        try {
            // The counter goes 1, then 2, which sends a heartbeat and resets it to 0. sendHeartBit
            // catches its own exceptions, so stackHandler still gets every callback.
            num++;
            if (num == 2) {
                num = 0;
                sendHeartBit();
            }
            stackHandler.handlerStack(activityInfo, topPid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void sendNetworkStatus(final String status) {
        // The status goes out over HTTP through ITransferAtDataImpl, apart from the trpc client
        // and its connection state. The callbacks only log, and success is logged only for code
        // 200.
        ITransferAtDataImpl.get(this).sendNetworkStatus(status, new OkHttp3Utils.INetCallback() {

            @Override
            public void onSuccess(int code, String msg) {
                if (code == 200) {
                    try {
                        Log.d(TAG, "sendNetworkStatus onSuccess: ");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d(TAG, "sendNetworkStatus onFailure, code : " + code + ", msg : " + msg);
            }
        });
    }

}

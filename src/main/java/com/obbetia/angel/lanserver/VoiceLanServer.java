/*
 * Android service that, on creation, starts an Aider with itself as the handler, so Thrift calls
 * on port 11092 land in ping, post and apost here. apost reads its first argument as a JSON header
 * and switches on its "type": voice playback through VoiceService, key-code injection, media
 * pushes decoded into PushInfo, or a heart beat that stores a brand. Helpers also exist for a UDP
 * broadcast and listener on port 11093 and for advertising the Thrift port over DNS-SD with an
 * IPv4 attribute. The one single-thread executor runs NSD registration and media-push work one
 * task at a time, in order.
 */
package com.obbetia.angel.lanserver;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbetia.angel.voice.bean.PushInfo;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.service.VoiceService;
import com.obbetia.angel.voice.tvlive.SkyTvLiveRest;
import com.obbetia.angel.voice.tvlive.SkyTvStationInfo;
import com.obbetia.angel.voice.tvlive.TvLiveCallback;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.trpc.AideService;
import com.elraro.media.action.SkyAction;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.thrift.TException;

public class VoiceLanServer extends Service implements AideService.Iface {

    private static final String TAG = "VoiceLanServer";

    private Aider aider;

    private ExecutorService executorService;

    private NsdManager mNsdManager;
    private NsdServiceInfo mNsdServiceInfo;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // From Android O on, the service runs in the foreground with notification id 1.
            startForeground(1, SysUtils.getDefaultNofitiction(this));
        }
        // Passing this as the handler routes every Thrift call from Aider into this service's
        // ping, post and apost.
        aider = new Aider(this);
        aider.start();
        executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Blocks forever on port 11093, receiving into a 1024-byte buffer. An IOException on one
     * receive is printed and the loop continues; only a SocketException when binding leaves the
     * method and closes the socket.
     */
    private void waitMsg() {
        byte[] buffer = new byte[1024];
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket(11093);
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            while (true) {
                try {
                    socket.receive(packet);
                    // Using getLength decodes only the bytes of the datagram just received.
                    String result = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
                    String text = packet.getAddress() + "," + "port:" + packet.getPort() + ","
                            + result + "\n";
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * Broadcasts the 7-byte payload to port 11093 on a Timer thread, first immediately and then
     * every 500 ms with no end. A failed send is printed, and the timer keeps running.
     */
    private void sendMsg() {
        try {
            final DatagramSocket hostSocket = new DatagramSocket();
            //ip 为广播地址
            final InetAddress host = InetAddress.getByName("255.255.255.255");
            final DatagramPacket sendPack = new DatagramPacket("sky_box".getBytes(), 7, host, 11093);

            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        hostSocket.send(sendPack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0,500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void networkConnectedSucceed() {
        Log.d(TAG, "networkConnectedSucceed");
        // Each network change queues another delayed registration on the executor.
        updateNdsService();
    }

    /**
     * Must run before updateNdsService, because it creates both mNsdManager and mNsdServiceInfo.
     * The advertised port is the Aider Thrift port.
     */
    private void initNsd() {
        mNsdManager = (NsdManager) getSystemService(NSD_SERVICE);
        mNsdServiceInfo = new NsdServiceInfo();
        mNsdServiceInfo.setServiceName("Sky_Voice_LanServer");
        mNsdServiceInfo.setServiceType("_http._tcp.");
        mNsdServiceInfo.setPort(Aider.DEFAULT_SERVER_PORT);
    }

    private void updateNdsService() {
        try {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Sleeps 5 s on the executor thread, which also delays any task queued
                        // after this one, such as a media push.
                        Thread.sleep(5000);
                        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                        // On API levels below 23 nothing is registered.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Rereads the IPv4 address on every update, so a new address is
                            // published under the key IP4.
                            mNsdServiceInfo.setAttribute("IP4", IPTools.getIPAddressV4(cm));
                            // Each run builds a fresh listener, so registerService never receives
                            // a listener it has seen before.
                            NsdManager.RegistrationListener mRegistrationListener = new NsdManager.RegistrationListener() {
                                @Override
                                public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
                                    Log.d(TAG, "onRegistrationFailed " + errorCode);
                                }

                                @Override
                                public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
                                    //卸载发现服务失败的回调以及原因
                                    Log.d(TAG, "onUnregistrationFailed " + errorCode);
                                }

                                @Override
                                public void onServiceRegistered(NsdServiceInfo serviceInfo) {
                                    //服务被成功注册的回调
                                    Log.d(TAG, "onServiceRegistered: " + serviceInfo.toString());
                                }

                                @Override
                                public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
                                    //服务被成功卸载的回调
                                    Log.d(TAG, "onServiceUnregistered");
                                }
                            };
                            mNsdManager.registerService(mNsdServiceInfo, NsdManager.PROTOCOL_DNS_SD, mRegistrationListener);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void ping() throws TException {
        // Only logs, so a client can use it as a reachability check.
        Log.d(TAG, "ping");
    }

    @Override
    public String post(String target, String content) throws TException {
        Log.d(TAG, "post target: " + target + " content: " + content);
        // Always answers null, so callers get no reply through this method.
        return null;
    }

    @Override
    public void apost(String msg, String content) throws TException {
        Log.d(TAG, "apost target: " + msg + " content: " + content);
        try {
            if (!TextUtils.isEmpty(msg)) {
                JsonObject jsonObject = new JsonParser().parse(msg).getAsJsonObject();
                // A header lacking "type" or "pkg" makes get() return null, so getAsString throws
                // and the outer catch drops the message, even though pkg is only logged.
                String type = jsonObject.get("type").getAsString();
                String target = jsonObject.get("pkg").getAsString();
                Log.d(TAG, "apost: target pkg  " + target);
                // Only this branch ignores case; the other types must match exactly.
                if ("voice_msg_whole".equalsIgnoreCase(type)) {//语音播放
                    Intent intent = new Intent(this, VoiceService.class);
                    intent.putExtra("voice_msg_whole", content);
                    startService(intent);
                } else if ("tvpai_controller".equals(type)) {//控制event
                    if (!TextUtils.isEmpty(content))
                        SysUtils.executeInputKeycode(content);
                } else if ("tvpai_media".equals(type)) {
                    // Runs on the executor, so apost returns to the Thrift thread at once, and
                    // parse or start failures are only printed.
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                PushInfo pushInfo = GsonUtil.getGson().fromJson(content, PushInfo.class);
                                // Gson yields null for empty content, which this check turns into
                                // a logged no-op.
                                if (null == pushInfo) {
                                    Log.d(TAG, "apost: tvpai_media push null ");
                                    return;
                                }

                                if ("media_id".equals(pushInfo.getMessageType())) {
                                    Intent idIntent = new Intent(Intent.ACTION_MAIN);
                                    // setAction replaces ACTION_MAIN, and setPackage limits the
                                    // target to that one app, which is started as a service with
                                    // id and child_id.
                                    idIntent.setAction("selsarix.intent.player.video");
                                    idIntent.setPackage("com.elraro.movieplatform");
                                    idIntent.putExtra("id", pushInfo.getId());
                                    idIntent.putExtra("child_id", pushInfo.getIndex());
                                    startService(idIntent);
                                } else if ("media_url".equals(pushInfo.getMessageType())) {

                                    Intent urlintent = new Intent();
                                    urlintent.setAction("selsarix.intent.player.video");
                                    urlintent.putExtra("url_type", "web");
                                    urlintent.putExtra("url", pushInfo.getPlayUrl());
                                    urlintent.putExtra("need_history", "false");
                                    urlintent.putExtra("read_history", "false");
                                    // The URL intent names no package, so it is turned into an
                                    // explicit one before startService, as Android 5 and later
                                    // require for services.
                                    Intent intent = new Intent(SysUtils.getExplicitIntent(getApplicationContext(), urlintent));
                                    startService(intent);
                                } else if ("media_live".equals(pushInfo.getMessageType())) {//播放直播节目

                                    // Here the push's cmd is the live-channel query; a found
                                    // station is opened from the callback, and an error code is
                                    // only logged.
                                    SkyTvLiveRest.getInstance(getApplicationContext()).getTvLives(pushInfo.getCmd(), new TvLiveCallback() {
                                        @Override
                                        public void obtainTvLives(SkyTvStationInfo info) {
                                            Log.d(TAG, "obtainTvLives info: " + info);
                                            SkyTvLiveRest.getInstance(getApplicationContext()).openzhiBo(info);
                                        }

                                        @Override
                                        public void obtainTvLivesError(int errCode) {
                                            Log.d(TAG, "obtainTvLivesError code: " + errCode);

                                        }
                                    });

                                } else if ("media_skyaction".equals(pushInfo.getMessageType())) {
                                    // This inner catch keeps a bad SkyAction JSON in cmd from
                                    // reaching the outer handler; an empty cmd is ignored.
                                    try {
                                        String action = pushInfo.getCmd();
                                        if (!TextUtils.isEmpty(action)) {
                                            SkyAction skyAction = SkyJSONUtil.getInstance().parseObject(action, SkyAction.class);
                                            SkyAction.execAction(getApplicationContext(), skyAction);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else if("heart_beat".equals(type)){//心跳
                   Log.d(TAG, "LanService heart_beat: "+content);
                    if(!TextUtils.isEmpty(content)){
                        // Content that is not a JSON object throws, and the outer catch drops the
                        // beat; has() keeps a missing brand from throwing.
                        JsonObject info_content = new JsonParser().parse(content).getAsJsonObject();
                        if(info_content.has("brand")){
                            String brand = info_content.get("brand").getAsString();
                            if(!TextUtils.isEmpty(brand)){
                                //存储
                                SkySpUtils.setPushSource(brand);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the reply as {"action":"startMobileTts","content":reply} and sends it under the same
     * voice_msg_whole extra that the voice branch of apost uses; an empty reply sends nothing.
     */
    private void sendToTts(String reply) {
        if (!TextUtils.isEmpty(reply)) {
            Intent intent = new Intent(this, VoiceService.class);
            JsonObject json = new JsonObject();
            json.addProperty("action", "startMobileTts");
            json.addProperty("content", reply);
            intent.putExtra("voice_msg_whole", GsonUtil.getGson().toJson(json));
            startService(intent);
        }
    }
}

/*
 * Bridges the voice service to the Ourex engine. Settings reads and writes go through
 * Ourex.handSettingsChanged by string key, JSON event descriptions are turned into Ourex events
 * and sent, and results meant for clients are posted as PipeData JSON to the service's
 * VoicePipeHandler. Several getters fall back to -2, an empty string or false when no engine is
 * set or the call throws, so their callers see a default instead of an exception. Microphone
 * version queries and microphone OTA run one at a time, in submission order, on a single
 * background executor and report back only through sendPipeLineMsgForward. setOurex supplies the
 * engine later when the constructor got none.
 */
package com.obbetia.angel.voice.service;

import android.content.Context;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.obbetia.ai.ourex.MicOtaProgressListener;
import com.obbetia.ai.ourex.Ourex;
import com.obbetia.ai.ourex.nlu.message.Header;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.request.Event;
import com.obbetia.ai.ourex.nlu.message.request.custom.CustomEventPayload;
import com.obbetia.angel.voice.bean.EventData;
import com.obbetia.angel.voice.bean.PipeData;
import com.obbetia.angel.voice.constant.Constant;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.SystemPropertiesProxy;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoiceServiceAssist {
    private static final String KEY_GET_FULL_DUPLEX_STATE = "getFullDuplexState";
    private static final String KEY_GET_MIR_STATE = "getMIRState";
    private static final String KEY_GET_PID_AND_REGION_ID = "getPidAndRegionId";
    private static final String KEY_GET_WAKEUP_MODE_ENABLE = "getWakeupModeEnable";
    private static final String KEY_IS_FOLLOWUP_LISTENING = "isFollowupListening";
    private static final String KEY_SET_FULL_DUPLEX = "setFullDuplexEnable";
    private static final String KEY_SET_MIR_ENABLE = "setMIREnable";
    private static final String KEY_SET_PID_AND_REGION_ID = "setPidAndRegionId";
    private static final String KEY_SET_WAKEUP_MODE_ENABLE = "setWakeupModeEnable";
    static final String TAG = VoiceServiceAssist.class.getSimpleName();
    /**
     * The engine behind every settings key and event here; while it is null the setters do nothing
     * and most getters return their defaults.
     */
    private Ourex mOurex;
    /**
     * Receives the pipe messages; when it is null, sendPipeLineMsgForward drops them.
     */
    private VoiceService.VoicePipeHandler mHandle;
    /**
     * There is a single worker thread, so a queued getMicVersion does not start until an earlier
     * OTA task has returned.
     */
    private ExecutorService mSingleThreadExecutor;

    public VoiceServiceAssist(Ourex ourex, VoiceService.VoicePipeHandler voicePipeHandler) {
        this.mOurex = ourex;
        this.mHandle = voicePipeHandler;
        this.mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Only the first non-null engine sticks, and later calls are ignored; since no other code here
     * assigns the field, replacing a set engine takes a new instance.
     */
    public void setOurex(Ourex ourex) {
        if (this.mOurex == null) {
            this.mOurex = ourex;
        }
    }

    public int getMic() {
        Log.d(TAG, "getMic");
        try {
            if (this.mOurex != null) {
                // A null reply or a non-Integer value throws during the cast or unboxing, and the
                // catch turns that into the -2 default below.
                int intValue = ((Integer) this.mOurex.handSettingsChanged(KEY_GET_WAKEUP_MODE_ENABLE, null)).intValue();
                Log.d(TAG, "-----getMic: " + intValue);
                return intValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -2 is the shared fallback of the int state getters in this class, used both when there
        // is no engine and when the query fails.
        return -2;
    }

    public void setMic(boolean enable) {
        Log.d(TAG, "-----setMic: " + enable);
        Ourex ourex = this.mOurex;
        if (ourex != null) {
            ourex.handSettingsChanged(KEY_SET_WAKEUP_MODE_ENABLE, Boolean.valueOf(enable));
        }
    }

    public int getMirState() {
        if (this.mOurex == null) {
            return -2;
        }
        try {
            Ourex ourex = this.mOurex;
            // -2 is passed to the engine as the argument and is also returned on failure.
            return ((Integer) ourex.handSettingsChanged(KEY_GET_MIR_STATE, Integer.valueOf(-2))).intValue();
        } catch (Exception e) {
            return -2;
        }
    }

    public void setMirEnabled(boolean enable) {
        Ourex ourex = this.mOurex;
        if (ourex != null) {
            ourex.handSettingsChanged(KEY_SET_MIR_ENABLE, Boolean.valueOf(enable));
        }
    }

    public int getFullDuplexState() {
        if (this.mOurex == null) {
            return -2;
        }
        try {
            Ourex ourex = this.mOurex;
            return ((Integer) ourex.handSettingsChanged(KEY_GET_FULL_DUPLEX_STATE, Integer.valueOf(-2))).intValue();
        } catch (Exception e) {
            return -2;
        }
    }

    public void setFullDuplexEnable(boolean enable) {
        Ourex ourex = this.mOurex;
        if (ourex != null) {
            ourex.handSettingsChanged(KEY_SET_FULL_DUPLEX, Boolean.valueOf(enable));
        }
    }

    public boolean isFullDuplexEnable() {
        Ourex ourex = this.mOurex;
        if (ourex != null) {
            // This reads the follow-up listening key; there is no catch here, so a null or
            // non-Boolean reply throws to the caller.
            return ((Boolean) ourex.handSettingsChanged(KEY_IS_FOLLOWUP_LISTENING, false)).booleanValue();
        }
        return false;
    }

    public void setWakeUpLanguage(String language) {
        Log.d(TAG, "----setWakeUpLanguage: " + language);
        Ourex ourex = this.mOurex;
        if (ourex != null) {
            ourex.handSettingsChanged(KEY_SET_PID_AND_REGION_ID, language);
        }
    }

    public String getWakeUpLanguage() {
        Log.d(TAG, "getWakeUpLanguage");
        Ourex ourex = this.mOurex;
        if (ourex == null) {
            return "";
        }
        // There is no catch here either; the cast passes a null reply straight through as null.
        String language = (String) ourex.handSettingsChanged(KEY_GET_PID_AND_REGION_ID, null);
        Log.d(TAG, "----getWakeUpLanguage: " + language);
        return language;
    }

    public void setTts(String speaker) {
        Log.d(TAG, "setTts: speaker" + speaker);
        try {
            // An empty or null speaker is ignored; after the engine accepts a speaker, the same
            // value is also written to the third.voice.timbre system property.
            if (this.mOurex != null && !TextUtils.isEmpty(speaker)) {
                this.mOurex.handSettingsChanged("setTtsSpeaker", speaker);
                SystemPropertiesProxy.set("third.voice.timbre", speaker);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTts(Context context) {
        String speaker = "";
        try {
            if (this.mOurex != null) {
                speaker = (String) this.mOurex.handSettingsChanged("getTtsSpeaker", null);
            }
            // Writes the engine's speaker back to the system property whenever the two differ,
            // ignoring case; with no engine, the empty default is what gets compared and possibly
            // written.
            if (!speaker.equalsIgnoreCase(SystemPropertiesProxy.get(context, "third.voice.timbre"))) {
                SystemPropertiesProxy.set("third.voice.timbre", speaker);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return speaker;
    }

    public String getLanguageId() {
        String languageId = "";
        try {
            if (this.mOurex != null) {
                // An exception from the engine or a non-String reply is swallowed and leaves the
                // empty default.
                languageId = (String) this.mOurex.handSettingsChanged("getRegionId", null);
            }
        } catch (Exception unused) {
        }
        return languageId;
    }

    public void setLanguageId(String languageId) {
        try {
            if (this.mOurex != null) {
                this.mOurex.handSettingsChanged("setRegionId", languageId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendData(String json) {
        try {
            // Gson maps the JSON onto EventData; the event is built and sent only when an engine
            // exists and the content field is present, and otherwise the call does nothing.
            EventData eventData = GsonUtil.getGson().fromJson(json, EventData.class);
            if (this.mOurex != null && eventData != null && eventData.getContent() != null) {
                Event event = new Event();
                Log.d(TAG, "sendData.getContent: " + eventData.getContent());
                Log.d(TAG, "sendData.getPayload: " + eventData.getPayload());
                event.setHeader(new Header(eventData.getNamespace(), eventData.getName()));
                // When the payload field names CustomEventPayload, the header built from namespace
                // and name is replaced by Custom/CustomEventPayload and the content is parsed as
                // that class.
                if ("CustomEventPayload".equals(eventData.getPayload())) {
                    event.setHeader(new Header("Custom", "CustomEventPayload"));
                    CustomEventPayload customEventPayload = GsonUtil.getGson().fromJson(eventData.getContent(), CustomEventPayload.class);
                    event.setPayload(customEventPayload);
                } else {
                    // Payload class is resolved from the event's namespace and name
                    Class<?> cls = Class.forName(Event.class.getPackage().getName() + "." + eventData.getNamespace().toLowerCase() + "." + eventData.getName());
                    Log.d(TAG, "sendData:  type " + cls.getSimpleName());
                    // For namespace System and name Foo, the class looked up is the Event package
                    // plus .system.Foo; a missing class, a null namespace or a class that is not a
                    // Payload throws, is caught below, and nothing is sent.
                    Payload payload = (Payload) GsonUtil.getGson().fromJson(eventData.getContent(), cls);
                    event.setPayload(payload);
                }
                Log.d(TAG, "sendData: mOurex " + event);
                this.mOurex.sendEvent(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the event the same way as sendData but sends it with a listener that forwards
     * onFailed and onSucceed to the caller's ISendEventListener; a RemoteException raised by that
     * forward is logged and dropped.
     */
    public void setDataWithCallback(String json, final ISendEventListener iSendEventListener) {
        try {
            EventData eventData = GsonUtil.getGson().fromJson(json, EventData.class);
            if (mOurex != null && eventData != null && eventData.getContent() != null) {
                Event event = new Event();
                Log.d(VoiceServiceAssist.TAG, "sendData.getContent: " + eventData.getContent());
                Log.d(VoiceServiceAssist.TAG, "sendData.getPayload: " + eventData.getPayload());
                event.setHeader(new Header(eventData.getNamespace(), eventData.getName()));
                Payload payload;
                Class<?> payloadClass;
                if ("CustomEventPayload".equals(eventData.getPayload())) {
                    event.setHeader(new Header("Custom", "CustomEventPayload"));
                    payload = GsonUtil.getGson().fromJson(eventData.getContent(), CustomEventPayload.class);
                } else {
                    payloadClass = Class.forName(Event.class.getPackage().getName() + "." + eventData.getNamespace().toLowerCase() + "." + eventData.getName());
                    Log.d(VoiceServiceAssist.TAG, "sendData:  type " + payloadClass.getSimpleName());
                    payload = (Payload) GsonUtil.getGson().fromJson(eventData.getContent(), payloadClass);
                }

                event.setPayload(payload);
                Log.d(VoiceServiceAssist.TAG, "sendData: mOurex " + event);
                // A new callback is created for each send and captures the final listener; with a
                // null listener the outcome is only logged.
                mOurex.sendEvent(event, new com.obbetia.ai.ourex.ISendEventListener() {
                    @Override
                    public void onFailed(String dialogRequestId, int errorCode, String desc) {
                        try {
                            Log.d(VoiceServiceAssist.TAG, "onFailed: dialogRequestId " + dialogRequestId + " errorCode " + errorCode + " desc " + desc);
                            if (iSendEventListener != null) {
                                iSendEventListener.onFailed(dialogRequestId, errorCode, desc);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSucceed(String result) {
                        try {
                            Log.d(VoiceServiceAssist.TAG, "onSucceed: " + result);
                            if (iSendEventListener != null) {
                                iSendEventListener.onSucceed(result);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The work runs on the executor, so the result arrives later as a micVer pipe message rather
     * than as a return value.
     */
    public void getMicVersion(String id) {
        Log.d(TAG, "getMicVersion: ");
        mSingleThreadExecutor.execute(() -> {
            Ourex ourex = this.mOurex;
            if (ourex != null) {
                try {
                    // id must be a decimal integer string: "2" becomes Integer 2, while a
                    // non-numeric id throws NumberFormatException, which is caught, and no reply
                    // is sent.
                    HashMap map = ((HashMap) ourex.handSettingsChanged("getMicVersionById", Integer.valueOf(id)));
                    if (map != null) {
                        Log.d(VoiceServiceAssist.TAG, "-----getMicVersion: " + map.values().toString());
                        sendPipeLineMsgForward("micVer", GsonUtil.getGson().toJson(map));
                    } else {
                        // A null map is still answered, with the empty JSON object {}.
                        sendPipeLineMsgForward("micVer", GsonUtil.getGson().toJson(new HashMap()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike getMicVersion, this runs on the calling thread; the reply goes out under micIds, and
     * a null reply serializes to the JSON literal null.
     */
    public void getMicId() {
        try {
            if (this.mOurex != null) {
                Object micIds = this.mOurex.handSettingsChanged("getMicIds", null);
                Log.d(TAG, "-----getMicIds: " + micIds);
                sendPipeLineMsgForward("micIds", GsonUtil.getGson().toJson(micIds));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a microphone OTA on the executor from JSON holding an integer id and a string path,
     * such as {"id":1,"path":"p"}; a missing key makes get return null, and the resulting
     * exception is caught before anything is sent.
     */
    public void getOTAState(final String json) {
        mSingleThreadExecutor.execute(() -> {
            try {
                if (mOurex != null) {
                    JsonObject jsonObject = GsonUtil.getGson().fromJson(json, JsonObject.class);
                    HashMap hashMap = new HashMap();
                    hashMap.put("id", jsonObject.get("id").getAsInt());
                    hashMap.put("path", jsonObject.get("path").getAsString());
                    // Each progress report is forwarded as a micOTAProgress message with the
                    // number as a string, on whichever thread the engine calls the listener from.
                    hashMap.put("MicOtaProgressListener", new MicOtaProgressListener() {
                        @Override
                        public void onProgressChanged(int progress) {
                            Log.d(VoiceServiceAssist.TAG, "onProgressChanged: " + progress);
                            sendPipeLineMsgForward("micOTAProgress", String.valueOf(progress));
                        }
                    });
                    // The result code is sent once, as micOTACode, after handSettingsChanged
                    // returns; a null or non-Integer reply throws, and then no code is sent.
                    int intValue = ((Integer) mOurex.handSettingsChanged("micOTA", hashMap)).intValue();
                    Log.d(VoiceServiceAssist.TAG, "-----getOTAState: " + intValue);
                    sendPipeLineMsgForward("micOTACode", String.valueOf(intValue));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Sends the key alone, with an empty value.
     */
    public void sendDmsDialogToAt() {
        sendPipeLineMsgForward("dmsDialogToAt", "");
    }

    public void sendChangeHotWordSwitch() {
        sendPipeLineMsgForward("changeHotWordsSwitch", "");
    }

    /**
     * Wraps the key and value as PipeData JSON in a message with what set to MSG_PIPE_CALLBACK, which
     * the handler must dispatch on. Nothing is sent when there is no handler.
     */
    final void sendPipeLineMsgForward(String key, String value) {
        PipeData pipeData = new PipeData(key, value);
        VoiceService.VoicePipeHandler voicePipeHandler = this.mHandle;
        if (voicePipeHandler != null) {
            // obtainMessage takes a pooled Message already targeted at this handler, so
            // sendMessage queues it for the handler's looper thread.
            Message obtainMessage = voicePipeHandler.obtainMessage();
            obtainMessage.what = Constant.MSG_PIPE_CALLBACK;
            obtainMessage.obj = GsonUtil.getGson().toJson(pipeData);
            this.mHandle.sendMessage(obtainMessage);
        }
    }
}

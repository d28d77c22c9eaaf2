/*
 * Builds voice-service event objects and loads a solution provider by reflection. The report
 * methods each assemble a JSON payload and pass it to reportEvent. reportEvent wraps the payload
 * in a header/payload envelope inside a CustomEventPayload and serializes it with Gson into an
 * EventData. reportInputEvent builds its EventData directly. On a caught failure, the builders
 * return null instead of throwing.
 */
package com.obbetia.angel.voice.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.obbetia.ai.ourex.ISolutionProvider;
import com.obbetia.ai.ourex.nlu.message.request.custom.CustomEventPayload;
import com.obbetia.angel.voice.account.SkyAccountPresenter;
import com.obbetia.angel.voice.bean.EventData;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceUtils {
    private static final String TAG = VoiceUtils.class.getSimpleName();

    private static final String SCREEN_NAMESPACE = "ai.dueros.device_interface.screen";
    private static final String RENDER_SWAN_NAME = "RenderSwanView";

    /**
     * The provider class is looked up by name, so it is bound only at runtime. A public no-arg
     * constructor is preferred; the Context constructor is tried only when that is absent, and it
     * receives the application context. Returns null if the class is missing, neither public
     * constructor exists, construction throws, or the instance is not an ISolutionProvider.
     */
    public static ISolutionProvider resolvedSolutionProvider(Context context) {
        Class solutionProviderClass = null;
        try {
            solutionProviderClass = Class.forName("com.obbetia.ai.ourex.solution.tenos.SolutionProvider");
            Constructor noArgumentConstructor = null;
            Constructor mContextConstructor = null;
            try {
                noArgumentConstructor = solutionProviderClass.getConstructor();
            } catch (NoSuchMethodException e) {
                try {
                    mContextConstructor = solutionProviderClass.getConstructor(Context.class);
                } catch (NoSuchMethodException e1) {
                    mContextConstructor = null;
                }
            }
            if (noArgumentConstructor != null) {
                return (ISolutionProvider) noArgumentConstructor.newInstance();
            } else if (mContextConstructor != null) {
                return (ISolutionProvider) mContextConstructor.newInstance(context.getApplicationContext());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static EventData getEventData(String domain, String intent, String[] tokens) {
        try {
            JSONArray tokenArray = null;
            // Null or empty tokens leave tokenArray null. Because org.json's put with a null value
            // removes the key, the payload then has no tokens field. Example: {"a","b"} gives
            // ["a","b"].
            if (tokens != null && tokens.length > 0) {
                tokenArray = new JSONArray();
                for (int index = 0; index < tokens.length; index++) {
                    tokenArray.put(index, tokens[index]);
                }
            }
            JSONObject object = new JSONObject();
            // The intent is stored under token, and the domain becomes the event name in the
            // alerts namespace, with repeat on.
            object.put("firstEvent", true).put("tokens", tokenArray).put("token", intent);

            return reportEvent("alerts", domain, true, object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static EventData reportNewsEvent(String domain, String intent, int playState, int offset, String resourceId) {
        try {
            JSONObject object = new JSONObject();
            object.put("domain", domain)
                    .put("intent", intent)
                    .put("playState", playState)
                    .put("offset", offset)
                    .put("resourceId", resourceId);
            Log.d(TAG, "reportNewsEvent: " + object.toString());
            // State reports use System/ReportState with repeat off; a null resourceId is dropped
            // from the payload by put.
            return reportEvent("System", "ReportState", false, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static EventData reportVideoCallEvent(String domain, String intent, JSONObject data) {
        try {
            JSONObject object = new JSONObject();
            object.put("domain", domain)
                    .put("intent", intent)
                    .put("state", data.toString());
            Log.d(TAG, "reportVideoCallEvent: " + object.toString());
            return reportEvent("System", "ReportState", false, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an EventData whose body is the Gson form of a CustomEventPayload. Its requestBody
     * holds {"header":{namespace,name,messageId},"payload":payload} as a single string. Speech is
     * never cancelled, and repeat is passed through unchanged.
     */
    private static EventData reportEvent(String nameSpace, String name, boolean repeat, JSONObject payload) {
        try {
            CustomEventPayload eventPayload = new CustomEventPayload();
            eventPayload.setCancelSpeech(false);
            eventPayload.setRepeat(repeat);

            JSONObject header = new JSONObject();
            header.put("namespace", nameSpace)
                    .put("name", name)
                    .put("messageId", UUID.randomUUID().toString());
            eventPayload.setRequestBody(new JSONObject().put("header", header).put("payload", payload).toString());
            EventData event = new EventData(nameSpace, name, GsonUtil.getGson().toJson(eventPayload), "CustomEventPayload");
            return event;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Text queries bypass reportEvent: the query and the signed-in user's id go straight into a
     * TextInput event. Any exception, such as one from null user info, leaves the result null.
     */
    public static EventData reportInputEvent(Context context, String content) {
        EventData event = null;
        try {
            JsonObject object = new JsonObject();
            object.addProperty("query", content);
            object.addProperty("userId", SkyAccountPresenter.get(context).getUserInfo().getUserId());
            event = new EventData("TextInput", "TextInputPayload", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return event;
    }

}

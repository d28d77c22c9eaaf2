/*
 * Handles Register/RegisterClient events by giving client context to VeraSdkApi, either as a list
 * of JSON object strings or as one namespace/name/body triple. Namespace and name are compared
 * without regard to case. Returns true when the SDK is not initialized, which consumes the event
 * silently. Returns true after registering, and false for any other event, so another handler can
 * take it.
 */
package com.obbetia.ai.ourex.solution.tenos.response;

import android.content.Context;

import com.obbetia.ai.ourex.ISendEventListener;
import com.obbetia.ai.ourex.common.IUEvent;
import com.obbetia.ai.ourex.nlu.SpeechBrain;
import com.obbetia.ai.ourex.nlu.message.request.Event;
import com.obbetia.ai.ourex.nlu.message.request.register.RegisterClientPayload;
import com.obbetia.ai.ourex.solution.tenos.api.VeraSdkApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class RegisterClientEvent implements IUEvent {
    public static final String TAG = "RegisterClientEvent";

    @Override
    public boolean handle(Context context, Event event, ISendEventListener listener, SpeechBrain.INeuronEmitReceiver actionReceiver) {
        if (!VeraSdkApi.getInstance().isSdkInitialed()) {
            return true;
        }
        if ("Register".equalsIgnoreCase(event.getNamespace())
                && "RegisterClient".equalsIgnoreCase(event.getName())) {
            // The cast assumes every Register/RegisterClient event carries a
            // RegisterClientPayload; any other payload type throws ClassCastException.
            RegisterClientPayload payload = (RegisterClientPayload) event.getPayload();
            // A null namespace with a body means the body is a JSON array of contexts. Every other
            // case registers one context, even when the body is null.
            if (payload.getNamespace() == null && payload.getRequestBody() != null) {
                ArrayList<String> contexts = getContextsList(payload);
                VeraSdkApi.getInstance().registerClientContexts(contexts);
            } else {
                VeraSdkApi.getInstance().registerClientContext(payload.getNamespace(), payload.getName(), payload.getRequestBody());
            }

            return true;
        }

        return false;
    }

    /**
     * Each array element is turned back into its JSON string, e.g. [{"a":1},{"b":2}] gives two
     * strings. On a parse error or a non-object element, the strings collected so far are
     * returned, possibly an empty list.
     */
    private ArrayList<String> getContextsList(RegisterClientPayload payload) {
        ArrayList<String> contexts = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(payload.getRequestBody());
            for (int i = 0; i < jsonArray.length(); i++) {
                contexts.add(jsonArray.getJSONObject(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contexts;
    }
}

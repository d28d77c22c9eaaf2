/*
 * Forwards a custom event to VeraSdkApi for upload when the SDK is initialized; otherwise it tells
 * the listener the send failed with code 1. handle returns true in both cases. getHeader turns the
 * payload's JSON request body into a Header or MessageIdHeader.
 */
package com.obbetia.ai.ourex.solution.tenos.response;

import android.content.Context;
import android.text.TextUtils;

import com.obbetia.ai.ourex.ISendEventListener;
import com.obbetia.ai.ourex.common.IUEvent;
import com.obbetia.ai.ourex.nlu.SpeechBrain;
import com.obbetia.ai.ourex.nlu.message.Header;
import com.obbetia.ai.ourex.nlu.message.MessageIdHeader;
import com.obbetia.ai.ourex.nlu.message.request.Event;
import com.obbetia.ai.ourex.nlu.message.request.custom.CustomEventPayload;
import com.obbetia.ai.ourex.solution.tenos.api.VeraSdkApi;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomEventPayloadEvent implements IUEvent {
    public static final String TAG = "CustomEventPayloadEvent";

    /**
     * Reads the "header" object, where name and namespace are required. A messageId key yields a
     * MessageIdHeader; without one, a plain Header is built. Example:
     * {"header":{"namespace":"A","name":"B"}} gives new Header("A","B"). An empty body, or any
     * JSON error such as a missing header, name or namespace, falls through to a default Header.
     */
    private Header getHeader(CustomEventPayload payload) {
        String requestBody = payload.getRequestBody();
        if (!TextUtils.isEmpty(requestBody)) {
            try {
                JSONObject jsonObject = new JSONObject(requestBody);
                JSONObject headerObject = jsonObject.getJSONObject("header");
                String name = headerObject.getString("name");
                String namespace = headerObject.getString("namespace");
                String messageId = null;
                if (headerObject.has("messageId")) {
                    messageId = headerObject.getString("messageId");
                }

                if (messageId == null) {
                    return new Header(namespace, name);
                } else {
                    MessageIdHeader messageIdHeader = new MessageIdHeader();
                    messageIdHeader.setNamespace(namespace);
                    messageIdHeader.setName(name);
                    messageIdHeader.setMessageId(messageId);
                    return messageIdHeader;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new Header();
    }


    /**
     * Returns true even when nothing was uploaded, so the event counts as handled either way. A
     * null listener is simply not told of the failure.
     */
    @Override
    public boolean handle(Context context, Event event, ISendEventListener listener, SpeechBrain.INeuronEmitReceiver actionReceiver) {
        if (VeraSdkApi.getInstance().isSdkInitialed()) {
            VeraSdkApi.getInstance().uploadEvent(event, listener);
        } else {
            if (listener != null) {
                // The failure carries the event's dialog request id, so the listener can match it
                // to its request.
                listener.onFailed(event.extractDialogRequestId(), 1, "sdk is not initialed");
            }
        }

        return true;
    }
}

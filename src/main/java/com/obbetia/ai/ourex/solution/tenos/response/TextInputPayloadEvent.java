/*
 * Sends the text query of a TextInputPayload, with its user id and expanded parameters, to
 * VeraSdkApi.sendQuery. handle always returns true: when the SDK is not initialized nothing is
 * sent, and an empty query only logs a warning.
 */
package com.obbetia.ai.ourex.solution.tenos.response;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.ai.ourex.ISendEventListener;
import com.obbetia.ai.ourex.common.IUEvent;
import com.obbetia.ai.ourex.nlu.SpeechBrain;
import com.obbetia.ai.ourex.nlu.message.request.Event;
import com.obbetia.ai.ourex.nlu.message.request.textinput.TextInputPayload;
import com.obbetia.ai.ourex.solution.tenos.api.VeraSdkApi;

public class TextInputPayloadEvent implements IUEvent {
    public static final String TAG = "TextInputPayloadEvent";

    @Override
    public boolean handle(Context context, Event event, ISendEventListener sendEventListener, SpeechBrain.INeuronEmitReceiver actionReceiver) {
        if (!VeraSdkApi.getInstance().isSdkInitialed()) {
            return true;
        }
        // The cast assumes events routed here carry a TextInputPayload.
        TextInputPayload textInputPayload = (TextInputPayload) event.getPayload();
        String query = textInputPayload.getQuery();
        if (!TextUtils.isEmpty(query)) {
            VeraSdkApi.getInstance().sendQuery(query, textInputPayload.getUserId(), textInputPayload.getExpandedParameters());
        } else {
            Log.w(TAG, "send query and the query is empty");
        }
        return true;
    }
}

/*
 * Sends a garbage query to the server and reports the parsed reply through a callback. doRequest
 * builds a JSON body with the device id under "dsn" and the query's five slot values under a
 * nested "slots" object. It posts that body asynchronously with OkGo, and on success parses the
 * response body into a GarbageRestInfo with Gson. Callers implement IGarbageInterface to receive
 * either the parsed reply or a failure signal.
 */
package com.obbetia.angel.voice.view.garbage;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.obbetia.ai.ourex.nlu.message.responese.garbage.GarbageQuery;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.SysUtils;

import org.json.JSONObject;

public class GarbageQueryRest {

    private static final String TAG = GarbageQueryRest.class.getSimpleName();

    /**
     * Returns at once; the callback runs later from OkGo's response handling. The request is
     * tagged with TAG, so OkGo can cancel it by that tag. If building the JSON throws, the outer
     * catch only prints the trace and no callback runs.
     */
    public static void doRequest(Context context, GarbageQuery garbageQuery, IGarbageInterface garbageCallback) {
        try {
            Log.d(TAG, "garbageQuery: " + garbageQuery);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dsn", SysUtils.getVoiceId(context));
            JSONObject jsonConversation = new JSONObject();
            jsonConversation.put("intent", garbageQuery.getIntent());
            jsonConversation.put("garbageClassName", garbageQuery.getGarbageClassName());
            jsonConversation.put("actor", garbageQuery.getActor());
            jsonConversation.put("garbageType", garbageQuery.getGarbageType());
            jsonConversation.put("city", garbageQuery.getCity());
            // The device id stays at the top level while every query field goes under "slots". A
            // null getter value is left out, because JSONObject.put with a null value removes the
            // key.
            jsonObject.put("slots", jsonConversation);
            Log.d(TAG, "jsonObject: " + jsonObject.toString());
            OkGo.<String>post(VoiceUrls.POST_GARBAGE_INFO)
                    .tag(TAG)
                    .upJson(jsonObject)
                    .execute(new StringCallback() {

                        @Override
                        public void onStart(Request<String, ? extends Request> request) {
                            super.onStart(request);
                            Log.d(TAG, "onStart");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            Log.d(TAG, "onFinish");
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                Log.d(TAG, "onSuccess: " + response);
                                // A null response is treated as failure. A body that fails to
                                // parse, or an exception thrown from the caller's
                                // onGarbageCallback, lands in the catch below and also reports
                                // onGarbageError.
                                if (response != null) {
                                    Log.d(TAG, "onSuccess body: " + response.body());
                                    GarbageRestInfo garbageRestInfo = GsonUtil.getGson().fromJson(response.body(), GarbageRestInfo.class);
                                    Log.d(TAG, "garbageRestInfo: " + garbageRestInfo);
                                    garbageCallback.onGarbageCallback(garbageRestInfo);
                                } else {
                                    garbageCallback.onGarbageError();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                garbageCallback.onGarbageError();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.d(TAG, "onError: " + response);
                            garbageCallback.onGarbageError();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Result contract for doRequest: onGarbageCallback gets the parsed reply, and onGarbageError
     * signals a null response, a parse exception or a request error.
     */
    public interface IGarbageInterface{
        void onGarbageCallback(GarbageRestInfo garbageRestInfo);
        void onGarbageError();
    }
}

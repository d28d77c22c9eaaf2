/*
 * Sends text to a remote speech service and passes its streamed multipart reply on to the rest of
 * the SDK. handleTTSResult and handleAsrResult build a JSON body from an event (a header plus a
 * text payload) and a shared details object. post then queues that body on OkHttp and cancels the
 * call posted before it. When a reply carries a multipart boundary, its byte stream goes as a
 * message to one background handler thread. That thread runs MultipartParser and forwards parsed
 * bodies or failures to the ResponseDispatcher only while the request's dialog request id is
 * current and not interrupted.
 */
package com.obbetia.voice.tts;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.voice.tts.bean.MultipartParserBody;
import com.obbetia.voice.tts.bean.SDKBuilder;
import com.obbetia.voice.tts.interfaces.ISpeechRecognizer;
import com.obbetia.voice.tts.parse.MultipartParser;
import com.obbetia.voice.tts.parse.NLPResponseBody;
import com.obbetia.ai.ourex.solution.tenos.utils.ParameterParser;
import com.obbetia.voice.tts.parse.ResponseDispatcher;
import com.obbetia.voice.tts.utils.SystemProperties;
import com.obbetia.voice.tts.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NLPImpl implements SDKBuilder.OnDataChangeListener {
    public static final String TAG = NLPImpl.class.getSimpleName();

    /**
     * The handler treats both message codes the same way; post picks one from its allowStop flag,
     * and every shown caller passes true.
     */
    public static final int KEY_PARSER_MULTIPART_ALLOW_STOP = 0;
    public static final int KEY_PARSER_MULTIPART_NOT_ALLOW_STOP = 1;

    private static final String HEADER_SPEECH = "{\"namespace\":\"TextRecognizer\",\"name\":\"Speech\"}";
    private static final String HEADER_RECOGNIZE = "{\"namespace\":\"TextRecognizer\",\"name\":\"Recognize\"}";
    /**
     * When the recognition result is empty, this tip is sent as a Speech event in place of a
     * Recognize event.
     */
    public static final String EMPTY_ASR_TIPS = "我没有听清，可以再试一下";

    public static final String SLU_NAME = "TenOS";
    public static final String SLU_VERSION = "1.0.0";

    /**
     * Connects and reads time out after 5 seconds and writes after 10, with no retry on connection
     * failure. The read timeout also applies while the parser thread reads the streamed body, so a
     * long gap in the stream surfaces there as an IOException.
     */
    private final OkHttpClient okHttpClient;

    private Handler handler;
    private String voiceSolution = "";
    /**
     * Cached details object reused by every request; updateSdkBuilder builds it and getDetails
     * refreshes its per-request fields.
     */
    private JSONObject details;
    private ResponseDispatcher responseDispatcher;
    private SDKBuilder sdkBuilder;
    /**
     * The call most recently posted, guarded by this; post cancels it before replacing it.
     */
    private Call lastCall;

    public NLPImpl(SDKBuilder builder, ResponseDispatcher responseDispatcher) {
        this.responseDispatcher = responseDispatcher;
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
        sdkBuilder = builder;
        init();

    }

    /**
     * A single HandlerThread parses every response stream, so replies are parsed one at a time in
     * arrival order, and a stream waits while an earlier one is still being read.
     */
    private void init() {
        HandlerThread handlerThread = new HandlerThread("NLPThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case KEY_PARSER_MULTIPART_ALLOW_STOP:
                    case KEY_PARSER_MULTIPART_NOT_ALLOW_STOP:

                        // The stream, boundary, callback and dialog request id arrive together in
                        // the object built in post's onResponse.
                        MultipartParserBody body = (MultipartParserBody) msg.obj;
                        parserMultipart(body.getInputStream(), body.getBoundary(), body.getCallback(), body.getDialogRequestId());
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public interface Callback {
        void onSucceed();

        void onFail(String dialogRequestId, int errorCode);
    }

    /**
     * Takes a fresh dialog request id from DialogRequestIdAuthority and posts a Speech event with
     * it. A JSON failure is reported as a client error under that new id, and nothing is sent.
     */
    public void handleTTSResult(String tts, String messageId, Callback callback) {
        String newDialogRequestId = DialogRequestIdAuthority.getInstance().createNewDialogRequestId();
        String requestBody;
        try {
            requestBody = getTTSRequestBody(tts, messageId, newDialogRequestId);
        } catch (JSONException e) {
            Log.w(TAG, "handleAsrResult:  get requestBody failed");
            e.printStackTrace();
            callback.onFail(newDialogRequestId, ISpeechRecognizer.ERROR_NLP_CLIENT);
            return;
        }
        post(callback, newDialogRequestId, requestBody, true, true);
    }


    /**
     * Reads results_recognition, dialogRequestId and messageId from the bundle. userId is read
     * only when that key exists, and it is sent as otherUserId in the details. An empty result
     * sends a Speech event carrying EMPTY_ASR_TIPS, so the service speaks the tip.
     */
    public void handleAsrResult(Bundle bundle, Callback callback) {
        String result = (String) bundle.get("results_recognition");
        String dialogRequestId = (String) bundle.get("dialogRequestId");
        String messageId = (String) bundle.get("messageId");
        String otherUserId = null;
        if (bundle.containsKey("userId")) {
            otherUserId = (String) bundle.get("userId");
        }

        String requestBody;
        try {
            requestBody = TextUtils.isEmpty(result) ? getTTSRequestBody(EMPTY_ASR_TIPS, messageId, dialogRequestId) : getRequestBody(result, messageId, dialogRequestId, otherUserId);
        } catch (JSONException e) {
            Log.w(TAG, "handleAsrResult:  get requestBody failed");
            e.printStackTrace();
            callback.onFail(dialogRequestId, 13);
            return;
        }
        post(callback, dialogRequestId, requestBody, true, true);
    }

    private synchronized void cancelCall(String dialogRequestId) {

        if (TextUtils.isEmpty(dialogRequestId)) {
            return;
        }

        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (dialogRequestId.equals(call.request().tag())) {
                Log.d(TAG, "cancelCall: queuedCalls");
                call.cancel();
            }
        }

        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (dialogRequestId.equals(call.request().tag())) {
                Log.d(TAG, "cancelCall: runningCalls");
                call.cancel();
            }
        }
    }

    /**
     * Queues the request asynchronously. Only failures reach callback here; a successful reply is
     * handed to the parser thread instead of being reported directly.
     */
    private void post(Callback callback, String dialogRequestId, String requestBody, boolean cancelPreviousRequest, boolean allowStop) {
        Log.d(TAG, "body =======" + requestBody);
        Call newCall = okHttpClient.newCall(getResultRequest(requestBody, dialogRequestId));
        // The call itself is cancelled, because one whose body the parser thread is reading has
        // already left the dispatcher's lists.
        synchronized (this) {
            // The swap happens under the lock, so two concurrent posts each cancel exactly the
            // call posted before them.
            if (cancelPreviousRequest && lastCall != null) {
                lastCall.cancel();
            }
            lastCall = newCall;
        }

        newCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also fails here, but it is only logged, so a superseded request
                // never produces a timeout error.
                if (!call.isCanceled()) {
                    callback.onFail(dialogRequestId, ISpeechRecognizer.ERROR_NLP_NETWORK_TIMEOUT);
                } else {
                    Log.i(TAG, "onFailure: and call is canceled");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (body == null) {
                    Log.w(TAG, "onResponse: body is empty");
                    callback.onFail(dialogRequestId, ISpeechRecognizer.ERROR_NLP_CLIENT);
                    return;
                }
                // The boundary comes from the Content-Type parameters. A missing header, or one
                // without a boundary parameter, closes the response and reports a client error.
                String boundaryStr = response.header("Content-Type");
                if (TextUtils.isEmpty(boundaryStr)) {
                    response.close();
                    callback.onFail(dialogRequestId, ISpeechRecognizer.ERROR_NLP_CLIENT);
                    return;
                }
                byte[] boundary = getBoundary(boundaryStr);
                if (boundary != null) {
                    Message message = Message.obtain();
                    message.what = allowStop ? KEY_PARSER_MULTIPART_ALLOW_STOP : KEY_PARSER_MULTIPART_NOT_ALLOW_STOP;
                    // The response is left open on this path because the parser thread reads the
                    // body stream after this callback returns.
                    message.obj = new MultipartParserBody(body.byteStream(), boundary, callback, dialogRequestId);
                    handler.sendMessage(message);
                } else {
                    response.close();
                    callback.onFail(dialogRequestId, ISpeechRecognizer.ERROR_NLP_CLIENT);
                }
            }
        });
    }

    private Request getResultRequest(String requestBody, String dialogRequestId) {

        // The body is posted as UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestBody);
        Log.d(TAG, "getResultRequest: " + HttpConfig.ULP_URL);
        // The tag ties the call to its dialog request id; a null id becomes an empty tag, so the
        // tag is never null.
        return new Request.Builder().url(HttpConfig.ULP_URL).post(body)
                .tag(dialogRequestId == null ? "" : dialogRequestId)
                .build();
    }

    private String getRequestBody(String text) throws JSONException {
        return new JSONObject().put("event", new JSONObject(text)).put("details", getDetails(null)).toString();
    }

    private String getTTSRequestBody(String text, String messageId, String dialogRequestId) throws JSONException {
        return new JSONObject().put("event", getTTSEvent(text, messageId, dialogRequestId)).put("details", getDetails(null)).toString();
    }

    private String getTTSRequestBody(String text, String messageId) throws JSONException {
        return getTTSRequestBody(text, messageId, DialogRequestIdAuthority.getInstance().createNewDialogRequestId());
    }

    /**
     * Produces an object with event (a Recognize event), details and, only when
     * ClientContextRegister returns non-null, contexts. contexts is stored as a JSON string value,
     * not as a nested object.
     */
    private String getRequestBody(String text, String messageId, String dialogRequestId, String otherUserId) throws JSONException {
        JSONObject body = new JSONObject()
                .put("event", getNLPEvent(text, messageId, dialogRequestId))
                .put("details", getDetails(otherUserId));
        String contexts = ClientContextRegister.getContexts();
        if (null != contexts) {
            body.put("contexts", contexts);
        }
        return body.toString();
    }

    private JSONObject getTTSEvent(String text, String messageId, String dialogRequestId) throws JSONException {
        return getCommonEvent(HEADER_SPEECH, text, messageId, dialogRequestId);

    }

    private JSONObject getNLPEvent(String text, String messageId, String dialogRequestId) throws JSONException {
        return getCommonEvent(HEADER_RECOGNIZE, text, messageId, dialogRequestId);
    }

    /**
     * Copies the fixed header JSON and adds messageId and dialogRequestId, taking a new id from
     * DialogRequestIdAuthority when none is given. For HEADER_SPEECH and the text "hi", the result
     * holds header {namespace TextRecognizer, name Speech, messageId, dialogRequestId} and payload
     * {text "hi"}.
     */
    private JSONObject getCommonEvent(String headerJson, String text, String messageId, String dialogRequestId) throws JSONException {
        JSONObject header = new JSONObject(headerJson)
                .put("messageId", messageId)
                .put("dialogRequestId", dialogRequestId == null ? DialogRequestIdAuthority.getInstance().createNewDialogRequestId() : dialogRequestId);
        JSONObject payload = new JSONObject()
                .put("text", text);
        return new JSONObject()
                .put("header", header)
                .put("payload", payload);
    }

    /**
     * Rebuilds details from scratch using the current builder and system properties; micArrayType
     * and origin are fixed values. userId is written only when non-null, so otherwise the new
     * object lacks it. getDetails adds the per-request fields later.
     */
    private void updateSdkBuilder() throws JSONException {
        details = new JSONObject()
                .put("protocolVersion", sdkBuilder.getProtocolVersion())
                .put("productType", sdkBuilder.getProductType())
                .put("voiceSolution", getVoiceSolution())
                .put("sn", sdkBuilder.getSn())
                .put("module", SystemProperties.get("ro.build.skymodel", ""))
                .put("type", SystemProperties.get("ro.build.skytype", ""))
                .put("clientId", sdkBuilder.getClientId())
                .put("micArrayType", "1")
                .put("origin", "cvstts");
        String userId = sdkBuilder.getUserId();
        if (userId != null)
            details.put("userId", userId);

    }

    /**
     * Builds details on first use, then updates the per-request fields on the shared object and
     * returns it for the caller to serialize at once. otherUserId is removed when null, so a value
     * from an earlier request is not sent again.
     */
    private JSONObject getDetails(String otherUserId) throws JSONException {
        if (details == null) {
            updateSdkBuilder();
        }
        details.put("timestamp", System.currentTimeMillis());
        details.put("ttsSpeaker", Util.getTtsSpeaker());
        if (otherUserId == null) {
            details.remove("otherUserId");
        } else {
            details.put("otherUserId", otherUserId);
        }

        Log.d(TAG, "getDetails: " + details.toString());

        return details;
    }

    /**
     * Builds the JSON string with type TenOS and version 1.0.0 once and caches it; details stores
     * it as a string value. If building fails, the cache stays empty and the next call tries
     * again.
     */
    private String getVoiceSolution() {
        if (TextUtils.isEmpty(voiceSolution)) {
            try {
                voiceSolution = new JSONObject()
                        .put("type", SLU_NAME)
                        .put("version", SLU_VERSION)
                        .toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return voiceSolution;
    }

    @Override
    public void onChanged(SDKBuilder newBuilder) {
        sdkBuilder = newBuilder;
        try {
            updateSdkBuilder();
        } catch (JSONException e) {
            e.printStackTrace();
            details = null;
        }
    }

    /**
     * True only when Util.getTtsSpeaker() equals the fixed speaker name. parserMultipart and
     * SdkImpl.speakTtsUrl pass the result to Mp3Decoder.getInstance to choose the decoder.
     */
    public boolean isJavaDecode() {
        return "wgvhk".equals(Util.getTtsSpeaker());
    }

    /**
     * Runs on the parser thread and blocks until the stream ends or fails. closed is a one-element
     * array so the anonymous listener can record that the parser reached its end. A result or
     * error is passed on only when dialogRequestId is null, or when it is still current and no
     * interruption is set; otherwise it is dropped quietly.
     */
    private void parserMultipart(InputStream inputStream, byte[] boundary, Callback callback, String dialogRequestId) {
        final boolean[] closed = new boolean[1];
        MultipartParser multipartParser = new MultipartParser(Mp3Decoder.getInstance(isJavaDecode()), new MultipartParser.IMultipartParserListener() {
            @Override
            public void onResponseBody(NLPResponseBody nlpResponseBody) {
                if (null == dialogRequestId
                        || (!DialogRequestIdAuthority.getInstance().isInterruptDialogRequestId()
                        && DialogRequestIdAuthority.getInstance().isCurrentDialogRequestId(dialogRequestId))) {
                    responseDispatcher.onResponseBody(nlpResponseBody);
                }
            }

            @Override
            public void onParseFailed(String error) {
                // This is the exact negation of the check in onResponseBody, so parse errors of
                // superseded or interrupted requests reach neither the dispatcher nor callback.
                if (null != dialogRequestId
                        && (DialogRequestIdAuthority.getInstance().isInterruptDialogRequestId()
                        || !DialogRequestIdAuthority.getInstance().isCurrentDialogRequestId(dialogRequestId))) {
                    Log.i(TAG, "onParseFailed: drop error");
                    return;
                }
                responseDispatcher.onParseFailed(error);
                callback.onFail(dialogRequestId, ISpeechRecognizer.ERROR_NLP_CLIENT);
            }

            @Override
            public void onClose() {
                Log.d(TAG, "multipartParser end");
                // Recording a normal end stops a later IOException from the stream from also being
                // reported as a failure.
                closed[0] = true;
            }

            @Override
            public void onAudioException(String errorCode) {
                // Audio exceptions are only logged and do not fail the request.
                Log.w(TAG, "onAudioException: " + errorCode);
            }
        });
        try {
            multipartParser.parseStream(inputStream, boundary);
        } catch (IOException e) {
            // A read error after parsing began has been reported through onParseFailed or the end
            // directive; one before that is reported here, unless the request is superseded or
            // interrupted.
            e.printStackTrace();
            if (!closed[0] && (null == dialogRequestId
                    || (!DialogRequestIdAuthority.getInstance().isInterruptDialogRequestId()
                    && DialogRequestIdAuthority.getInstance().isCurrentDialogRequestId(dialogRequestId)))) {
                responseDispatcher.onParseFailed(String.valueOf(e.getMessage()));
                callback.onFail(dialogRequestId, ISpeechRecognizer.ERROR_NLP_NETWORK_TIMEOUT);
            }
        }
    }

    /**
     * Returns the value mapped to boundary after the Content-Type is split into parameters on ';'
     * or ','. For multipart/related; boundary=abc that is the bytes of "abc"; when there is no
     * such parameter the result is null.
     */
    private byte[] getBoundary(String contentType) {
        String boundary = new ParameterParser().parse(contentType, new char[]{';', ','}).get("boundary");
        if (boundary == null)
            return null;
        return boundary.getBytes();
    }
}

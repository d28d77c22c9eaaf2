/*
 * Turns speech-recognition results, text to be spoken and custom events into signed JSON requests
 * for the NLP service, and streams the multipart replies back to the response dispatcher.
 * handleAsrResult, handleTTSResult and handleSend each build a body from an event part and a
 * details part, then pass it to post. post drops requests whose dialog request id is no longer
 * active, signs the body and hands it to handleRequest. handleRequest sends the call
 * asynchronously and retries it once on an early failure. A successful reply is split at its
 * Content-Type boundary and parsed on a shared single-thread executor, or on a new thread when the
 * bot scene is the one isChatGPT detects; each parsed body is forwarded only while its dialog
 * request id is still current.
 */
package com.obbetia.ai.ourex.solution.tenos.asr;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.obbetia.ai.ourex.DialogRequestIdAuthority;
import com.obbetia.ai.ourex.IParametersRequest;
import com.obbetia.ai.ourex.common.utils.Util;
import com.obbetia.ai.ourex.nlu.message.request.Event;
import com.obbetia.ai.ourex.nlu.message.request.custom.CustomEventPayload;
import com.obbetia.ai.ourex.solution.tenos.FollowupManager;
import com.obbetia.ai.ourex.solution.tenos.TenUtils;
import com.obbetia.ai.ourex.solution.tenos.api.ClientContextRegister;
import com.obbetia.ai.ourex.solution.tenos.api.SDKBuilder;
import com.obbetia.ai.ourex.solution.tenos.api.dispatcher.ResponseDispatcher;
import com.obbetia.ai.ourex.solution.tenos.api.multipart.MultipartParser;
import com.obbetia.ai.ourex.solution.tenos.bean.MultipartParserBody;
import com.obbetia.ai.ourex.solution.tenos.bean.NLPResponseBody;
import com.obbetia.ai.ourex.solution.tenos.util.decoder.Mp3Decoder;
import com.obbetia.ai.ourex.solution.tenos.utils.HMacSha256;
import com.obbetia.ai.ourex.solution.tenos.utils.HttpConfig;
import com.obbetia.ai.ourex.solution.tenos.utils.LogUtil;
import com.obbetia.ai.ourex.solution.tenos.utils.OkHttp3Utils;
import com.obbetia.ai.ourex.solution.tenos.utils.ParameterParser;
import com.obbetia.ai.ourex.solution.tenos.voiceprint.VoiceprintProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类用于上传请求到NLP服务
 */
public class NLPImpl implements SDKBuilder.OnDataChangeListener {

    public static final String TAG = "NLPImpl";
    /**
     * Text sent to be spoken, through the speech event, when a recognition bundle carries no text.
     */
    public static final String EMPTY_ASR_TIPS = "我没有听清，可以再试一下";
    /**
     * Header templates for the event part; getCommonEvent parses a fresh copy of one of these per
     * request and adds the message and dialog request ids.
     */
    private static final String HEADER_SPEECH = "{\"namespace\":\"TextRecognizer\",\"name\":\"Speech\"}";
    private static final String HEADER_RECOGNIZE = "{\"namespace\":\"TextRecognizer\",\"name\":\"Recognize\"}";

    /**
     * Receives every parsed response body and parse failure that is not dropped as stale.
     */
    private final ResponseDispatcher responseDispatcher;
    /**
     * Replaced by onChanged, so each request reads app key, token, region and device fields from
     * the latest builder.
     */
    private SDKBuilder sdkBuilder;
    /**
     * Optional; when null, getDetails leaves out parameters and expandedParameters and does not
     * change the OkHttp3Utils chat flag.
     */
    private IParametersRequest parametersRequest;
    /**
     * Created lazily by getSingleExecutor and reused, so multipart replies that go through it are
     * parsed one at a time in submission order.
     */
    private ExecutorService singleExecutor;

    public NLPImpl(@NonNull SDKBuilder sdkBuilder, ResponseDispatcher responseDispatcher) {
        this.responseDispatcher = responseDispatcher;
        this.sdkBuilder = sdkBuilder;
    }

    /**
     * Synchronized so two network callbacks cannot each create an executor; a shut-down executor
     * is replaced rather than reused, because submitting to it would be rejected.
     */
    private synchronized ExecutorService getSingleExecutor() {
        if (singleExecutor == null || singleExecutor.isShutdown()) {
            singleExecutor = Executors.newSingleThreadExecutor();
        }
        return singleExecutor;
    }

    /**
     * Unpacks the parser holder on the executor thread, so the network callback thread returns at
     * once while the stream is read.
     */
    private void parserMultipart(ExecutorService singleExecutor, MultipartParserBody parserBody) {
        singleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                parserMultipart(parserBody.getInputStream(), parserBody.getBoundary(), parserBody.getCallback(), parserBody.getDialogRequestId(), parserBody.getListeningType());
            }
        });
    }

    /**
     * Sends text to be spoken, with a fresh random message id; failing to build the JSON reports
     * code 500000 and sends nothing.
     */
    public void handleTTSResult(String text, String dialogRequestId, String originalHeader, @NonNull Callback callback) {
        String body;
        try {
            body = getTTSRequestBody(text, UUID.randomUUID().toString(), dialogRequestId, originalHeader);
        } catch (JSONException e) {
            Log.w(TAG, "handleAsrResult:  get requestBody failed");
            e.printStackTrace();
            callback.onFail(dialogRequestId, 500000);
            return;
        }
        post(callback, dialogRequestId, body, true, true);
    }

    /**
     * Reads the recognizer bundle: text, ids, user, listening type, confidence (-2 when absent),
     * session and expanded parameters. Empty text is replaced by EMPTY_ASR_TIPS and sent as a
     * speech event instead of a recognize event; a JSON failure reports 1300000. The finished body
     * is checked by isChatGPT to choose how its reply is parsed.
     */
    public void handleAsrResult(Bundle bundle, @NonNull Callback callback) {
        String result = bundle.getString("results_recognition");
        String dialogRequestId = bundle.getString("dialogRequestId");
        String msgId = bundle.getString("messageId");
        String userId = bundle.getString("userId");
        String message = result;
        String listeningType = bundle.getString("LISTENING_TYPE");
        String body;
        try {
            if (TextUtils.isEmpty(message)) {
                message = EMPTY_ASR_TIPS;
                body = getTTSRequestBody(message, msgId, dialogRequestId, null);
            } else {
                body = getRequestBody(message, msgId, dialogRequestId, userId,
                        bundle.getDouble("confidence", -2),
                        listeningType,
                        bundle.getString("sessionId"),
                        bundle.getString("expandedParameters"));
            }
        } catch (JSONException e) {
            Log.w(TAG, "handleAsrResult:  get requestBody failed");
            e.printStackTrace();
            callback.onFail(dialogRequestId, 1300000);
            return;
        }
        post(callback, dialogRequestId, body, true, true, listeningType, isChatGPT(body));
    }

    /**
     * Reads details.expandedParameters back out of the finished body, so the choice follows what
     * was actually sent, including a value getDetails took from parametersRequest. A missing key,
     * bad JSON or empty body all give false.
     */
    private boolean isChatGPT(String body) {
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        try {
            JSONObject objBody = new JSONObject(body);
            JSONObject objDetails = objBody.getJSONObject("details");
            String keyExpandedParameters = "expandedParameters";
            if (objDetails.has(keyExpandedParameters)) {
                String expandedParameters = objDetails.getString(keyExpandedParameters);
                return getBotScene(expandedParameters).contains("chatgpt");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Used by the speech and custom-event paths: the listening type becomes FOLLOWUP_TRIGGER while
     * FollowupManager is in follow-up listening, otherwise null, and replies always go to the
     * single-thread executor.
     */
    private void post(@NonNull Callback callback, String dialogRequestId, String body, boolean cancelSpeech, boolean isActive) {
        post(callback, dialogRequestId, body, cancelSpeech, isActive, FollowupManager.getInstance().isFollowupListening() ? "FOLLOWUP_TRIGGER" : null, false);
    }

    /**
     * A non-empty dialog request id that is no longer active ends the send silently, with no
     * callback; a null or empty id, as from handleSend, is always sent. Any exception while
     * building or tagging the request reports 1300000.
     */
    private void post(@NonNull Callback callback, String dialogRequestId, String body, boolean cancelSpeech, boolean isActive, String listeningType, boolean isChatGPT) {
        LogUtil.dc(TAG, "body ======= " + body);
        Request request;
        try {
            if (!TextUtils.isEmpty(dialogRequestId) && !DialogRequestIdAuthority.getInstance().isActiveDialogRequestId(dialogRequestId)) {
                Log.w(TAG, "dialogRequestId is invalid");
                return;
            }
            request = OkHttp3Utils.get().tagChatGPT(getResultRequest(body, dialogRequestId));
        } catch (Exception e) {
            callback.onFail(dialogRequestId, 1300000);
            return;
        }
        handleRequest(callback, dialogRequestId, isActive, request, true, listeningType, isChatGPT);
    }

    /**
     * tryAgain is true only on the first attempt; the retry passes false, so at most two calls are
     * made. time is taken before enqueueing so the retry window counts the whole first attempt.
     */
    private void handleRequest(@NonNull Callback callback, String dialogRequestId, boolean isActive, Request request, boolean tryAgain, String listeningType, boolean isChatGPT) {
        long time = System.currentTimeMillis();
        OkHttp3Utils.get().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                e.printStackTrace();
                // A retry happens only if this was the first attempt, the call was not cancelled,
                // and it failed within 6 seconds. Example: failing after 2 s retries; failing
                // after 7 s, or on the retry itself, goes straight to onFail.
                boolean repeat = tryAgain && !call.isCanceled();
                if (repeat) {
                    repeat = (System.currentTimeMillis() - time) < 6 * 1000;
                }
                // The retry is started from the eviction callback, so the second call is made only
                // after OkHttp3Utils reports the end of eviction; without a retry, eviction is
                // requested with no callback.
                OkHttp3Utils.get().evictAll(repeat ? new OkHttp3Utils.EvictAllCallback() {
                    @Override
                    public void onEnd() {
                        Log.d(TAG, "repeat request");
                        handleRequest(callback, dialogRequestId, isActive, request, false, listeningType, isChatGPT);
                    }
                } : null);
                // Every outcome except a pending retry reports 1300000, whether the call was
                // cancelled or failed for another reason.
                if (!call.isCanceled() && !repeat) {
                    Log.i(TAG, "onFailure: " + e.getMessage());
                    callback.onFail(dialogRequestId, 1300000);
                } else {
                    if (repeat) {
                        Log.i(TAG, "onFailure: and repeat");
                    } else {
                        callback.onFail(dialogRequestId, 1300000);
                        Log.i(TAG, "onFailure: and call is canceled");
                    }
                }
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                boolean successful = response.isSuccessful();
                if (successful) {
                    // onSucceed is called on HTTP success before the body is checked, so the same
                    // request can still get onFail afterwards for a missing body, header or
                    // boundary.
                    callback.onSucceed();
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        String header = response.header("Content-Type");
                        LogUtil.dc(TAG, "onResponse ,header = " + header);
                        if (!TextUtils.isEmpty(header)) {
                            byte[] boundary = getBoundary(header);
                            if (boundary != null) {
                                // The stale check covers a non-null id that is not a follow-up, or
                                // a follow-up id that DialogRequestIdAuthority marks as an
                                // interrupt; other follow-up replies are parsed even when their id
                                // is no longer the active one.
                                if (dialogRequestId != null && (!"FOLLOWUP_TRIGGER".equals(listeningType) || DialogRequestIdAuthority.getInstance().isInterruptDialogRequestId(dialogRequestId))) {
                                    if (!DialogRequestIdAuthority.getInstance().isActiveDialogRequestId(dialogRequestId)) {
                                        //如果当前拾音id不是最新的拾音id，丢弃本次结果
                                        response.close();
                                        return;
                                    }
                                }
                                // Chat-scene replies each get their own thread, so a long reply
                                // does not hold up the shared executor; all others are queued
                                // there in order.
                                MultipartParserBody parserBody = new MultipartParserBody(responseBody.byteStream(), boundary, callback, dialogRequestId, listeningType);
                                if (isChatGPT) {
                                    parserMultipartInThread(parserBody);
                                } else {
                                    parserMultipart(getSingleExecutor(), parserBody);
                                }
                            } else {
                                Log.w(TAG, "onResponse: boundary is empty, header = " + header);
                                response.close();
                                callback.onFail(dialogRequestId, 500000);
                            }
                        } else {
                            Log.w(TAG, "onResponse: header is empty");
                            response.close();
                            callback.onFail(dialogRequestId, 500000);
                        }
                    } else {
                        Log.w(TAG, "onResponse: body is empty");
                        callback.onFail(dialogRequestId, 500000);
                    }
                } else {
                    Log.w(TAG, "failed: " + response.code());
                    response.close();
                    // An HTTP status of 4040 reports 1700000; any other non-success status reports
                    // 500000.
                    if (4040 == response.code()) {
                        callback.onFail(dialogRequestId, 1700000);
                    } else {
                        callback.onFail(dialogRequestId, 500000);
                    }
                }
            }
        });
    }

    private void parserMultipartInThread(MultipartParserBody parserBody) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                parserMultipart(parserBody.getInputStream(),
                        parserBody.getBoundary(), parserBody.getCallback(),
                        parserBody.getDialogRequestId(), parserBody.getListeningType());
            }
        }).start();
    }

    /**
     * Splits the Content-Type parameters on ';' or ','; with no boundary parameter the result is
     * null and the reply is failed with 500000. Example: "multipart/form-data; boundary=xyz" gives
     * the bytes of "xyz", in the platform default charset.
     */
    private byte[] getBoundary(String contentType) {
        String boundaryStr = new ParameterParser().parse(contentType, new char[]{';', ','}).get("boundary");
        if (boundaryStr == null) {
            return null;
        }
        return String.valueOf(boundaryStr).getBytes();
    }

    private void parserMultipart(final InputStream inputStream, final byte[] boundary,
                                 final Callback callback, String dialogRequestId, String type) {
        // One-element array so the anonymous listener can record that the parser reached onClose.
        final boolean[] closed = new boolean[1];
        MultipartParser multipartParser = new MultipartParser(
                Mp3Decoder.getInstance(isJavaDecode()), new MultipartParser.IMultipartParserListener() {
            @Override
            public void onResponseBody(NLPResponseBody nlpResponseBody) {
                Log.d(TAG, "onResponseBody: " + nlpResponseBody);
                Log.d(TAG, "onResponseBody: " + type);
                // A body is dispatched when the request had no id, when it is a follow-up whose id
                // is not an interrupt, or when its id is still active; anything else belongs to a
                // superseded request and is dropped.
                if (dialogRequestId == null ||
                        ("FOLLOWUP_TRIGGER".equals(type) &&
                                !DialogRequestIdAuthority.getInstance().isInterruptDialogRequestId(dialogRequestId)) ||
                        DialogRequestIdAuthority.getInstance().isActiveDialogRequestId(dialogRequestId)) {
                    responseDispatcher.onResponseBody(nlpResponseBody);
                }
            }

            @Override
            public void onParseFailed(String message) {
                // Failures for a superseded id are only logged, so a stale stream cannot raise an
                // error for a newer dialog.
                if (dialogRequestId != null && !DialogRequestIdAuthority.getInstance().isActiveDialogRequestId(dialogRequestId)) {
                    Log.i(TAG, "onParseFailed: drop error");
                } else {
                    responseDispatcher.onParseFailed(message);
                    callback.onFail(dialogRequestId, 500000);
                }
            }

            @Override
            public void onClose() {
                LogUtil.dc("multipartParser end");
                closed[0] = true;
                // The parser's close also closes the response stream, which releases the HTTP
                // connection.
                Util.closeQuietly(inputStream);
            }

            @Override
            public void onAudioException(String audioName) {
                Log.w(TAG, "onAudioException: " + audioName);
            }
        });

        try {
            multipartParser.parseStream(inputStream, boundary);
        } catch (IOException e) {
            e.printStackTrace();
            // A stream that was parsed has already reported through onParseFailed or its
            // directives; only a failure before parsing began is reported here.
            if (!closed[0]) {
                callback.onFail(dialogRequestId, 500000);
            }
        }
    }

    private boolean isJavaDecode() {
        return false;
    }


    /**
     * The signature is HMAC-SHA256 of the body followed by the Unix time in seconds, keyed with
     * the access token. Example: body {"a":1} at time 1000 signs {"a":1}1000 and sends Timestamp
     * 1000. A null id is tagged as an empty string.
     */
    private Request getResultRequest(String body, String dialogRequestId) throws Exception {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body);
        String timeStamp = String.valueOf((int) (System.currentTimeMillis() / 1000));
        String signatureUrl = body + timeStamp;
        String signature = HMacSha256.HMACSHA256(signatureUrl, sdkBuilder.getAccessToken());
        LogUtil.dc(TAG, "Appkey" + SDKBuilder.getAppKey());
        LogUtil.dc(TAG, "Timestamp" + timeStamp);
        LogUtil.dc(TAG, "signature" + signature);
        return new Request.Builder()
                .url(HttpConfig.NLP_URL)
                .post(requestBody)
                .addHeader("Appkey", SDKBuilder.getAppKey())
                .addHeader("Timestamp", timeStamp)
                .addHeader("Signature", signature)
                .addHeader("Connection", "close")
                .tag(dialogRequestId == null ? "" : dialogRequestId)
                .build();
    }

    /**
     * Wraps a caller-supplied event JSON string, which must parse as an object or JSONException is
     * thrown; details carry no user or dialog id and do not switch on voiceprint handling.
     */
    private String getRequestBody(String outerEvent) throws JSONException {
        JSONObject eventJson = new JSONObject(outerEvent);
        JSONObject details = getDetails(null, null, false, null);
        return new JSONObject().put("event", eventJson)
                .put("details", details)
                .toString();
    }

    /**
     * The speech body adds ttsExtendedParam, taken from the original header through TenUtils, to
     * the usual details.
     */
    private String getTTSRequestBody(String message, String messageId, String dialogRequestId, String originalHeader) throws JSONException {
        JSONObject eventJson = getTTSEvent(message, messageId, dialogRequestId);
        JSONObject details = getDetails(null, dialogRequestId, false, null)
                .put("ttsExtendedParam", TenUtils.getOriginalHeader(originalHeader));
        return new JSONObject().put("event", eventJson).put("details", details).toString();

    }

    /**
     * Starts a new dialog request id through DialogRequestIdAuthority rather than taking one from
     * the caller.
     */
    private String getTTSRequestBody(String message, String messageId) throws JSONException {
        return getTTSRequestBody(message, messageId, DialogRequestIdAuthority.getInstance().createNewDialogRequestId(), null);
    }

    /**
     * Builds the recognize body. confidence, regionId and sessionId go into asrParameters as a
     * JSON string nested inside details, not as an object.
     */
    private String getRequestBody(String asr, String messageId, String dialogRequestId, String userId,
                                  double confidence, String listeningType, String sessionId, String expandedParameters) throws JSONException {

        JSONObject eventJson = getNLPEvent(asr, messageId, dialogRequestId);
        JSONObject details = getDetails(userId, dialogRequestId, true, expandedParameters);
        String regionId = sdkBuilder.getRegionId();
        // Only for follow-up or sound-trigger listening with an empty region or "cmn": the
        // voiceprint field from getDetails is written again and full-duplex state is added.
        // Example: SOUND_TRIGGER with a null region adds these fields, while region "yue" does
        // not.
        if (("FOLLOWUP_TRIGGER".equals(listeningType) || "SOUND_TRIGGER".equals(listeningType)) && (TextUtils.isEmpty(regionId) || "cmn".equals(regionId))) {
            details.put("voiceprint", VoiceprintProvider.getInstance().getActiveVoicePrintId(dialogRequestId));
            details.put("fullDuplexEnable", FollowupManager.getInstance().isFullDuplexEnable());
            details.put("fullDuplexInfo", FollowupManager.getInstance().getFullDuplexInfo());
        }
        details.put("asrParameters", new JSONObject()
                .put("regionId", regionId)
                .put("confidence", confidence)
                .put("sessionId", sessionId)
                .toString());
        JSONObject body = new JSONObject().put("event", eventJson)
                .put("details", details);
        String contexts = ClientContextRegister.getContexts();
        // contexts goes in only when ClientContextRegister returns a non-null value.
        if (contexts != null) body.put("contexts", contexts);
        return body.toString();
    }

    private JSONObject getTTSEvent(String message, String messageId, String dialogRequestId) throws JSONException {
        return getCommonEvent(HEADER_SPEECH, message, messageId, dialogRequestId);
    }

    private JSONObject getNLPEvent(String asr, String messageId, String dialogRequestId) throws JSONException {
        return getCommonEvent(HEADER_RECOGNIZE, asr, messageId, dialogRequestId);
    }


    /**
     * Produces {"header":{namespace,name,messageId,dialogRequestId},"payload":{"text":...}};
     * org.json's put removes a key whose value is null, so a null id leaves that field out.
     */
    private JSONObject getCommonEvent(String headerStr, String payloadStr, String messageId, String dialogRequestId) throws JSONException {

        JSONObject header = new JSONObject(headerStr)
                .put("messageId", messageId)
                .put("dialogRequestId", dialogRequestId);

        JSONObject payload = new JSONObject()
                .put("text", payloadStr);
        return new JSONObject().put("header", header).put("payload", payload);
    }

    /**
     * Fills the device and SDK fields shared by every request type. When parametersRequest is set,
     * it also adds the serialized parameters with algSDK, expandedParameters (falling back to the
     * provider's value when the argument is empty) and a clientId that prefers the provider's. As
     * a side effect it sets the OkHttp3Utils chat flag: it is true only for recognize requests
     * whose bot scene has the chat marker, and false otherwise.
     */
    private JSONObject getDetails(String userId, String dialogRequestId, boolean activeVoiceprint,
                                  String expandedParameters) throws JSONException {
        JSONObject detailsJson = new JSONObject()
                .put("protocolVersion", sdkBuilder.getProtocolVersion())
                .put("productType", sdkBuilder.getProductType())
                .put("sn", sdkBuilder.getSn())
                .put("module", sdkBuilder.getModule())
                .put("type", sdkBuilder.getType())
                .put("clientId", sdkBuilder.getClientId())
                .put("micArrayType", "1")
                .put("userId", sdkBuilder.getUserId())
                .put("ttsSpeaker", sdkBuilder.getTtsSpeaker())
                .put("timestamp", System.currentTimeMillis())
                .put("otherUserId", userId)
                .put("voiceprint", VoiceprintProvider.getInstance().getActiveVoicePrintId(dialogRequestId));
        if (parametersRequest != null) {
            String parametersStr = parametersRequest.getParameters();
            JSONObject parameters;
            if (TextUtils.isEmpty(parametersStr)) {
                parameters = new JSONObject();
            } else {
                parameters = new JSONObject(parametersStr);
            }
            parameters.put("algSDK", TenUtils.getMicSDKVersionName());
            if (TextUtils.isEmpty(expandedParameters)) {
                expandedParameters = parametersRequest.getExpandedParameters();
            }
            if (activeVoiceprint && expandedParameters != null) {
                String botScene = getBotScene(expandedParameters);
                boolean isChatGPT = botScene.contains("chatgpt");
                OkHttp3Utils.get().setChatGPT(isChatGPT);
            } else {
                OkHttp3Utils.get().setChatGPT(false);
            }
            detailsJson.put("parameters", parameters.toString()).put("expandedParameters", expandedParameters);
            detailsJson.put("ttsSpeaker", sdkBuilder.getTtsSpeaker());
            String clientId = parametersRequest.getClientId();
            if (!TextUtils.isEmpty(clientId)) {
                detailsJson.put("clientId", clientId);
            } else {
                detailsJson.put("clientId", sdkBuilder.getClientId());
            }
        }
        return detailsJson;
    }

    /**
     * Returns the botScene string from expandedParameters, or an empty string when the key is
     * missing or the JSON is invalid, so contains checks on it then give false.
     */
    private String getBotScene(String expandedParameters) {
        String botScene = "";
        try {
            JSONObject extObj = new JSONObject(expandedParameters);
            String keyScene = "botScene";
            if (extObj.has(keyScene)) {
                botScene = extObj.getString(keyScene);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return botScene;
    }

    /**
     * Only custom payloads with a non-empty body are sent, with no dialog request id; other
     * payload types are ignored, and a body that is not valid JSON is only logged, without a
     * callback.
     */
    public void handleSend(Event outerEvent, Callback callback) {
        if (outerEvent.getPayload() instanceof CustomEventPayload) {
            CustomEventPayload payload = (CustomEventPayload) outerEvent.getPayload();
            boolean cancelSpeech = payload.isCancelSpeech();
            String content = payload.getRequestBody();
            if (TextUtils.isEmpty(content)) return;
            try {
                post(callback, null, getRequestBody(content), cancelSpeech, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onChanged(SDKBuilder sdkBuilder) {
        this.sdkBuilder = sdkBuilder;
    }

    public void setParametersRequest(IParametersRequest parametersRequest) {
        this.parametersRequest = parametersRequest;
    }

    public void cancel() {
    }

    /**
     * onFail receives the dialog request id, which may be null, and a numeric reason code;
     * onSucceed means only that the HTTP status was successful.
     */
    public interface Callback {
        void onFail(String dialogRequestId, int reasonCode);

        void onSucceed();
    }
}

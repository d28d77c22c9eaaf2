/*
 * Streams 16 kHz mono 16-bit PCM for one dialog request at a time to a WebSocket speech
 * recognition service, and reports partial and final transcripts through an Android
 * RecognitionListener. Callers call startAsr and then push chunks through fill. An AudioThread
 * queues each chunk, opens the socket on the first real chunk and sends a JSON config. When
 * IS_OPUS is set it Opus-encodes each chunk and sends it behind a two-byte length prefix, until an
 * end marker, the stop flag or a 35-second limit ends the loop. Socket callbacks and timeouts post
 * messages to a private handler thread, which checks through AsrDataManager that the request is
 * still active before calling the listener.
 */
package com.obbetia.ai.ourex.sogou;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.speech.RecognitionListener;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.obbetia.HuwenVad;
import com.obbetia.ai.ourex.asr.ISpeechRecognizer;
import com.obbetia.ai.ourex.common.utils.SystemServiceManager;
import com.obbetia.ai.ourex.solution.tenos.TenUtils;
import com.obbetia.ai.ourex.solution.tenos.api.IVadListener;
import com.obbetia.ai.ourex.solution.tenos.api.SDKBuilder;
import com.obbetia.ai.ourex.solution.tenos.asr.AsrData;
import com.obbetia.ai.ourex.solution.tenos.asr.AsrDataManager;
import com.obbetia.ai.ourex.solution.tenos.asr.ErrorData;
import com.obbetia.ai.ourex.solution.tenos.asr.IAsrEngine;
import com.obbetia.ai.ourex.solution.tenos.bean.AsrResponseBody;
import com.obbetia.ai.ourex.solution.tenos.utils.LogUtil;
import com.obbetia.ai.ourex.solution.tenos.utils.SavePcmDataUtil;
import com.obbetia.ourex.opustool.OpusUtils;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SogouAsrEngine implements IAsrEngine {
    public static final String TAG = SogouAsrEngine.class.getSimpleName();
    /**
     * Message codes handled by the handler built in the constructor; the posted obj is a dialog
     * request id string, except for KEY_ASR_ERROR, which carries an ErrorData.
     */
    public static final int KEY_ASR_ERROR = 4;
    public static final int KEY_STOP_ASR_ERROR_AUDIO = 3;
    public static final int KEY_ASR_RESULT_CHECK = 5;
    private final static int SAMPLE_RATE = 16000;
    private static final int NUM_CHANNELS = 1;
    private static final int KEY_PARSE_RESPONSE_BODY = 0;

    /**
     * Picks the wire format both in getConfig and in the AudioThread send loop; when false, raw
     * PCM chunks are sent as they arrive.
     */
    private static boolean IS_OPUS = true;
    private final static boolean SAVE_AUDIO = false;
    /**
     * In-band end marker put on the queue by stopFeed; run compares chunk contents with
     * Arrays.equals, so a real audio chunk holding exactly these three bytes would also end the
     * stream.
     */
    private final byte[] END_BYTE = {'e', 'n', 'd'};

    private Handler handler;
    /**
     * Shared by every AudioThread of this engine: fill produces into it and run consumes from it.
     * It is unbounded, so put does not block.
     */
    private LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private String sn;
    private SavePcmDataUtil savePcmDataUtil;
    private IVadListener vadListener;
    private RecognitionListener listener;
    private AudioThread audioRecorder;
    private String regionId;
    private HuwenVad huwenVad;
    private final AsrDataManager asrDataManager;
    private SDKBuilder sdkBuilder;

    public SogouAsrEngine(@NonNull SDKBuilder builder, RecognitionListener listener, IVadListener vadListener) {
        this.sdkBuilder = builder;
        this.regionId = builder.getRegionId();
        asrDataManager = AsrDataManager.getInstance();
        // A missing serial number becomes an empty string, and test mode appends a suffix.
        sn = builder.getSn() == null ? "" : builder.getSn();
        if (TenUtils.isTestMode()) {
            sn = sn + "_test";
            Log.i(TAG, "AsrEngine: sn = " + sn);
        }
        TenUtils.setNeedWakeupUploadToTencent(builder.getContext(), false);
        this.listener = listener;
        this.vadListener = vadListener;
        HandlerThread handlerThread = new HandlerThread("SogouAsrEngineThread");
        handlerThread.start();
        // Runs on the dedicated HandlerThread, so listener callbacks for results, errors and
        // timeouts are serialized there rather than on the socket or audio threads.
        this.handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case KEY_PARSE_RESPONSE_BODY:
                        parseResponseBody((AsrResponseBody) msg.obj);
                        break;
                    case KEY_STOP_ASR_ERROR_AUDIO: {
                        String messageId = (String) msg.obj;
                        // Fires 4 s after startAsr unless run removes it on the first real audio
                        // chunk, so it reports ERROR_AUDIO only when no audio arrived for a
                        // still-active request.
                        if (asrDataManager.isActive(messageId)) {
                            listener.onError(ISpeechRecognizer.ERROR_AUDIO);
                        }
                        break;
                    }
                    case KEY_ASR_ERROR: {
                        ErrorData data = (ErrorData) msg.obj;
                        if (asrDataManager.isActive(data.dialogRequestId)) {
                            listener.onError(data.errorCode);
                        }
                        break;
                    }
                    case KEY_ASR_RESULT_CHECK:
                        String dialogRequestId = (String) msg.obj;
                        // Scheduled 10 s after a VAD start; if no result has been recorded by
                        // then, the VAD is told the utterance ended.
                        if (asrDataManager.isActive(dialogRequestId) && asrDataManager.notHasResult(dialogRequestId)) {
                            vadListener.onEnd(false, dialogRequestId);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * The bundle is filled before the activity check, but nothing is delivered for a request that
     * is no longer active.
     */
    private void parseResponseBody(AsrResponseBody responseBody) {
        Bundle bundle = new Bundle();
        bundle.putString("results_recognition", responseBody.getResponseBody());
        String dialogRequestId = responseBody.getDialogRequestId();
        bundle.putString("messageId", dialogRequestId);
        bundle.putString("dialogRequestId", dialogRequestId);
        if (!asrDataManager.isActive(dialogRequestId)) {
            return;
        }
        // Final bodies record the result in AsrDataManager and emit the report before onResults,
        // so the report is sent before the listener sees the final text; partial bodies carry only
        // the text and ids.
        if (responseBody.isEnd()) {
            asrDataManager.updateHasFinalResult(dialogRequestId, true);
            asrDataManager.updateLastResult(dialogRequestId, responseBody.getResponseBody());
            bundle.putDouble("confidence", responseBody.getConfidence());
            bundle.putBoolean("isVad", responseBody.isVad());
            bundle.putLong("asrDataLen", asrDataManager.getAsrDataLen(dialogRequestId));
            postAsrData(asrDataManager.getAsrData(dialogRequestId));
            this.listener.onResults(bundle);
        } else {
            this.listener.onPartialResults(bundle);
        }
    }

    /**
     * Synchronized because it is reached both from the handler thread and from the caller of
     * cancelAsr. Setting duration above zero makes it report at most once per AsrData, unless the
     * elapsed time rounds to 0 ms.
     */
    private synchronized void postAsrData(AsrData asrData) {
        if (asrData != null && asrData.duration <= 0) {
            Bundle result = new Bundle();
            asrData.duration = (int) (System.currentTimeMillis() - asrData.createTime);
            String json = asrData.getReportedData();
            result.putString("asr_print_json", json);
            Log.d(TAG, "postAsrData: " + json);
            listener.onEvent(ISpeechRecognizer.EVENT_ASR_DATA, result);
        }
    }

    @Override
    public void startAsr(boolean isVad, String dialogRequestId, String listeningType, String isWakeup) {
        handler.removeMessages(KEY_STOP_ASR_ERROR_AUDIO);
        handler.removeMessages(KEY_ASR_RESULT_CHECK);
        Log.d(TAG, "startAsr: ");
        asrDataManager.clearInvalidData();
        asrDataManager.putAsrData(dialogRequestId, new AsrData(AsrData.getAsrIdByTrigger(1, listeningType), System.currentTimeMillis(), dialogRequestId, isVad, isWakeup));
        final Bundle bundle;
        if (!TextUtils.isEmpty(listeningType)) {
            bundle = new Bundle();
            bundle.putString("LISTENING_TYPE", listeningType);
        } else {
            bundle = null;
        }
        listener.onReadyForSpeech(bundle);
        listener.onBeginningOfSpeech();
        // The previous thread is only interrupted; a thread blocked in queue.take gets
        // InterruptedException, which run catches before its finally block.
        if (audioRecorder != null) {
            audioRecorder.interrupt();
        }
        audioRecorder = new AudioThread(dialogRequestId, isVad);
        audioRecorder.startFeed();
        // Ends with the 4 s no-audio check and, in VAD mode, the 10 s no-result check, both keyed
        // by this dialog request id.
        sendMessageDelayed(KEY_STOP_ASR_ERROR_AUDIO, dialogRequestId, 4000);
        if (isVad) {
            sendMessageDelayed(KEY_ASR_RESULT_CHECK, dialogRequestId, 10000L);
        }
    }

    private void sendMessageDelayed(int what, String dialogRequestId, long delayed) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = dialogRequestId;
        handler.sendMessageDelayed(message, delayed);
    }


    @Override
    public void cancelAsr(int cancelReason, String dialogRequestId) {
        // A request that is already cancelled is ignored, so the usage report and cancel type are
        // written once.
        if (asrDataManager.isCancel(dialogRequestId)) {
            return;
        }
        postAsrData(asrDataManager.getAsrData(dialogRequestId));
        asrDataManager.updateCancelType(dialogRequestId, cancelReason);
        // Queued result messages are dropped so no late partial or final result reaches the
        // listener after cancellation.
        handler.removeMessages(KEY_PARSE_RESPONSE_BODY);
        cancelFeed(dialogRequestId);
    }

    @Override
    public void stopAsr(String dialogRequestId) {
        // Stop is a graceful end: the end marker lets run flush and wait for the server's final
        // result, unlike cancel, which clears the queue.
        if (asrDataManager.isCancel(dialogRequestId)) {
            return;
        }
        stopFeed(dialogRequestId);
    }

    @Override
    public void sendForceEndVoice(String dialogRequestId) {

    }

    private void cancelFeed(String dialogRequestId) {
        if (audioRecorder != null) {
            audioRecorder.cancelFeed(dialogRequestId);
        }
    }

    private void stopFeed(String dialogRequestId) {
        // Read before the feed is stopped, so the decision uses the state as it was when stop was
        // requested.
        boolean isNeedEndCallBack = asrDataManager.isNeedEndCallBack(dialogRequestId);
        if (audioRecorder != null) {
            audioRecorder.stopFeed();
        }
        if (isNeedEndCallBack) {
            listener.onEndOfSpeech();
        }
    }

    @Override
    public void fill(byte[] bytes) {
        if (audioRecorder != null) {
            audioRecorder.fill(bytes);
        }
    }

    /**
     * Posts an ErrorData; the handler delivers it only if the request is still active.
     */
    private void sendError(int errorCode, String dialogRequestId) {
        Message message = Message.obtain();
        message.what = KEY_ASR_ERROR;
        message.obj = new ErrorData(errorCode, dialogRequestId);
        handler.sendMessage(message);
    }

    /**
     * One thread per session: it owns the socket, the Opus encoder and the per-session counters
     * that fill updates from the caller's thread.
     */
    class AudioThread extends Thread {
        /**
         * 35 seconds of 16 kHz mono 16-bit audio, at 32,000 bytes per second, which is 1,120,000
         * bytes.
         */
        public static final int LIMIT_LEN = 35 * 32000;
        private final String dialogRequestId;
        /**
         * Set by cancelFeed or when run sees the end marker; fill then drops new chunks, and run
         * skips the VAD end callback in its finally block.
         */
        private boolean stopFeed;
        private boolean isVad;
        private int totalLen;
        private int fillTimes = 0;
        private CountDownLatch finishedLatch = null;
        private WebSocketClient webSocketClient = null;
        private String transcript = "";
        private double confidence = -1;
        private boolean hasPartialResults;
        private OpusUtils opusUtils;
        private long encoder;
        /**
         * Set from the socket's onClose or a failed connect and checked in the Opus send loop.
         */
        boolean socketClosed = false;
        /**
         * Byte counter that paces RMS reports: one report per 12,800 bytes, which is 0.4 s of
         * audio.
         */
        int len = 0;

        private AudioThread(String dialogRequestId, boolean isVad) {
            this.isVad = isVad;
            if (IS_OPUS) {

                opusUtils = new OpusUtils();
                encoder = opusUtils.createEncoder(SAMPLE_RATE, NUM_CHANNELS, 8);
            }

            this.dialogRequestId = dialogRequestId;
        }

        void fill(byte[] bytes) {
            if (stopFeed) {
                return;
            }
            try {
                // Example with 640-byte chunks: len reaches 12,800 after 20 calls, so the 21st
                // call reports RMS and drops len back to 0 before adding its own bytes. The first
                // chunk of a session never reports.
                if (len >= 12800 || len == -1) {
                    len -= 12800;
                    listener.onRmsChanged((float) calculateDB(bytes, bytes.length));
                }
                len += bytes.length;
                queue.put(bytes);
                fillTimes++;
                totalLen += bytes.length;
                // True only for the chunk that crosses the limit. If totalLen was 1,119,800 and
                // 640 bytes arrive, it becomes 1,120,440, so onEnd fires once; later chunks leave
                // the earlier total above the limit.
                if (totalLen > LIMIT_LEN && totalLen - bytes.length <= LIMIT_LEN) {
                    vadListener.onEnd(false, dialogRequestId);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        void startFeed() {
            Log.i(TAG, "startFeed");
            // The queue belongs to the engine and is shared by every AudioThread, so chunks and
            // end markers left from an earlier session are dropped before this thread starts.
            queue.clear();
            this.start();
        }

        void stopFeed() {
            // Does nothing once run has returned, or if start was never called.
            if (!isAlive()) {
                return;
            }
            Log.i(TAG, "stopFeed");
            // 更新数据长度 按单采样16位，单通道计算
            asrDataManager.updateAsrDataLen(dialogRequestId, totalLen / 32);
            try {
                queue.put(END_BYTE);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        void cancelFeed(String dialogRequestId) {
            if (!isAlive()) {
                return;
            }
            Log.i(TAG, "cancelFeed");
            // A null id cancels whatever session this thread serves; another id is ignored.
            if (dialogRequestId != null && !dialogRequestId.equals(this.dialogRequestId)) {
                return;
            }
            stopFeed = true;
            // The queue is cleared before stopFeed puts the end marker, so the marker is the next
            // item and a blocked take wakes at once.
            queue.clear();
            stopFeed();
            handler.removeMessages(KEY_PARSE_RESPONSE_BODY);
        }


        /**
         * The config object sets encoding, rate, language and punctuation, and interim_results
         * asks the service for partial transcripts. Returns null if JSON building fails.
         */
        private String getConfig() {
            try {
                JSONObject
                        configParam = new JSONObject();

                configParam.put("config", new JSONObject()
                        .put("encoding", IS_OPUS ? "OPUS_WITH_HEADER" : "LINEAR16")
                        .put("sample_rate_hertz", SAMPLE_RATE)
                        .put("language_code", getRegionId())
                        .put("disable_automatic_punctuation", true)
                );
                configParam.put("disable_automatic_punctuation", true);
                configParam.put("interim_results", true);
                return configParam.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Follows results[0].alternatives[0].transcript and throws JSONException if any step is
         * missing.
         */
        private String parserTranscript(JSONObject responseJSONObj) throws JSONException {
            return responseJSONObj.getJSONArray("results")
                    .getJSONObject(0)
                    .getJSONArray("alternatives")
                    .getJSONObject(0).getString("transcript");
        }

        private void sendResult(AsrResponseBody body) {
            Message message = Message.obtain();
            message.what = KEY_PARSE_RESPONSE_BODY;
            message.obj = body;
            handler.sendMessage(message);

        }

        /**
         * The first take blocks until the first chunk or the end marker, so no connection is
         * opened for a session that ends before any audio.
         */
        @Override
        public void run() {
            // set when the feed ends before any audio arrived; no final result is sent then
            boolean endedBeforeAudio = false;
            try {
                byte[] bytes = queue.take();
                if (Arrays.equals(END_BYTE, bytes)) {
                    endedBeforeAudio = true;
                    // The encoder is destroyed here because the return skips the cleanup after the
                    // finally block; finally still runs, but sends no final result.
                    if (IS_OPUS) {
                        opusUtils.destroyEncoder(encoder);
                    }
                    return;
                }
                // Real audio arrived, so the 4 s no-audio error for this session is cancelled.
                handler.removeMessages(KEY_STOP_ASR_ERROR_AUDIO);
                // Counted down by onClose, onError or a failed connect; after sending the
                // end-of-stream message, run waits on it for the server to finish.
                finishedLatch = new CountDownLatch(1);
                Map<String, String> httpHeaders = new HashMap<>();
                httpHeaders.put("Appid", "YOUR_APP_ID");
                httpHeaders.put("Authorization", "Bearer " + new AuthApi().getToken(SystemServiceManager.getAppContext()));
                URI uri = new URI("wss://api.zhiyin.sogou.com/wss/asr/v1/streaming_recognize");
                webSocketClient = new WebSocketClient(uri, new Draft_6455(), httpHeaders, 5000) {
                    @Override
                    public void onOpen(ServerHandshake handshakedata) {
                        webSocketClient.setConnectionLostTimeout(5);
                        Log.d(TAG, "onOpen: " + handshakedata.getHttpStatus());
                        Log.d(TAG, "onOpen: " + dialogRequestId);
                    }

                    @Override
                    public void onMessage(String message) {
                        LogUtil.dc(TAG, "onMessage: dialogRequestId" + dialogRequestId + " message = " + message);
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            // Messages without results, such as status frames, are ignored.
                            if (!jsonObject.has("results")) {
                                return;
                            }
                            JSONObject result = jsonObject.getJSONArray("results").getJSONObject(0);
                            boolean is_final = false;
                            if (result.has("is_final")) {
                                is_final = result.getBoolean("is_final");
                            }
                            if (result.has("alternatives")) {
                                JSONArray alternatives = result.getJSONArray("alternatives");
                                try {
                                    JSONObject alternative = alternatives.getJSONObject(0);
                                    transcript = alternative.getString("transcript");
                                    // Confidence is only taken from final results and otherwise
                                    // keeps its last value, starting at -1.
                                    if (is_final) {
                                        confidence = alternative.optDouble("confidence", -1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    transcript = "";
                                }
                                hasPartialResults = true;
                                if (asrDataManager.isActive(dialogRequestId)) {
                                    // Every transcript, final or not, goes out as a partial; the
                                    // single final result is sent from run's finally block with
                                    // the last transcript seen.
                                    sendResult(new AsrResponseBody(transcript, dialogRequestId, false, confidence, isVad));
                                }
                            }
                            // In VAD mode a server-side final result ends the utterance, which
                            // leads the caller to stop the feed.
                            if (isVad && is_final) {
                                if (asrDataManager.isActive(dialogRequestId)) {
                                    vadListener.onEnd(false, dialogRequestId);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.w(TAG, "onMessage: " + " " + message);
                            sendError(ISpeechRecognizer.ERROR_ASR_CLIENT_WEBSOCKET_SOGOU_PARSE_ERROR, dialogRequestId);
                        }
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        Log.d(TAG, "onClose: code = " + code + " ,reason = " + reason + " ,remote = " + remote);
                        socketClosed = true;
                        // 1006 and 1001 are the WebSocket abnormal-closure and going-away codes.
                        // The reported code is the base plus code % 1000: 1006 gives base + 6 and
                        // 1001 gives base + 1. It is reported only if no transcript ever arrived.
                        if (code == 1006 || code == 1001) {
                            if (!hasPartialResults) {
                                sendError(code % 1000 + ISpeechRecognizer.ERROR_ASR_NETWORK_TIMEOUT_ASR_WEBSOCKET_CLOSE_NO_RESULT_SOGOU, dialogRequestId);
                            }
                        }
                        finishedLatch.countDown();
                    }

                    @Override
                    public void onError(Exception ex) {
                        Log.d(TAG, "dialogRequestId = " + dialogRequestId + "----onError: " + ex);
                        ex.printStackTrace();
                        finishedLatch.countDown();
                        sendError(ISpeechRecognizer.ERROR_ASR_NETWORK_TIMEOUT_ASR_WEBSOCKET_ONERROR_SOGOU, dialogRequestId);
                    }
                };
                // Waits up to 5 s for the handshake; the config text must be the first frame,
                // before any audio.
                if (webSocketClient.connectBlocking(5, TimeUnit.SECONDS)) {
                    webSocketClient.send(getConfig());
                    // The first pass handles the chunk already taken before connecting; each later
                    // pass takes the next one at the bottom.
                    while (true) {
                        if (savePcmDataUtil != null) {
                            savePcmDataUtil.write(bytes);
                        }
                        // Audio beyond the 35-second limit is not sent; fill has already told the
                        // VAD to end when the limit was crossed.
                        if (totalLen > LIMIT_LEN) {
                            break;
                        }
                        if (Arrays.equals(END_BYTE, bytes) || stopFeed) {
                            stopFeed = true;
                            break;
                        }
                        if (IS_OPUS) {
                            // The output buffer is a quarter of the PCM size; a chunk whose encode
                            // returns zero or less is skipped.
                            byte[] opus = new byte[bytes.length / 4];
                            int encode = opusUtils.encode(encoder, byteArrayToShortArray(bytes), 0, opus);
                            if (encode <= 0) {
                                bytes = queue.take();
                                continue;
                            }
                            byte[] opus2send = new byte[encode];
                            System.arraycopy(opus, 0, opus2send, 0, opus2send.length);
                            if (!socketClosed) {
                                try {
                                    // Each Opus frame is preceded by its length as two big-endian
                                    // bytes.
                                    webSocketClient.send(getBytes(opus2send.length));
                                    webSocketClient.send(opus2send);
                                } catch (WebsocketNotConnectedException e) {
                                    break;
                                }
                            } else {
                                // The server closed the socket mid-stream, so the utterance is
                                // ended at once rather than waiting for more audio.
                                if (asrDataManager.isActive(dialogRequestId)) {
                                    vadListener.onEnd(false, dialogRequestId);
                                }
                                break;
                            }
                        } else {
                            try {
                                webSocketClient.send(bytes);
                            } catch (WebsocketNotConnectedException e) {
                                break;
                            }
                        }
                        bytes = queue.take();
                    }
                    try {
                        // An empty JSON object marks the end of the audio stream; the wait then
                        // ends on the server's close or an error.
                        webSocketClient.send("{}");
                        finishedLatch.await();
                    } catch (WebsocketNotConnectedException e) {
                        // connection already closed, nothing left to wait for
                    }
                } else {
                    Log.w(TAG, "run: connect failed");
                    socketClosed = true;
                    sendError(ISpeechRecognizer.ERROR_ASR_NETWORK_TIMEOUT_ASR_WEBSOCKET_CONNECT_ERROR_SOGOU, dialogRequestId);
                    // Releases the latch even though nothing waits on it on this path.
                    finishedLatch.countDown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Always closes the socket, whether the loop ended normally, on limit, on error or
                // by exception.
                if (webSocketClient != null) {
                    webSocketClient.close();
                }
                // Sends the final result with the last transcript, possibly empty, so the listener
                // always gets onResults for an active request that had audio.
                if (!endedBeforeAudio && asrDataManager.isActive(dialogRequestId)) {
                    sendResult(new AsrResponseBody(transcript, dialogRequestId, true, confidence, isVad));
                }
                // When the feed was not stopped by the caller, for example on the limit, a closed
                // socket or a failure, the VAD is told the utterance ended.
                if (!stopFeed && asrDataManager.isActive(dialogRequestId)) {
                    vadListener.onEnd(false, dialogRequestId);
                }
            }
            if (IS_OPUS) {
                opusUtils.destroyEncoder(encoder);
            }
            if (savePcmDataUtil != null) {
                savePcmDataUtil.close();
                savePcmDataUtil = null;
            }

            // Only a stopped or cancelled feed marks the request as end of speech in
            // AsrDataManager.
            if (stopFeed) {
                asrDataManager.updateIsEndSpeech(dialogRequestId, true);
            }
            Log.d(TAG, "run: end " + dialogRequestId);
        }
    }

    /**
     * Keeps only the low 16 bits, high byte first: a length of 300 gives 0x01 then 0x2C.
     */
    private static byte[] getBytes(int length) {
        byte[] data = new byte[2];
        data[1] = (byte) (length & 0xff);
        data[0] = (byte) ((length >> 8) & 0xff);
        return data;
    }

    /**
     * Big-endian four-byte form: 0x01020304 gives 01, 02, 03, 04.
     */
    private static byte[] intToBytes(int i) {
        byte[] bt = new byte[4];
        bt[3] = (byte) (0xff & i);
        bt[2] = (byte) ((0xff00 & i) >> 8);
        bt[1] = (byte) ((0xff0000 & i) >> 16);
        bt[0] = (byte) ((0xff000000 & i) >> 24);
        return bt;
    }

    /**
     * Copies the bytes between position and limit, and advances the buffer's position to its
     * limit.
     */
    public byte[] decodeValue(ByteBuffer body) {
        byte[] result = new byte[body.limit() - body.position()];
        body.get(result);
        return result;
    }

    /**
     * Each sample is scaled so that half of Short.MAX_VALUE maps to 100, then shifted by 1 and
     * squared, and the RMS of these values is returned. Silence gives 1; a full-scale 32767 sample
     * maps to about 200, giving about 201 squared. Bytes are read in the device's native order.
     */
    private double calculateDB(byte[] b, int length) {
        if (length < 2) {
            return 0D;
        }
        int samples = length / 2;
        double sum = 0.0;
        ByteOrder endianness = ByteOrder.nativeOrder();
        for (int i = 0; i < length; i += 2) {
            ByteBuffer bb = ByteBuffer.allocate(2);
            bb.order(endianness);
            bb.put(b[i]);
            bb.put(b[i + 1]);
            short shortVal = bb.getShort(0);

            double sample = Math.abs(shortVal) * 100d / (Short.MAX_VALUE / 2d);
            sample++;
            sample *= sample;
            sum += sample;
        }

        return Math.sqrt(sum / samples);
    }

    private short[] byteArrayToShortArray(byte[] data) {
        // A trailing odd byte is dropped, since the short count is length / 2.
        short[] shorts = new short[data.length / 2];
        ByteBuffer.wrap(data).order(ByteOrder.nativeOrder()).asShortBuffer().get(shorts);
        return shorts;
    }

    private ShortBuffer byteArrayToShortBuffer(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.nativeOrder()).asShortBuffer();
    }

    /**
     * Returns null for null input; each short becomes two bytes in native order.
     */
    public static byte[] shortToBytes(short[] src) {
        if (src == null) return null;
        byte buffer[] = new byte[src.length * 2];
        ByteBuffer.wrap(buffer).order(ByteOrder.nativeOrder()).asShortBuffer().put(src);
        return buffer;
    }

    @Override
    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionId() {
        return regionId;
    }

}

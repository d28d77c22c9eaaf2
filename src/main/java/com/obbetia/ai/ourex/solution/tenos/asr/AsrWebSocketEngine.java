/*
 * Streams audio chunks to a speech-recognition service over a WebSocket and turns its JSON replies
 * into RecognitionListener callbacks. startAsr records an AsrData entry keyed by dialogRequestId,
 * starts a new AudioThread and arms timeout messages. fill pushes chunks into the shared queue.
 * The thread drains that queue, optionally gates the audio through local voice detection, encodes
 * it to Opus and sends it. stopAsr and cancelAsr enqueue an end marker, after which the thread
 * sends an end message and waits on a latch for a final result, a close or an error. Socket
 * callbacks parse replies in parseResponseBody, and results and errors travel as messages to one
 * handler thread, which checks that the dialog is still active before calling the listener.
 */
package com.obbetia.ai.ourex.solution.tenos.asr;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.speech.RecognitionListener;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.obbetia.HuwenVad;
import com.obbetia.ai.ourex.DialogRequestIdAuthority;
import com.obbetia.ai.ourex.common.utils.SystemProperties;
import com.obbetia.ai.ourex.common.utils.Util;
import com.obbetia.ai.ourex.solution.tenos.FollowupManager;
import com.obbetia.ai.ourex.solution.tenos.TenUtils;
import com.obbetia.ai.ourex.solution.tenos.api.IVadListener;
import com.obbetia.ai.ourex.solution.tenos.api.SDKBuilder;
import com.obbetia.ai.ourex.solution.tenos.utils.HttpConfig;
import com.obbetia.ai.ourex.solution.tenos.utils.LogUtil;
import com.obbetia.ai.ourex.solution.tenos.utils.SavePcmDataUtil;
import com.obbetia.ourex.opustool.OpusUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class AsrWebSocketEngine implements IAsrEngine {

    public static final String TAG = "AsrWebSocketEngine";
    private static final String CHARSET = "UTF-8";
    public static final String ZH_CN = "zh-CN";
    public static final String ZH_YUE = "zh-YUE";
    /**
     * Assigned once in the constructor from HttpConfig. getUrl appends the query pairs straight
     * after this string, so any separator must already be part of it.
     */
    public final String ASR_URL;
    private static final int SAMPLE_RATE = 16000;
    private static final int NUM_CHANNELS = 1;
    /**
     * "what" codes for the handler built in initHander. They must stay distinct, because both the
     * switch and removeMessages match on them.
     */
    public static final int KEY_ASR_RESULT_CHECK = 3;
    public static final int KEY_STOP_ASR_ERROR_AUDIO = 2;
    public static final int KEY_ASR_ERROR = 4;
    private static final int KEY_POST_RESULT = 0;
    private static final int KEY_CHECK_ASR_END = 1;
    /**
     * End-of-stream marker that stopFeed puts on the queue. Consumers detect it by content with
     * Arrays.equals, not by identity.
     */
    private final byte[] END_BYTE = new byte[]{'e', 'n', 'd'};

    private IVadListener vadListener;
    private Handler handler;
    private HandlerThread handlerThread;
    private RecognitionListener listener;
    private AudioThread audioRecorder;
    private SDKBuilder sdkBuilder;
    private String sn;
    private HuwenVad huwenVad;
    private final String appKey;
    private final AsrDataManager asrDataManager;
    private String langKind = null;
    /**
     * Counts empty-text replies that parseResponseBody suppresses. It is shared by every session
     * and reset to 0 when a new sessionId is first recorded.
     */
    private int emptyTimes = 0;
    /**
     * Static, so it applies to every engine instance. It selects header-prefixed Opus frames over
     * raw PCM, and it also sets the "format" field of the start payload.
     */
    private static boolean IS_OPUS = true;//是否采用opus编码传给腾讯ASR

    // 是否保存音频数据
    private boolean SAVE_AUDIO;
    /**
     * Unbounded queue shared by all sessions. fill produces into it on the caller's thread and the
     * current AudioThread consumes from it. run clears it at start, and a final result clears it
     * again.
     */
    private LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    /**
     * Set by setRegionId and sent as "domain" in the start payload. It is never negative, because
     * setRegionId maps negative values to 400.
     */
    private int asrMode;

    /**
     * One instance per startAsr call. It owns the socket, the Opus encoder and the optional save
     * files for that dialog.
     */
    class AudioThread extends Thread {

        /**
         * 35 × 16000 × 2 = 1,120,000 bytes, which is 35 seconds of 16 kHz audio in two-byte
         * samples.
         */
        public static final int LIMIT_LEN = 35 * 16000 * 2;

        /**
         * Bytes since the last level report. With 640-byte chunks it reaches 12800 after 20
         * chunks. The 21st chunk then triggers onRmsChanged, and len becomes 0 + 640.
         */
        private int len;
        private final boolean isVad;
        private final String dialogRequestId;
        private SavePcmDataUtil savePcmDataUtil;

        private SavePcmDataUtil orig_savePcmDataUtil;
        private int totalLen;
        /**
         * Set by stopFeed. onClose reads it so that a close after the end marker is not reported
         * as an error.
         */
        boolean hasSendEnd = false;
        /**
         * Set when the end marker is consumed or on cancel. From then on fill drops chunks and
         * both send loops exit. It also decides whether run's finally block calls
         * vadListener.onEnd.
         */
        boolean stopFeed;
        /**
         * True once local voice detection reports a start. It is true from the beginning when
         * local detection is off.
         */
        boolean started;
        /**
         * Set as the very last step of run. After that, stopFeed and cancelFeed on this thread do
         * nothing.
         */
        private boolean hasThreadEnd;
        /**
         * Number of 512-byte frames passed to the local detector. handVAD turns it into the
         * dropped-length figure.
         */
        private int startLen;
        private int vADLen;
        /**
         * Counted down by a final result, a JSON failure in the text handler, a close, an error or
         * a failed connect. run waits on it after sending the end message.
         */
        private CountDownLatch finishedLatch = null;
        private WebSocketClient webSocketClient = null;
        private String result;
        private boolean hasResult = false;
        private boolean startLocalVAD;
        /**
         * repeat counts the 328-byte packets copied into temp since the last send. With tRepeat =
         * 2, temp holds 656 bytes, and repeat is 0 or 1 between sends.
         */
        private int repeat = 0;//pcm发送次数
        private final int tRepeat = 2;//pcm累积次数
        private byte[] temp = new byte[328 * tRepeat];
        /**
         * Read when the thread is constructed, so a later setRegionId change affects only the next
         * session.
         */
        private boolean isYue = ZH_YUE.equals(langKind);//港澳台地区标识
        private OpusUtils opusUtils;
        /**
         * Handle returned by createEncoder. destroySource releases it.
         */
        private long encoder;

        /**
         * The detector is created lazily, only once, and kept on the engine for later sessions.
         * The save files share a date-based name, and the "_orig" file gets the audio before voice
         * gating.
         */
        private AudioThread(boolean isVad, String dialogRequestId, String listenType) {
            if (IS_OPUS) {
                opusUtils = new OpusUtils();
                encoder = opusUtils.createEncoder(SAMPLE_RATE, NUM_CHANNELS, 8);
            }
            this.isVad = isVad;
            // Local detection runs only for VAD sessions where it is enabled by TenUtils or the
            // listen type is FOLLOWUP_TRIGGER. Without it, started is true at once and audio
            // streams directly.
            startLocalVAD = isVad && (TenUtils.isLocalVADEnable() || "FOLLOWUP_TRIGGER".equals(listenType));
            if (!startLocalVAD) {
                started = true;
            }
            if (huwenVad == null && startLocalVAD) {
                initHuwenVad();
            }
            this.dialogRequestId = dialogRequestId;
            if (SAVE_AUDIO) {
                Log.i(TAG, "startAsr: sava audio");
                String fileName = Util.getFormatDate();
                savePcmDataUtil = new SavePcmDataUtil(fileName + ".pcm");
                if (startLocalVAD) {
                    orig_savePcmDataUtil = new SavePcmDataUtil(fileName + "_orig" + ".pcm");
                }
            }

        }

        /**
         * Runs on the caller's thread. put never blocks on this unbounded queue, so the
         * InterruptedException path only logs. Chunks arriving after stopFeed or cancel are
         * dropped.
         */
        void fill(byte[] bytes) {
            if (stopFeed) {
                return;
            }
            try {
                queue.put(bytes);
                if (len >= 12800 || len == -1) {
                    len -= 12800;
                    listener.onRmsChanged((float) calculateDB(bytes, bytes.length));
                }
                len += bytes.length;
                totalLen += bytes.length;
                // 监听vad超过最大听音35秒强制结束
                if (totalLen >= LIMIT_LEN) {
                    totalLen = 0;
                    vadListener.onEnd(false, dialogRequestId);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        void startFeed() {
            Log.i(TAG, "startFeed");
            start();
        }

        /**
         * A null id matches any session, and a different id is ignored. If the put is interrupted
         * it is retried once. If that also fails, this AudioThread is interrupted so that its
         * blocking take throws.
         */
        void stopFeed(String dialogRequestId) {
            hasSendEnd = true;
            if (!hasThreadEnd && (dialogRequestId == null || dialogRequestId.equals(this.dialogRequestId))) {
                asrDataManager.updateIsEndSpeech(this.dialogRequestId, true);
                // Dividing by 32 turns bytes into milliseconds (16000 samples per second × 2 bytes
                // = 32 bytes per millisecond).
                asrDataManager.updateAsrDataLen(this.dialogRequestId, totalLen / 32);
                Log.d(TAG, "stopFeed: ------- ，totalLen = " + totalLen / 32);
                try {
                    queue.put(END_BYTE);
                } catch (InterruptedException e) {
                    Log.d(TAG, "stopFeed: " + e);//Thread interrupted
                    e.printStackTrace();
                    try {
                        queue.put(END_BYTE);
                    } catch (InterruptedException ex) {
                        interrupt();
                    }
                }
            }
        }

        /**
         * Sets stopFeed first so fill drops new chunks, then discards queued audio. The end marker
         * from stopFeed wakes the consumer from take.
         */
        void cancelFeed(String dialogRequestId) {
            Log.i(TAG, "cancelFeed");
            if (!hasThreadEnd && (dialogRequestId == null || dialogRequestId.equals(this.dialogRequestId))) {
                stopFeed = true;
                queue.clear();
                stopFeed(dialogRequestId);
            }
        }

        /**
         * Gates audio through the local detector. Each chunk must be a multiple of 512 bytes; each
         * 512-byte frame is passed to vadProcess. Flag 1 marks the start, and flags 1 and 2
         * forward the detector's output data. Any other non-zero flag ends detection. Output is
         * regrouped into 2560-byte blocks (five 512-byte slots in real, with count slots filled),
         * and each full block is sent. Once vad is true, chunks bypass the detector and stream
         * directly.
         */
        private void handVAD(byte[] audio, @NonNull VadCallback vadCallback) throws Exception {
            boolean vad = false;
            try {
                huwenVad.vadReset();
                int[] flagVad = new int[1];
                byte[] outVdata = new byte[3840000];
                byte[] temp = new byte[512];
                byte[] real = new byte[1280 * 2];
                byte[] cur = audio;
                int count = 0;
                while (true) {
                    if (Arrays.equals(END_BYTE, cur) || stopFeed) {
                        stopFeed = true;
                        break;
                    }
                    if (orig_savePcmDataUtil != null) {
                        orig_savePcmDataUtil.write(cur);
                    }
                    vADLen += cur.length;
                    //再次判断是否是跟读 若激活   全量上传
                    if (vADLen > 16000 * 2 * 8 && !started) {
                        if (FollowupManager.getInstance().isFollowupListening()) {
                            vad = true;
                        }
                    }

                    if (vad) {
                        boolean sent;
                        // Flushes the slots left over from detection. With count = 2: pending =
                        // 1024 and rest = 1536. cur[0..1536) completes real, the 2560-byte block
                        // is sent, and cur[1536..2560) becomes the new head of real. count stays
                        // unchanged, so every later chunk is shifted the same way. This keeps
                        // blocks aligned only when chunks are 2560 bytes long.
                        if (count != 0) {
                            // 先用当前数据补齐real中未发送的部分，剩余数据留到下次发送
                            int pending = count * 512;
                            int rest = (5 - count) * 512;
                            System.arraycopy(cur, 0, real, pending, rest);
                            sent = clientSendData(IS_OPUS ? getOpusBytes(real) : real);
                            System.arraycopy(cur, rest, real, 0, pending);
                        } else {
                            sent = clientSendData(IS_OPUS ? getOpusBytes(cur) : cur);
                        }
                        if (!sent) {
                            Log.w(TAG, "connect lost");
                            break;
                        }
                        if (savePcmDataUtil != null) {
                            savePcmDataUtil.write(cur);
                        }
                    } else if (cur.length % 512 == 0) {
                        for (int i = 0; i < cur.length / 512; i++) {
                            startLen++;
                            System.arraycopy(cur, i * 512, temp, 0, temp.length);
                            int len = huwenVad.vadProcess(temp, temp.length, outVdata, flagVad);
                            if (flagVad[0] == 1 || flagVad[0] == 2) {
                                if (flagVad[0] == 1) {
                                    vadCallback.onStart();
                                    started = true;
                                    // Bytes consumed minus bytes returned, which gives the audio
                                    // cut before the start. For example, 40 frames with len 5120
                                    // gives 20480 − 5120 = 15360 bytes, reported as 480.
                                    int asrDataLen = startLen * 512 - len;
                                    Log.d(TAG, "handVAD started,  drop len  = " + asrDataLen / 32);
                                    asrDataManager.updateDropLen(dialogRequestId, asrDataLen / 32);
                                }
                                if (len > 0) {
                                    for (int j = 0; j < len / 512; j++) {
                                        System.arraycopy(outVdata, j * 512, real, count * 512, 512);
                                        // count == 4 means the fifth slot was just filled, so the
                                        // complete 2560-byte block is sent and the slots restart.
                                        if (count == 4) {
                                            count = 0;
                                            if (savePcmDataUtil != null) {
                                                savePcmDataUtil.write(real);
                                            }
                                            if (!clientSendData(IS_OPUS ? getOpusBytes(real) : real)) {
                                                Log.w(TAG, "connect lost");
                                                // Exits only the j loop; the frame loop and the
                                                // outer read loop carry on.
                                                break;
                                            }
                                        } else {
                                            count++;
                                        }
                                    }
                                }

                            } else if (flagVad[0] != 0) {
                                Log.i(TAG, "vad end" + flagVad[0]);
                                //跟读需要全量上传
                                vad = FollowupManager.getInstance().isFollowupListening() ? true : false;
                                if (vad) {
                                    break;
                                }
                                vadCallback.onEnd();
                                break;
                            }

                        }
                    } else {
                        // A chunk whose length is not a multiple of 512 ends the detection loop.
                        break;
                    }

                    cur = queue.take();
                }
            } catch (Exception e) {
                Log.d(TAG, "handVAD: " + e);//Thread interrupted
                e.printStackTrace();
                throw e;
            } finally {
                // If no start was ever detected, the whole consumed length counts as dropped, for
                // example 100 frames × 512 / 32 = 1600.
                started = started || vad;
                if (!started) {
                    asrDataManager.updateDropLen(dialogRequestId, startLen * 512 / 32);
                }
                if (orig_savePcmDataUtil != null) {
                    orig_savePcmDataUtil.close();
                }
                Log.d(TAG, "handVAD: end");
            }
        }


        /**
         * Clears stale audio, signs and builds the URL, then blocks for the first chunk before
         * connecting. After connecting it sends the start payload and streams audio until the end
         * marker. It then flushes, sends the end message and waits on the latch. The finally block
         * supplies a result if none arrived, releases resources and closes the socket.
         */
        @Override
        public void run() {
            try {
                queue.clear();
                /**
                 * CountDownLatch 同步工具
                 */
                finishedLatch = new CountDownLatch(1);

                // The signature is an HMAC-SHA256 over "appkey=...&timestamp=..." with the
                // timestamp in seconds, keyed with the access token. The same appkey and timestamp
                // go into the query.
                long timestamp = System.currentTimeMillis() / 1000L;
                String stringToSign = "appkey=" + appKey + "&timestamp=" + timestamp;
                String payloadStr = getAsrReqPayload(isVad);
                // An unbuildable payload becomes error 1411000. Returning here still runs the
                // finally block, which may post an empty result.
                if (TextUtils.isEmpty(payloadStr)) {
                    sendError(1411000, dialogRequestId);
                    finishedLatch.countDown();
                    return;
                }
                String signature = sign(stringToSign, sdkBuilder.getAccessToken(), "HmacSHA256");
                TreeMap<String, Object> treeMap = new TreeMap<>();
                treeMap.put("appkey", appKey);
                treeMap.put("timestamp", timestamp);
                treeMap.put("signature", signature);
                String url = getUrl(ASR_URL, treeMap);
                if (TextUtils.isEmpty(url)) {
                    sendError(1410000, dialogRequestId, "websocket url empty");
                    return;
                }
                LogUtil.dc(TAG, "asrData " + payloadStr);
                webSocketClient = new WebSocketClient(new URI(url), new Draft_6455()) {

                    @Override
                    public void onOpen(ServerHandshake handshakedata) {
                        // A 5-second connection-lost timeout makes the library drop a silent
                        // connection, which leads to onClose.
                        if (webSocketClient == null) {
                            return;
                        }
                        setConnectionLostTimeout(5);
                        Log.d(TAG, "onOpen: " + handshakedata.getHttpStatusMessage());
                    }

                    @Override
                    public void onMessage(String message) {
                        result = message;
                        try {
                            if (parseResponseBody(message, dialogRequestId, false)) {
                                hasResult = true;
                                finishedLatch.countDown();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            finishedLatch.countDown();
                        }
                    }

                    @Override
                    public void onMessage(ByteBuffer message) {
                        super.onMessage(message);
                        String result = StandardCharsets.UTF_8.decode(message).toString();
                        AudioThread.this.result = result;
                        try {
                            if (parseResponseBody(result, dialogRequestId, false)) {
                                hasResult = true;
                                finishedLatch.countDown();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        Log.d(TAG, "onClose: code = " + code + " ,reason = " + reason + " ,remote = " + remote + " dialogRequestId = " + dialogRequestId);
                        // 如果是有效识别的时候收到关闭，需要提示用户超时出错
                        if (!hasSendEnd && code != 1000) {
                            sendError(1212000 + Math.abs(code), dialogRequestId, reason);
                        }
                        finishedLatch.countDown();
                    }

                    @Override
                    public void onError(Exception ex) {
                        Log.d(TAG, "dialogRequestId = " + dialogRequestId + "----onError: " + ex);
                        Log.d(TAG, "onError: -------" + ex.getMessage());
                        ex.printStackTrace();
                        finishedLatch.countDown();
                        // The error is reported only while the dialog is still active in
                        // AsrDataManager.
                        if (asrDataManager.isActive(dialogRequestId)) {
                            String error = "AsrWebSocketEngine errorcode:1206000" + " websocket onError Exception:" + ex.toString();
                            sendError(1206000, dialogRequestId, error);
                        }
                    }
                };
                // Connecting waits until audio exists. That first chunk also cancels the no-audio
                // timer from startAsr. removeMessages drops every pending message of that code,
                // whatever its dialog id.
                byte[] cur = queue.take();
                Log.d(TAG, "asrTime = " + (System.currentTimeMillis() - asrDataManager.getAsrData(dialogRequestId).createTime));
                handler.removeMessages(KEY_STOP_ASR_ERROR_AUDIO);
                // Waits up to 10 seconds. The start payload must precede any audio on the socket.
                if (webSocketClient.connectBlocking(10, TimeUnit.SECONDS)) {
                    clientSendData(payloadStr);
                    if (startLocalVAD && huwenVad != null) {
                        handVAD(cur, new VadCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onEnd() {
                                if (!stopFeed) {
                                    vadListener.onEnd(false, dialogRequestId);
                                }

                            }
                        });
                    } else {
                        while (true) {
                            if (Arrays.equals(END_BYTE, cur) || stopFeed) {
                                stopFeed = true;
                                break;
                            }
                            if (savePcmDataUtil != null) {
                                savePcmDataUtil.write(cur);
                            }
                            //===============使用opus编码传输音频=============
                            cur = IS_OPUS ? getOpusBytes(cur) : cur;
                            if (!clientSendData(cur)) {
                                Log.w(TAG, "connect lost");
                                break;
                            }
                            cur = queue.take();
                        }
                    }
                    Log.d(TAG, "webSocketClient.send end,dialogRequestId = " + dialogRequestId);
                    // Local detection ran but never heard speech, so error 1500100 is reported.
                    if (!started && startLocalVAD) {
                        sendError(1500100, dialogRequestId, null);
                    }

                    Log.d(TAG, "hasSendEnd ");
                    // Order matters: the half-filled pair is flushed before the end message, and
                    // only then does the thread block until a final result, close or error.
                    sendDataCheckEnd();
                    clientSendData("{\"type\":\"end\"}");
                    finishedLatch.await();
                } else {
                    Log.d(TAG, "connect time out");
                    sendError(1210000, dialogRequestId, "AsrWebSocketEngine errorcode:1210000" + " websocket connectBlocking not succeeded");
                    finishedLatch.countDown();
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (!hasResult) {
                    String error = "AsrWebSocketEngine errorcode:1414000" + " websocket Exception:" + e.toString();
                    sendError(1414000, dialogRequestId, error);
                }
            } finally {
                // If the stream did not finish through the end marker or cancel, for example after
                // a lost connection, the voice session is ended here.
                if (!stopFeed) {
                    Log.d(TAG, "vadListener.onEnd");
                    vadListener.onEnd(false, dialogRequestId);
                }

                try {
                    // Supplies a result if none was delivered. Reparsing the last reply with
                    // isTimeOut true forces the final-result path. With no reply at all, an empty
                    // text is posted with the sessionId as messageId, which the handler treats as
                    // final.
                    if (!hasResult && asrDataManager.isActive(dialogRequestId)) {
                        if (TextUtils.isEmpty(result)) {
                            handleResult("", asrDataManager.getSessionId(dialogRequestId), dialogRequestId, isVad,
                                    asrDataManager.getListenType(dialogRequestId));
                        } else {
                            parseResponseBody(result, dialogRequestId, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Releases the encoder and files before closeBlocking, and hasThreadEnd is set
                // only after the socket is closed.
                destroySource();

                if (webSocketClient != null) {
                    Log.i(TAG, "close socket");
                    try {
                        webSocketClient.closeBlocking();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    webSocketClient = null;
                }
                Log.d(TAG, "run: end " + dialogRequestId);
                hasThreadEnd = true;
            }

        }

        /**
         * When stopFeed ended the stream, it also marks the dialog's speech as ended in
         * AsrDataManager.
         */
        private void destroySource() {
            if (IS_OPUS) {
                Log.d(TAG, "run: ----- destroyEncoder");
                opusUtils.destroyEncoder(encoder);
            }
            if (savePcmDataUtil != null) {
                savePcmDataUtil.close();
                savePcmDataUtil = null;
            }
            if (stopFeed) {
                Log.d(TAG, "updateIsEndSpeech");
                asrDataManager.updateIsEndSpeech(dialogRequestId, true);
            }
        }

        /**
         * 发送缓存中未凑满一组的音频数据
         */
        private void sendDataCheckEnd() {
            // Only a single waiting packet (repeat == 1) is sent, on its own, as 328 bytes. A send
            // failure here is ignored.
            if (repeat != 1) {
                return;
            }
            repeat = 0;
            try {
                byte[] end = new byte[328];
                System.arraycopy(temp, 0, end, 0, 328);
                webSocketClient.send(end);
            } catch (WebsocketNotConnectedException e) {
            }
        }

        /**
         * 发送音频流数据
         *
         * @param message pcm数据
         * @return boolean
         */
        private boolean clientSendData(byte[] message) {
            try {
                if (message == null) {
                    return true;
                }

                if (isYue) {
                    //港澳台地区
                    webSocketClient.send(message);
                } else {
                    //大陆地区累积两包后合并发送
                    System.arraycopy(message, 0, temp, 328 * repeat, 328);
                    repeat++;
                    if (repeat == tRepeat) {
                        webSocketClient.send(temp);
                        repeat = 0;
                    }
                }
            } catch (WebsocketNotConnectedException e) {
                return false;
            }
            return true;
        }

        /**
         * brief 发送文本数据
         *
         * @param msg 文本字符串
         */
        private void clientSendData(String msg) {
            try {
                webSocketClient.send(msg);
            } catch (WebsocketNotConnectedException e) {
            }
        }

        // opus编码后加头部：粤语为2字节编码长度，其他为4字节编码长度+4字节finalRange
        private byte[] getOpusBytes(byte[] message) {
            byte[] encodeBytes = new byte[message.length / 4];
            int encodedLength = opusUtils.encode(encoder, byteArrayToShortArray(message), 0, encodeBytes);
            if (encodedLength < 1) {
                byte[] sendData = null;
                Log.d(TAG, "encode failed " + encodedLength);
                return sendData;
            }
            byte[] sendData;
            if (isYue) {
                sendData = new byte[encodedLength + 2];
                System.arraycopy(intTo2Bytes(encodedLength), 0, sendData, 0, 2);
                System.arraycopy(encodeBytes, 0, sendData, 2, encodedLength);
            } else {
                int finalRange = opusUtils.getFinalRange(encoder);
                sendData = new byte[encodedLength + 8];
                System.arraycopy(intToBytes(encodedLength), 0, sendData, 0, 4);
                System.arraycopy(intToBytes(finalRange), 0, sendData, 4, 4);
                System.arraycopy(encodeBytes, 0, sendData, 8, encodedLength);
            }
            return sendData;
        }
    }

    /**
     * The order matters here. setRegionId reads sdkBuilder, so sdkBuilder must already be set.
     * initHander must run before any startAsr, because every result and error path posts to the
     * handler it builds.
     */
    public AsrWebSocketEngine(@NonNull SDKBuilder builder, RecognitionListener listener, IVadListener vadListener) {
        this.sdkBuilder = builder;
        this.appKey = SDKBuilder.getAppKey();
        this.asrDataManager = AsrDataManager.getInstance();
        SAVE_AUDIO = Util.getDcsAudioEnabled();
        sn = builder.getSn() == null ? "" : builder.getSn();
        if (TenUtils.isTestMode()) {
            sn += "_test";
            Log.i(TAG, "AsrEngine: sn = " + sn);
        }
        TenUtils.setNeedWakeupUploadToTencent(builder.getContext(), TenUtils.getWakeupUploadToTencentEnable());

        this.listener = listener;
        this.vadListener = vadListener;
        ASR_URL = HttpConfig.ASR_WEBSOCKET_URL;
        Log.i(TAG, "url = " + ASR_URL);
        setRegionId(builder.getRegionId());
        initHander(listener);
    }

    /**
     * All listener callbacks run in order on this single HandlerThread. Messages can arrive here
     * for dialogs that are already stale, so each case checks isActive first.
     */
    private void initHander(RecognitionListener recognitionListener) {
        handlerThread = new HandlerThread("AsrWebSocketEngine");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case KEY_POST_RESULT:
                        Bundle bundle = (Bundle) msg.obj;
                        String dialogRequestId = (String) bundle.get("dialogRequestId");
                        // A bundle without messageId is a partial result. Its delay sleeps on this
                        // handler thread, which also holds back every later message; this is what
                        // spaces out the step-by-step partial results from parseResponseBody by 10
                        // ms.
                        if (bundle.get("messageId") == null) {
                            long delayMillis = bundle.getLong("delayMillis", 0);
                            if (delayMillis > 0) {
                                try {
                                    Thread.sleep(delayMillis);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!asrDataManager.isActive(dialogRequestId)) {
                                return;
                            }
                            listener.onPartialResults(bundle);
                        } else {
                            if (!asrDataManager.isActive(dialogRequestId)) {
                                return;
                            }
                            Log.d(TAG, "handleMessage: onResults");
                            asrDataManager.updateHasFinalResult(dialogRequestId, true);
                            listener.onResults(bundle);
                        }
                        break;
                    case KEY_ASR_RESULT_CHECK:
                        String reqDiaId = (String) msg.obj;
                        // Fires 10 or 20 seconds after a VAD start. If the dialog is still active
                        // without a result, the voice session is ended.
                        if (asrDataManager.isActive(reqDiaId) && asrDataManager.notHasResult(reqDiaId)) {
                            Log.i(TAG, "handleMessage: check result end");
                            vadListener.onEnd(false, reqDiaId);
                        }
                        break;

                    case KEY_ASR_ERROR:
                        ErrorData errorData = (ErrorData) msg.obj;
                        // Only the first error per dialog reaches the listener, because the stored
                        // code must still be 0.
                        if (asrDataManager.isActive(errorData.dialogRequestId)
                                && asrDataManager.getErrorCode(errorData.dialogRequestId) == 0) {
                            Log.d(TAG, "handleMessage: onError," + errorData.errorCode);
                            asrDataManager.updateErrorCode(errorData.dialogRequestId, errorData.errorCode);
                            addAsrNetError(errorData.dialogRequestId, errorData.errorInfo);
                            recognitionListener.onError(errorData.errorCode);
                        }
                        break;
                    case KEY_CHECK_ASR_END:
                        Log.i(TAG, "handleMessage: CHECK_ASR_END");
                        String id = (String) msg.obj;
                        if (asrDataManager.isActive(id)) {
                            recognitionListener.onError(1_400_000);
                        }
                        break;
                    // Fires 4 seconds after startAsr unless run has taken a first audio chunk, and
                    // reports 300000.
                    case KEY_STOP_ASR_ERROR_AUDIO:
                        if (asrDataManager.isActive((String) msg.obj)) {
                            recognitionListener.onError(300_000);
                        }
                        break;
                }
            }
        };
    }


    /**
     * Builds the {"type":"start","data":{...}} message that opens each stream. The BD field is
     * left out when the builder's type or module is empty. Any exception returns null, which run
     * reports as error 1411000.
     */
    private String getAsrReqPayload(boolean isVad) {
        try {
            StringBuilder qua = new StringBuilder("PP=")
                    .append(sdkBuilder.getContext().getPackageName())
                    .append("&QV=3&DE=TV&VC=SKYWORTH&CHANNEL=BD&VE=GA")
                    .append("&VN=").append(TenUtils.getMicSDKVersionName());
            if (TextUtils.isEmpty(sdkBuilder.getType()) || TextUtils.isEmpty(sdkBuilder.getModule())) {
                Log.w(TAG, "getAsrHeader:  type or module is empty");
            } else {
                qua.append("&BD=").append(sdkBuilder.getType()).append("_").append(sdkBuilder.getModule());
            }
            qua.append("&VAD_TYPE=").append(isVad ? "far" : "near");
            /***
             * 1、far：远场（免唤醒）
             * 2、near：近场（按键触发、唤醒词触发）
             */
            JSONObject paramJson = new JSONObject()
                    .put("engineType", "yxw")
                    .put("format", IS_OPUS ? "opus" : "pcm")//音频格式
                    .put("channel", 1)//通道数
                    .put("sampleRate", "16K")//音频的采样率
                    .put("lang", langKind)//语言
                    .put("vadThreshold", 600)//设置vad开启识别的音量阈值
                    .put("useCloudVad", isVad)//开启服务端vad
                    .put("transNum", true)//阿拉伯数字转换
                    .put("domain", asrMode)//垂直领域
                    .put("dsn", sn)
                    .put("qua", qua.toString());
            updateDataForLocation(paramJson);
            JSONObject payloadJson = new JSONObject().put("type", "start").put("data", paramJson);
            return payloadJson.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The location string must be JSON object text. If it fails to parse, lbs is simply absent
     * from the payload.
     */
    private void updateDataForLocation(JSONObject json) {
        try {
            if (!TextUtils.isEmpty(sdkBuilder.getLocation())) {
                json.put("lbs", new JSONObject(sdkBuilder.getLocation()));
            } else {
                json.remove("lbs");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendForceEndVoice(String dialogRequestId) {

    }

    @Override
    public void startAsr(boolean isVad, String dialogRequestId, String listInfo, String wakeupWord) {
        handler.removeMessages(KEY_STOP_ASR_ERROR_AUDIO);
        handler.removeMessages(KEY_ASR_RESULT_CHECK);

        Log.d(TAG, "startAsr: ");
        asrDataManager.clearInvalidData();

        AsrData asrData;
        asrData = new AsrData(AsrData.getAsrIdByTrigger(ZH_YUE.equals(langKind) ? 4 : 2, listInfo),
                System.currentTimeMillis(), dialogRequestId, isVad, wakeupWord);
        asrData.setListenType(listInfo);
        asrDataManager.putAsrData(dialogRequestId, asrData);

        Bundle bundle = null;
        if (!TextUtils.isEmpty(listInfo)) {
            bundle = new Bundle();
            bundle.putString("LISTENING_TYPE", listInfo);
        }
        listener.onReadyForSpeech(bundle);

        listener.onBeginningOfSpeech();
        if (audioRecorder != null) {
            audioRecorder.interrupt();
        }
        audioRecorder = new AudioThread(isVad, dialogRequestId, listInfo);
        audioRecorder.startFeed();
        sendMessageDelayed(KEY_STOP_ASR_ERROR_AUDIO, dialogRequestId, 4000);
        if (isVad) {
            sendMessageDelayed(KEY_ASR_RESULT_CHECK, dialogRequestId, FollowupManager.getInstance().isFollowupListening() ? 20000 : 10000);
        }
    }

    private void sendMessageDelayed(int what, String dialogRequestId, long delay) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = dialogRequestId;
        handler.sendMessageDelayed(message, delay);
    }

    @Override
    public void cancelAsr(int cancelType, String dialogRequestId) {
        if (asrDataManager.isCancel(dialogRequestId)) {
            return;
        }
        asrDataManager.updateCancelType(dialogRequestId, cancelType);
        if (asrDataManager.notHasFinalResult(dialogRequestId)) {
            AsrData asrData = asrDataManager.getAsrData(dialogRequestId);
            if (asrData != null) {
                postAsrData(asrData);
            }
        }
        cancelFeed(dialogRequestId);
    }

    @Override
    public void stopAsr(String dialogRequestId) {
        Log.d(TAG, "stopAsr: " + dialogRequestId);
        if (asrDataManager.isCancel(dialogRequestId)) {
            return;
        }
        stopFeed(dialogRequestId);
    }

    @Override
    public void setRegionId(String regionId) {
        if (regionId.contains("tencent") && regionId.contains("YUE")) {
            langKind = ZH_YUE;
            asrMode = 1000;
        } else {
            langKind = ZH_CN;
            asrMode = sdkBuilder.getAsrMode();
        }
        asrMode = asrMode < 0 ? 400 : asrMode;
    }

    /**
     * Parse the response body from the response.
     *
     * @param responseBody The response body.
     */
    private boolean parseResponseBody(String responseBody, String dialogRequestId, boolean isTimeOut) throws JSONException {
        AsrData asrData = asrDataManager.getAsrData(dialogRequestId);
        if (asrData == null) {
            return false;
        }
        if (asrData.isCanceled() || asrData.hasFinalResult) {
            return false;
        }
        asrData.postIndex++;
        String text;
        String original = "";
        String sessionId;
        double confidence;

        JSONObject jsonObject = new JSONObject(responseBody);
        int code = jsonObject.getJSONObject("header").getInt("code");
        // A non-200 header code is reported as 1409000 + code, so 401 becomes 1409401.
        if (code != 200) {
            Log.w(TAG, "parseResponseBody: responseBody = " + responseBody);
            sendError(1409000 + code, dialogRequestId);
            return false;
        }

        JSONObject payload = jsonObject.getJSONObject("payload");
        boolean finalResult = payload.getBoolean("finalResult");
        text = payload.getString("text");
        sessionId = jsonObject.getJSONObject("header").getString("sessionId");

        // For zh-YUE final results, the translated text replaces the text, and the spoken text is
        // kept in lastResult as "text---original".
        if (finalResult && ZH_YUE.equals(langKind)) {
            original = String.copyValueOf(text.toCharArray());
            text = payload.getString("translatedText");
        }

        if (TextUtils.isEmpty(asrData.sessionId)) {
            Log.d(TAG, "parseResponseBody: sessionId = " + sessionId);
            emptyTimes = 0;
            asrDataManager.updateSessionId(dialogRequestId, sessionId);
            if (TenUtils.IsNeedUploadWakeupToTencent()) {
                WakeupUploadSender.getInstance(sdkBuilder).addSessionId(dialogRequestId,
                        sessionId, asrDataManager.getAsrData(dialogRequestId).wakeupWord);
            }
        } else if (!asrData.sessionId.equals(sessionId)) {
            Log.w(TAG, "parseResponseBody:  asr error");
            // The code is 200 at this point, so a changed sessionId always reports 1412200.
            sendError(1412000 + code, dialogRequestId);
            return false;
        }
        if (!DialogRequestIdAuthority.getInstance().isCurrentDialogRequestId(dialogRequestId)) {
            return false;
        }
        //判断结果是否更新
        if (TextUtils.isEmpty(text)) {
            if (emptyTimes != 0 && (TextUtils.isEmpty(asrData.lastResult) || emptyTimes <= 4)) {
                if (!TextUtils.isEmpty(asrData.lastResult)) {
                    emptyTimes++;
                }
            } else {
                emptyTimes = 1;
                handleResult(text, null, dialogRequestId, asrData.isVad, asrData.getListenType());
                asrDataManager.updateLastResult(dialogRequestId, "");
            }
        } else {
            if (TextUtils.isEmpty(asrData.lastResult)) {
                asrDataManager.updateFirstWordDuration(dialogRequestId, System.currentTimeMillis() - asrData.createTime);
            }
            if (!text.equals(asrData.lastResult)) {
                text = AsrResultInterceptor.getAsrResult(text, false);
                if (!TextUtils.isEmpty(text)) {
                    int len = asrData.lastResult == null ? 0 : asrData.lastResult.length();
                    int cur = text.length();
                    // Text that grew by more than one character is posted one prefix at a time.
                    // With lastResult "ab" and text "abcde", the posts are "abc" with delay 0,
                    // then "abcd" and "abcde" with 10 ms each.
                    if (cur - len > 1) {
                        //处理优化速读
                        for (int i = 1; i <= cur - len; i++) {
                            handleResult(text.substring(0, len + i), null, dialogRequestId, i == 1 ? 0 : 10,
                                    asrData.isVad, asrData.getListenType());
                        }
                    } else {
                        //无优化按原流程走
                        handleResult(text, null, dialogRequestId, asrData.isVad, asrData.getListenType());
                    }

                    asrDataManager.updateLastResult(dialogRequestId, text + (TextUtils.isEmpty(original) ? "" : "---" + original));
                }
            }
        }
        // Finishing stops further audio from being queued for sending. It ends the voice session
        // if speech has not already ended, reports statistics, and posts the final text with
        // confidence −2 when the reply has none.
        if (finalResult || isTimeOut) {
            if (!TextUtils.isEmpty(text)) {
                asrDataManager.updateLastWordDuration(dialogRequestId, System.currentTimeMillis() - asrData.createTime);
            }
            queue.clear();
            if (!asrData.isEndSpeech && vadListener != null) {
                Log.d(TAG, "parseResponseBody: result end");
                vadListener.onEnd(false, dialogRequestId);
            }
            postAsrData(asrData);
            String result = AsrResultInterceptor.getAsrResult(text, true);
            confidence = -2;
            if (payload.has("confidence")) {
                confidence = payload.getDouble("confidence");
            }
            if (result == null) {
                result = "";
            }

            Log.i(TAG, "onAsrResult = " + result + " ,confidence = " + confidence);

            handleResult(result, confidence, asrData);
            return true;
        }
        return false;
    }

    /**
     * Setting messageId to the sessionId marks this bundle as final in the handler.
     */
    private void handleResult(String text, double confidence, AsrData asrData) {
        Bundle bundle = new Bundle();
        bundle.putString("results_recognition", text);
        bundle.putString("sessionId", asrData.sessionId);
        bundle.putString("messageId", asrData.sessionId);
        bundle.putBoolean("isVad", asrData.isVad);
        bundle.putString("dialogRequestId", asrData.dialogRequestId);
        bundle.putLong("delayMillis", 0);
        bundle.putString("LISTENING_TYPE", asrData.getListenType());
        bundle.putDouble("confidence", confidence);
        bundle.putLong("asrDataLen", asrData.asrDataLen);
        Message message = Message.obtain();
        message.what = KEY_POST_RESULT;
        message.obj = bundle;
        handler.sendMessage(message);
    }

    /**
     * A null messageId makes the handler treat this bundle as a partial result.
     */
    private void handleResult(String text, String messageId, String dialogRequestId, long delay, boolean isVad, String listenType) {
        Bundle bundle = new Bundle();
        bundle.putString("results_recognition", text);
        if (messageId != null) {
            bundle.putString("messageId", messageId);
        }
        bundle.putBoolean("isVad", isVad);
        bundle.putString("dialogRequestId", dialogRequestId);
        bundle.putString("LISTENING_TYPE", listenType);
        Message message = Message.obtain();
        message.what = KEY_POST_RESULT;
        message.obj = bundle;
        bundle.putLong("delayMillis", delay);
        handler.sendMessage(message);
    }

    private void handleResult(String text, String messageId, String dialogRequestId, boolean isVad, String listenType) {
        handleResult(text, messageId, dialogRequestId, 0, isVad, listenType);
    }

    /**
     * Network details are recorded only when there is error text.
     */
    private void addAsrNetError(String dialogRequestId, String error) {
        if (TextUtils.isEmpty(error)) {
            return;
        }
        asrDataManager.updateIpInfo(dialogRequestId, IpListManager.getInstance().getLocalTencentWebsocketDnsInfo());
        asrDataManager.updateNetErrorInfo(dialogRequestId, error);
    }

    /**
     * Synchronized because it is called from both the socket thread and the caller's thread. A
     * positive duration marks the record as reported, so the statistics are sent once as event 3.
     */
    private synchronized void postAsrData(AsrData asrData) {
        if (asrData != null && asrData.duration <= 0) {
            Bundle bundle = new Bundle();
            asrData.duration = (int) (System.currentTimeMillis() - asrData.createTime);
            String json = asrData.getReportedData();
            bundle.putString("asr_print_json", json);
            Log.d(TAG, "postAsrData: " + json);
            listener.onEvent(3, bundle);
        }

    }

    private void sendError(int errorCode, String dialogRequestId) {
        sendError(errorCode, dialogRequestId, null);
    }

    /**
     * Errors are only posted here. Filtering by dialog activity and by first error happens on the
     * handler thread.
     */
    private void sendError(int errorCode, String dialogRequestId, String error) {
        Message message = Message.obtain();
        message.what = KEY_ASR_ERROR;
        message.obj = new ErrorData(errorCode, dialogRequestId, error);
        handler.sendMessage(message);
    }

    private void cancelFeed(String dialogRequestId) {
        if (audioRecorder != null) {
            audioRecorder.cancelFeed(dialogRequestId);
        }
    }

    /**
     * isNeedEndCallBack is queried before the thread's stopFeed updates the end-of-speech flag, so
     * it reflects the state from before this stop.
     */
    private void stopFeed(String dialogRequestId) {
        boolean isNeedCallBack = asrDataManager.isNeedEndCallBack(dialogRequestId);
        if (audioRecorder != null) {
            audioRecorder.stopFeed(dialogRequestId);
        }
        if (isNeedCallBack) {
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
     * The property holds five "|"-separated values. Any other count uses all the defaults; with
     * exactly five, each unparsable field falls back to its own default. For example, "16000|0.7"
     * has two fields, so every default is used.
     */
    private void initHuwenVad() {
        huwenVad = new HuwenVad();
        String vadData = SystemProperties.get("persist.ourex.vad_data", "16000|0.6|0.5|2|400");
        Log.d(TAG, "vad_data: " + vadData);
        String[] strs = vadData.split("\\|");
        if (strs.length == 5) {
            huwenVad.vadInit(Util.getIntByString(strs[0], 16000),
                    Util.getFloatByString(strs[1], 0.6f),
                    Util.getFloatByString(strs[2], 0.5f),
                    Util.getIntByString(strs[3], 2),
                    Util.getIntByString(strs[4], 400));
        } else {
            huwenVad.vadInit(16000, 0.6f, 0.5f, 2, 400);
        }
    }

    /**
     * 签名
     */
    public static String sign(String stringToSign, String accessKeySecret, String hmacSHA) throws Exception {
        Mac hmac = Mac.getInstance(hmacSHA);
        byte[] keyBytes = accessKeySecret.getBytes(CHARSET);
        hmac.init(new SecretKeySpec(keyBytes, hmacSHA));
        return Base64.encodeToString(hmac.doFinal(stringToSign.getBytes(CHARSET)), Base64.NO_WRAP);
    }


    /*
     * URL编码
     */
    public static String getUrl(String url, TreeMap<String, Object> params) throws UnsupportedEncodingException {
        StringBuilder urlBuilder = new StringBuilder(url);
        for (String key : params.keySet()) {
            urlBuilder.append(key)
                    .append("=")
                    .append(URLEncoder.encode(params.get(key).toString(), CHARSET))
                    .append("&");
        }
        // 去除结尾多余的"&"
        urlBuilder.setLength(urlBuilder.length() - 1);
        return urlBuilder.toString();
    }

    //int按大端序转为4字节
    private static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        src[3] = (byte) (value & 0xFF);
        src[2] = (byte) ((value >> 8) & 0xFF);
        src[1] = (byte) ((value >> 16) & 0xFF);
        src[0] = (byte) ((value >> 24) & 0xFF);
        return src;
    }

    /**
     * Keeps only the low 16 bits, high byte first, so 300 becomes {1, 44}.
     */
    private static byte[] intTo2Bytes(int value) {
        byte[] src = new byte[2];
        src[0] = (byte) ((value >> 8) & 0xFF);
        src[1] = (byte) (value & 0xFF);
        return src;
    }


    /**
     * Returns the RMS of the sample magnitudes scaled by 100 / 16383.5 plus 1, not a decibel
     * value. A silent buffer gives 1.0 and full-scale 32767 gives 201.0. Samples are read in
     * native byte order.
     */
    private double calculateDB(byte[] buffer, int readSize) {
        if (readSize < 2) {
            return 0;
        }
        double sum = 0;
        final int bufferSize = readSize / 2;
        ByteOrder byteOrder = ByteOrder.nativeOrder(); // 本机字节顺序
        for (int i = 0; i < readSize; i += 2) {
            ByteBuffer wrap = ByteBuffer.allocate(2);
            wrap.order(byteOrder);
            wrap.put(buffer[i]);
            wrap.put(buffer[i + 1]);
            double sample = Math.abs(wrap.getShort(0));// getShort 采用当前缓冲区的字节顺序
            sum += (sample * 100 / (Short.MAX_VALUE / 2.0) + 1) * (sample * 100 / (Short.MAX_VALUE / 2.0) + 1);
        }
        double amplitude = sum / bufferSize;
        double value = Math.sqrt(amplitude);
        return value;
    }


    /**
     * Uses native byte order, and a trailing odd byte is ignored.
     */
    private short[] byteArrayToShortArray(byte[] bData) {
        short[] sData = new short[bData.length / 2];
        ByteBuffer.wrap(bData).order(ByteOrder.nativeOrder()).asShortBuffer().get(sData);
        return sData;
    }
}

/*
 * Runs voiceprint operations (register, append, recognition, classify, list, delete, update,
 * nickname check) against the HTTP service at HttpConfig.VOICEPRINT_URL. Audio operations go
 * through startVoice: a background thread records for a fixed time, writes PCM or Opus-framed
 * bytes to a file in the app files directory, and requestWithAudio then posts JSON metadata plus
 * that file as a multipart form. Operations without audio post a JSON body through
 * requestWithoutAudio. post reads either a flat errorCode reply or a header/payload reply, and
 * handleResult turns each endpoint's payload into a callback result. A voiceprint count is kept in
 * sync with TenUtils, and isInterrupt marks a recording in progress for FileCopyRunnable.
 */
package com.obbetia.ai.ourex.solution.tenos.voiceprint;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.ai.ourex.common.utils.Util;
import com.obbetia.ai.ourex.solution.tenos.IWakeupRecordListener;
import com.obbetia.ai.ourex.solution.tenos.TenController;
import com.obbetia.ai.ourex.solution.tenos.TenDirectiveParser;
import com.obbetia.ai.ourex.solution.tenos.TenUtils;
import com.obbetia.ai.ourex.solution.tenos.utils.HttpConfig;
import com.obbetia.ai.ourex.solution.tenos.utils.LogUtil;
import com.obbetia.ai.ourex.solution.tenos.utils.OkHttp3Utils;
import com.obbetia.ai.ourex.solution.tenos.utils.SavePcmDataUtil;
import com.obbetia.ai.ourex.voiceprint.IVoiceprintApi;
import com.obbetia.ai.ourex.voiceprint.VoiceprintClassify;
import com.obbetia.ai.ourex.voiceprint.VoiceprintUser;
import com.obbetia.ourex.opustool.OpusUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceprintApiImpl implements IVoiceprintApi, IWakeupRecordListener {
    public static final String TAG = "VoiceprintApiImpl";

    /**
     * Local copy of the count persisted by TenUtils. A successful register adds one, list replaces
     * it with the list size, and delete adjusts it by the ids that were removed.
     */
    private int voiceprintCount;
    private String path;
    private Context context;
    /**
     * Selects Opus encoding, the "opus" metadata format and the audio/opus MIME type. It is also
     * the only mode in which a recordingDuration parameter is honoured.
     */
    public static boolean isOpus;
    /**
     * True from onRecordingStart until the recording ends or fails.
     */
    boolean isInterrupt;
    public boolean init;

    /**
     * Built lazily once and then reused, so the format and wake word it captured stay fixed even
     * if isOpus changes later.
     */
    JSONObject voiceItem = null;
    TenController controller;

    /**
     * Starts from the count already persisted by TenUtils.
     */
    public VoiceprintApiImpl(Context context, TenController controller) {
        this.controller = controller;
        path = context.getFilesDir().getPath();
        this.context = context;
        voiceprintCount = TenUtils.getVoiceprintCount();
    }

    /**
     * Persists the count, updates the field, then calls TenUtils.changeWakeupSaveEnable on every
     * count change.
     */
    private void setVoiceprintCount(int voiceprintCount) {
        TenUtils.setVoiceprintCount(voiceprintCount);
        this.voiceprintCount = voiceprintCount;
        TenUtils.changeWakeupSaveEnable(context);
    }

    /**
     * Logs and returns false while the controller has not finished init. Only register uses this
     * guard.
     */
    private boolean checkController(String msg) {
        boolean ok = controller.isInitComplete();
        if (!ok) {
            Log.w(TAG, msg + " failed, TenController is not init complete");
        }
        return ok;
    }

    @Override
    public void register(VoiceprintUser voice, Map<String, Object> data, ICallback callback) {
        if (!checkController("register")) return;
        // Registration needs a nickname; without one, error code 1 is reported and nothing is
        // recorded.
        if (voice == null || TextUtils.isEmpty(voice.getNickName())) {
            getCallback(callback).onError(1, "参数有误");
            return;
        }
        startVoice(data, "register.opus", "register", getVoiceItemBody(voice), callback);
    }

    @Override
    public void append(VoiceprintUser voice, Map<String, Object> data, ICallback callback) {

        // Append adds audio to an existing voiceprint, so it requires a voiceprintId.
        if (voice == null || TextUtils.isEmpty(voice.getVoiceprintId())) {
            getCallback(callback).onError(1, "数据拼接失败");
            return;
        }
        startVoice(data, "append.opus", "append", getVoiceItemBody(voice), callback);
    }

    @Override
    public void recognition(Map<String, Object> data, ICallback callback) {
        // With a null user, getUser returns null, and org.json's put drops a null value, so the
        // payload has no "user" key.
        startVoice(data, "recognition.opus", "recognition", getVoiceItemBody(null), callback);
    }

    @Override
    public void getList(ICallback callback) {
        // With no callback, no request is sent, so the stored count is not refreshed either.
        if (callback == null) return;
        String items = "{\"header\":{},\"payload\":{}}";
        requestWithoutAudio(items, "list", callback);
    }


    /**
     * 声纹昵称的唯一性检查
     *
     * @param nickName：需要进行查询的声纹昵称
     */
    @Override
    public void checkNickName(String nickName, ICallback callback) {
        // post answers this endpoint with true for errorCode 0 and false for errorCode 1009.
        requestWithoutAudio(getCheckNickName(nickName), "checkNickName", callback);
    }

    /**
     * If building the object throws, voiceItem stays null and the next call tries again.
     */
    private JSONObject getVoiceItem() {
        if (voiceItem == null) {
            try {
                voiceItem = new JSONObject()
                        .put("format", isOpus ? "opus" : "pcm")
                        .put("channel", 1)
                        .put("sampleRate", "16K")
                        .put("text", controller.getWakeUpWord(false, 0));
            } catch (JSONException e) {
                e.printStackTrace();
                voiceItem = null;
            }
        }
        return voiceItem;
    }

    /**
     * A null voice yields null, which put then leaves out of the payload.
     */
    private JSONObject getUser(VoiceprintUser voice) throws JSONException {
        if (voice == null) return null;
        return new JSONObject()
                .put("nickName", voice.getNickName())
                .put("age", voice.getAge())
                .put("gender", voice.getGender())
                .put("voiceprintId", voice.getVoiceprintId());
    }

    /**
     * 获取message
     *
     */
    private String getVoiceItemBody(VoiceprintUser voice) {
        // Returns null if JSON building fails. forceRegister is always sent as false.
        JSONObject obj = new JSONObject();
        try {
            JSONObject header = new JSONObject();
            obj.put("header", header);
            JSONObject payload = new JSONObject()
                    .put("user", getUser(voice))
                    .put("items", new JSONArray().put(getVoiceItem()))
                    .put("forceRegister", false);
            obj.put("payload", payload);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getDeleteVoiceBody(List<String> voiceList) {
        try {
            JSONObject obj = new JSONObject();
            JSONObject header = new JSONObject();
            obj.put("header", header);
            JSONArray array = new JSONArray(voiceList);
            JSONObject payload = new JSONObject().put("voiceprintIdList", array);
            obj.put("payload", payload);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getCheckNickName(String nickName) {
        try {
            JSONObject header = new JSONObject();
            JSONObject obj = new JSONObject();
            obj.put("header", header);
            JSONObject user = new JSONObject().put("nickName", nickName);
            JSONObject payload = new JSONObject().put("user", user);
            obj.put("payload", payload);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getUpdateBody(VoiceprintUser voice) {
        try {
            JSONObject obj = new JSONObject();
            JSONObject header = new JSONObject();
            obj.put("header", header);
            JSONObject payload = new JSONObject()
                    .put("user", getUser(voice));
            obj.put("payload", payload);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void delete(List<String> voiceprintIds, ICallback callback) {
        // A null or empty id list is rejected with error code 1 before any request is made.
        if (voiceprintIds == null || voiceprintIds.size() <= 0) {
            Log.w(TAG, "deleteVoice: voiceList is empty");
            getCallback(callback).onError(1, "voiceprintId 为空");
        } else {
            requestWithoutAudio(getDeleteVoiceBody(voiceprintIds), "delete", new SimpleCallback() {
                @Override
                public void onError(int code, String message) {
                    getCallback(callback).onError(code, message);
                }

                @Override
                public void onResult(Object data) {
                    getCallback(callback).onResult(data);
                    // The result is the list of ids the server failed to delete. For example,
                    // count 5 with 3 ids requested and 1 failed gives 5 - 3 + 1 = 3. A Boolean
                    // result from the flat errorCode reply leaves the count unchanged.
                    if (data instanceof List) {
                        List<String> tmpList = (List<String>) data;
                        setVoiceprintCount(voiceprintCount - voiceprintIds.size() + tmpList.size());
                    }
                }
            });
        }
    }

    /**
     * 修改声纹数据
     *
     * @param voice：待修改的声纹
     */
    @Override
    public void update(VoiceprintUser voice, ICallback callback) {
        if (voice == null) {
            getCallback(callback).onError(0, "VoiceprintUser is not empty");
            return;
        }
        requestWithoutAudio(getUpdateBody(voice), "update", callback);
    }

    @Override
    public void classify(VoiceprintUser voice, Map<String, Object> data, ICallback callback) {
        // The voice argument is not used; only the recorded audio and the classify body are sent.
        startVoice(data, "classify.opus", "classify-v2", getClassifyBody(), callback);
    }

    /**
     * Seconds since the epoch, truncated to an int. For example, 12,345,678 ms gives "12345".
     */
    private String getTimeString() {
        return String.valueOf((int) (System.currentTimeMillis() / 1000));
    }

    /**
     * Package-private so that FileCopyRunnable can send the same classify metadata for wake-up
     * audio.
     */
    final String getClassifyBody() {
        JSONObject obj = new JSONObject();
        try {
            JSONObject header = new JSONObject();
            obj.put("header", header);
            JSONObject payload = new JSONObject()
                    .put("voiceprint", getVoiceItem())
                    .put("classifyType", "gender");
            obj.put("payload", payload);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Double and Long values are truncated to int, for example 4500.7 becomes 4500. Any other
     * value is cast to Integer and unboxed. A failed cast or a null value falls back to 3000 ms.
     */
    private int getIntByNum(Object value) {
        try {
            if (value instanceof Double) {
                return (int) (double) (Double) value;
            } else if (value instanceof Long) {
                return (int) (long) (Long) value;
            } else {
                return (int) value;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "getIntByNum: " + e);
        }
        return 3 * 1000;
    }

    private void startVoice(final Map<String, Object> params, final String saveName, final String urlPath, final String body, final ICallback callback) {
        if (body == null) {
            getCallback(callback).onError(-3010030, "兜底");
        }
        // Output file named saveName in the app files directory. The name is the same in PCM and
        // Opus mode.
        final SavePcmDataUtil savePcmDataUtil = new SavePcmDataUtil(path, saveName);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: startVoice");
                // Recording lasts 3000 ms unless Opus mode is on and params carry
                // recordingDuration.
                int time = 3 * 1000;
                if (isOpus && params != null) {
                    if (params.containsKey("recordingDuration")) {
                        time = getIntByNum(params.get("recordingDuration"));
                    }
                }
                TVSAudioRecorder recorder = new TVSAudioRecorder();
                recorder.addAudioRecordListener(new IAudioRecordListener() {
                    // Each recording gets its own OpusUtils and encoder handle. The encoder is
                    // created at start and destroyed on end or error.
                    final OpusUtils opusUtils = new OpusUtils();
                    long encoder;

                    @Override
                    public void onRecordingStart() {
                        isInterrupt = true;
                        if (isOpus) encoder = opusUtils.createEncoder(16000, 1, 8);
                        getCallback(callback).onRecordingStart();
                    }

                    @Override
                    public void onRecording(byte[] pcmData, int length) {
                        // 音频数据
                        if (isOpus) {
                            // Each PCM chunk is encoded into a 2048-byte buffer. Only a positive
                            // encoded length is framed, with the encoder's final range, through
                            // TenUtils.getOpusByteArray and written.
                            byte[] output = new byte[1024 * 2];
                            int len = opusUtils.encode(encoder,
                                    TenUtils.byteArrayToShortArray(pcmData), 0, output);
                            if (len > 0) {
                                int finalRange = opusUtils.getFinalRange(encoder);
                                byte[] opusBytes = TenUtils.getOpusByteArray(len, finalRange, output);
                                savePcmDataUtil.write(opusBytes, 0, opusBytes.length);
                            }
                        } else {
                            // PCM mode writes the recorder's bytes unchanged, up to length.
                            savePcmDataUtil.write(pcmData, 0, length);
                        }
                    }

                    @Override
                    public void onRecordCreateError() {
                        // todo record音频录制错误
                        isInterrupt = false;
                        savePcmDataUtil.close();
                        if (isOpus) opusUtils.destroyEncoder(encoder);
                        getCallback(callback).onError(-1, "AudioRecord 创建失败");
                    }

                    @Override
                    public void onRecordingFailed() {
                        // todo 录音失败
                        isInterrupt = false;
                        savePcmDataUtil.close();
                        if (isOpus) opusUtils.destroyEncoder(encoder);
                        getCallback(callback).onError(-1, "AudioRecord 创建失败");
                    }

                    @Override
                    public void onRecordingEnd() {
                        // todo 录音结束回调
                        isInterrupt = false;
                        getCallback(callback).onRecordingEnd();
                        String fileName = savePcmDataUtil.getFileName();
                        Log.d(TAG, "onRecordingEnd: " + fileName);
                        if (isOpus) opusUtils.destroyEncoder(encoder);
                        savePcmDataUtil.close();
                        requestWithAudio(urlPath, fileName, body, callback);
                    }
                });
                Log.d(TAG, "run: startRecord");

                // The recording length is set by this sleep. An interrupt ends the sleep early,
                // but stopRecord still runs.
                recorder.startRecord();
                try {
                    Thread.sleep(time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                recorder.stopRecord();
            }
        }).start();
    }

    /**
     * Headers for JSON requests: seconds timestamp, the controller's serial number as dsn, and its
     * app key.
     */
    private Headers getHeaders(String timeString) {
        return new Headers.Builder()
                .add("Timestamp", timeString)
                .add("dsn", controller.getSn())
                .add("appkey", controller.getAppKey())
                .add("Content-Type", "application/json;charset=utf-8")
                .build();
    }

    /**
     * Same header set as getHeaders, but the Content-Type is multipart form data with a fixed
     * boundary string.
     */
    private Headers getMultipartHeaders(String timeString) {
        return new Headers.Builder()
                .add("Timestamp", timeString)
                .add("dsn", controller.getSn())
                .add("appkey", controller.getAppKey())
                .add("Content-Type", "multipart/form-data; boundary=this-is-a-boundary")
                .build();
    }

    /**
     * Returns the file's bytes followed by bodyStr in UTF-8. Returns null when the file is
     * missing, unreadable or fails to read.
     */
    private byte[] toByteArray(String input, String bodyStr) {
        File file = new File(input);
        if (!file.exists() || !file.canRead()) {
            return null;
        }

        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(file);
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024 * 4];
            int n = 0;
            while ((n = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }
            byte[] bytes = bodyStr.getBytes(StandardCharsets.UTF_8);
            outputStream.write(bytes, 0, bytes.length);
            return outputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            Util.closeQuietly(outputStream);
            Util.closeQuietly(inputStream);
        }
    }

    /**
     * The metadata part carries the JSON body. The file part uses the full input path as its
     * filename, and its MIME type follows isOpus.
     */
    public void requestWithAudio(final String urlPath, final String input, String bodyStr, final ICallback callback) {

        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        String timeString = getTimeString();
        LogUtil.dc(TAG, "bodyStr" + bodyStr);
        multipartBodyBuilder.setType(MultipartBody.FORM).addPart(Headers.of("Content-Disposition", "form-data; name=\"metadata\""),
                RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), bodyStr));
        multipartBodyBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\";filename=\"" + input + "\""),
                RequestBody.create(MediaType.parse(isOpus ? "audio/opus" : "audio/pcm"), new File(input)));
        RequestBody requestBody = multipartBodyBuilder.build();
        post(urlPath, getMultipartHeaders(timeString), requestBody, callback);
    }

    private void requestWithoutAudio(String bodyStr, final String urlPath, final ICallback callback) {

        if (TextUtils.isEmpty(bodyStr)) {
            getCallback(callback).onError(-3010030, "兜底");
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), bodyStr);
        post(urlPath, getHeaders(getTimeString()), requestBody, callback);
    }

    /**
     * The endpoint is VOICEPRINT_URL plus urlPath, for example "list" or "classify-v2".
     */
    private void post(final String urlPath, final Headers headers, RequestBody requestBody, final ICallback callback) {
        Log.d(TAG, "post: " + urlPath);
        OkHttp3Utils.get().doPost(HttpConfig.VOICEPRINT_URL + urlPath, headers, requestBody, new OkHttp3Utils.INetCallback() {
            @Override
            public void onSuccess(int code, String response) {
                Log.i(TAG, "onSuccess: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any reply whose text contains "errorCode" is treated as a flat status. 0
                    // gives true, 1009 on checkNickName gives false, and any other code is
                    // reported with errorMsg.
                    if (response.contains("errorCode")) {
                        int errorCode = jsonObject.getInt("errorCode");
                        if (errorCode == 0) {
                            if ("checkNickName".equals(urlPath)) {
                                getCallback(callback).onResult(true);
                                return;
                            }
                            getCallback(callback).onResult(true);
                        } else if ("checkNickName".equals(urlPath) && errorCode == 1009) {
                            getCallback(callback).onResult(false);
                        } else {
                            getCallback(callback).onError(errorCode, jsonObject.getString("errorMsg"));
                        }
                        return;
                    }
                    // Otherwise a header code of 200 passes the payload to handleResult.
                    JSONObject header = jsonObject.getJSONObject("header");
                    if (header.getInt("code") == 200) {
                        handleResult(urlPath, jsonObject.getJSONObject("payload"), callback);
                        return;
                    }
                    // A failing header message is split on '|' and its second field is parsed as a
                    // code, with -10000 if parsing fails. For example, "x|-301006" maps through
                    // getMsgByCode to the nickname-duplicate message. Unknown codes fall through
                    // to -3010030.
                    final String errorMsg = header.getString("message");
                    final String[] msg = errorMsg.split("\\|");
                    if (msg.length >= 2) {
                        final int errCode = Util.getIntByString(msg[1], -10000);
                        final String codeMsg = getMsgByCode(errCode);
                        if (!TextUtils.isEmpty(codeMsg)) {
                            getCallback(callback).onError(errCode, codeMsg);
                            return;
                        }
                    }
                    getCallback(callback).onError(-3010030, "兜底");

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    getCallback(callback).onError(-3010030, "兜底");
                }
            }

            @Override
            public void onFailure(int code, String response) {
                Log.d(TAG, "onFailure: " + response);
                // Any transport failure is reported as -3010031, whatever code and text
                // OkHttp3Utils passed in.
                getCallback(callback).onError(-3010031, "网络异常");
            }
        });
    }

    /**
     * Maps each endpoint's payload to a callback result. Paths not listed here, and classify-v2
     * with no items, produce no callback at all.
     */
    private void handleResult(String urlPath, JSONObject result, ICallback callback) throws JSONException, IOException {
        switch (urlPath) {
            case "register": {
                getCallback(callback).onResult(new VoiceprintUser(result.getString("voiceprintId")));
                // The pre-increment raises the field first, and the new value is then persisted.
                setVoiceprintCount(++voiceprintCount);
                break;
            }
            case "append": {
                getCallback(callback).onResult(new VoiceprintUser(result.getString("voiceprintId")));
                break;
            }
            case "update": {
                VoiceprintUser user = TenDirectiveParser.getObjectMapper().readValue(result.getString("user"), VoiceprintUser.class);
                Log.i(TAG, "onSuccess: " + user);
                getCallback(callback).onResult(user);
                break;
            }
            case "list": {
                JSONArray array = result.getJSONArray("users");
                List<VoiceprintUser> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    VoiceprintUser user = TenDirectiveParser.getObjectMapper().readValue(array.getString(i), VoiceprintUser.class);
                    Log.i(TAG, "onSuccess: " + user);
                    list.add(user);
                }
                getCallback(callback).onResult(list);
                // A successful list is taken as the true count and replaces the stored value.
                setVoiceprintCount(list.size());
                break;
            }
            case "recognition": {
                JSONArray array = result.getJSONArray("users");
                if (array.length() > 0) {
                    // Only the first user in the recognition result is returned; an empty array is
                    // reported as -3010030.
                    VoiceprintUser user = TenDirectiveParser.getObjectMapper().readValue(array.getString(0), VoiceprintUser.class);
                    getCallback(callback).onResult(user);
                } else {
                    getCallback(callback).onError(-3010030, "兜底");
                }
                break;
            }
            case "delete": {
                List<String> list = new ArrayList<>();
                // The key is read exactly as "faildVoiceprintIdList"; the ids collected here drive
                // the count update in delete.
                JSONArray array = result.getJSONArray("faildVoiceprintIdList");
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
                getCallback(callback).onResult(list);
                break;
            }
            case "classify-v2": {
                JSONArray array = result.getJSONArray("items");
                if (array.length() <= 0) {
                    break;
                }
                // Only the first classify item is decoded into a VoiceprintClassify and passed on.
                VoiceprintClassify classify = TenDirectiveParser.getObjectMapper().readValue(array.get(0).toString(),
                        VoiceprintClassify.class);
                getCallback(callback).onResult(classify);
                break;
            }
            default:
                break;
        }
    }

    /**
     * A null callback is replaced with fakeCallback, which only logs, so the request code never
     * checks for null.
     */
    private ICallback getCallback(ICallback callback) {
        return callback == null ? fakeCallback : callback;
    }

    private ICallback fakeCallback = new ICallback() {
        @Override
        public void onRecordingStart() {
            Log.w(TAG, "fakeCallback onRecordingStart: ");
        }

        @Override
        public void onRecordingEnd() {
            Log.w(TAG, "fakeCallback onRecordingEnd: ");
        }

        @Override
        public void onError(int code, String message) {
            Log.w(TAG, "fakeCallback onError: ");
        }

        @Override
        public void onResult(Object data) {
            Log.w(TAG, "fakeCallback onResult: ");
        }
    };

    @Override
    public void onFileCopyCompleted(String fileName, String dialogRequestId) {
    }

    /**
     * Decodes an opus file (4-byte frame length header, frames separated by 8 bytes) into pcm.
     */
    final String getPcmData(String input) {
        // Writes <input name>.pcm in the files directory, replacing any older copy. The first 4
        // bytes give the frame size in big-endian order, and 4 more bytes are then skipped. Only
        // full frames are decoded, each followed by an 8-byte skip. For example, header 00 00 00
        // 50 gives 80-byte frames and a 480-short decode buffer. Returns null on an empty file or
        // an IOException.
        File file = new File(input);
        OpusUtils opusUtils = new OpusUtils();
        long decoder = opusUtils.createDecoder(16000, 1);
        FileInputStream fis = null;
        FileOutputStream out = null;
        try {
            File outFile = new File(path, file.getName() + ".pcm");
            outFile.delete();
            outFile.createNewFile();
            fis = new FileInputStream(file);
            out = new FileOutputStream(outFile);
            byte[] length = new byte[4];

            int len = fis.read(length);
            if (len < 0) return null;
            // len can be under 4 for a short file, and bytes2Int then uses only the bytes that
            // were read.
            int dataLen = bytes2Int(length, 0, len);
            short[] outPut = new short[dataLen * 6];
            byte[] buffer = new byte[dataLen];
            fis.skip(4);
            while ((len = fis.read(buffer)) > 0) {
                if (len == buffer.length) {
                    out.write(TenUtils.shortToBytes(outPut, 0, opusUtils.decode(decoder, buffer, outPut)));
                }
                fis.skip(8);
            }
            return outFile.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Util.closeQuietly(fis);
            Util.closeQuietly(out);
        }
        return null;
    }

    /**
     * Big-endian sum of len bytes from start. For example, {0x01, 0x02} gives (1 << 8) + 2 = 258.
     * len above 4 would shift bits out of the int.
     */
    public static int bytes2Int(byte[] arr, int start, int len) {
        int r = 0;
        // big-endian
        for (int i = start; i < start + len; i++) {
            r += (arr[i] & 0xff) << ((start + len - 1 - i) * 8);
        }
        return r;
    }

    /**
     * Maps known server error codes to user messages. Any other code returns null, so post falls
     * back to -3010030.
     */
    private String getMsgByCode(int code) {

        switch (code) {
            case -301002:
                return "声音重复";
            case -301004:
                return "注册人前后不一";
            case -301006:
                return "昵称重复";
            case -301007:
                return "超过数量限制";
            case -301015:
                return "文本错误";
        }
        return null;
    }
}

/*
 * Uploads recorded wake-up audio files to a remote endpoint once both the local copy of a file and
 * its session id are known. addFile and addSessionId meet on the shared static set and map:
 * whichever call comes second for the same file name removes both entries and calls upload, which
 * scans recent files on a background thread. PostFile sends each matching file as a multipart POST
 * with a JSON metadata part, on a URL signed with an HMAC of appkey and timestamp keyed by the
 * access token, and then deletes the file. getInstance must first be called with a non-null
 * SDKBuilder, because later calls reuse that instance.
 */
package com.obbetia.ai.ourex.solution.tenos.asr;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.obbetia.ai.ourex.solution.tenos.TenUtils;
import com.obbetia.ai.ourex.solution.tenos.WakeUpRecordUploaderToTencent;
import com.obbetia.ai.ourex.solution.tenos.api.SDKBuilder;
import com.obbetia.ai.ourex.solution.tenos.utils.HMacSha256;
import com.obbetia.ai.ourex.solution.tenos.utils.HttpConfig;
import com.obbetia.ai.ourex.solution.tenos.utils.OkHttp3Utils;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WakeupUploadSender {
    private static final String TAG = WakeupUploadSender.class.getSimpleName();
    /**
     * Single shared instance; volatile so that the double-checked lock in getInstance publishes a
     * fully built object to other threads.
     */
    private static volatile WakeupUploadSender instance;
    //文件名和在本地复制完成WakeUpRecordUploader文件	Set，防止这个地方更快，而本地复制文件慢的情况有可能发生的
    public static Set<String> fileCopyedSet = Collections.synchronizedSet(new HashSet<String>());

    //根据文件名保存session文件名的MAP,防止这个地方已经保存可以使用的sessionId规划到等待列表，而之前又到其他列表申请lock的情况
    public static ConcurrentHashMap<String, String> sessionIdMap = new ConcurrentHashMap<String, String>();
    /**
     * Cached query text built by getQua and reused until the version name passed to it changes.
     */
    private String qua;
    private String micSdkVersionName;
    /**
     * Audio description sent in the metadata of every upload; it is created on first use and then
     * reused.
     */
    private JSONObject audioMeta;
    /**
     * Supplies the serial number, access token, type and module; it is set by the constructor that
     * getInstance calls.
     */
    private SDKBuilder sdkBuilder;

    private WakeupUploadSender(SDKBuilder sdkBuilder) {
        this.sdkBuilder = sdkBuilder;
    }

    private WakeupUploadSender() {

    }

    /*整个系统只允许有一个实例*/
    public static WakeupUploadSender getInstance(SDKBuilder sdkBuilder) {
        // The outer test skips the lock once the instance exists, and the inner test stops two
        // threads that both saw null from building two objects. The argument is ignored after the
        // first call, which is why addFile and addSessionId can pass null.
        if (instance == null) {
            synchronized (WakeupUploadSender.class) {
                if (instance == null) {
                    instance = new WakeupUploadSender(sdkBuilder);
                }
            }
        }
        return instance;
    }

    public void upload(final String fileName, final String sessionId, final String wakeupWords) {
        // Each call starts a new thread, so the file scan and the network post don't block the
        // caller.
        new Thread() {
            @Override
            public void run() {
                // Every file from getFiles() is checked: recent files whose name contains fileName
                // are posted, and stale files are removed.
                for (File file : WakeUpRecordUploaderToTencent.getFiles()) {
                    if (file.exists()) {
                        long diffTime = System.currentTimeMillis() - file.lastModified();
                        // Files aged 0 to DELETE_TIME (180000 ms) are kept. For example, a file
                        // modified 200000 ms ago is deleted instead, and so is one with a future
                        // timestamp, which gives a negative age.
                        if (diffTime <= DELETE_TIME && diffTime >= 0) {
                            // This is a substring match, so every recent file whose name contains
                            // fileName is posted with the same session id.
                            if (file.getName().contains(fileName)) {
                                PostFile(sessionId, SDKBuilder.getAppKey(), sdkBuilder.getAccessToken(), file, wakeupWords);
                            }
                        } else {
                            file.delete();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 将唤醒音频文件上传到服务器，上传后删除本地文件
     */
    public void PostFile(String sessionId, final String appKey, final String acessToken, final File uploadFile, final String wakeupWords) {
        Log.d(TAG, "post wakeup file sessionId = " + sessionId);
        try {
            // One clock reading feeds the header and URL timestamps in seconds and the metadata
            // timestamp in milliseconds; for example, 12345678 ms gives "12345" and "12345678".
            long timeMillis = System.currentTimeMillis();
            Headers headers = new Headers.Builder().
                    add("Content-Type", "multipart/form-data;charset=utf-8").
                    add("appkey", appKey).
                    add("dsn", sdkBuilder.getSn()).
                    add("timestamp", String.valueOf(timeMillis / 1000)).
                    build();
            String metadata = newUploadJsonObj(sessionId, String.valueOf(timeMillis), wakeupWords).toString();
            // Two parts are sent: first the JSON metadata, then the file itself, whose part name
            // is the file name and whose filename is its absolute path.
            MultipartBody requestBody = new MultipartBody.Builder().
                    setType(MediaType.parse("multipart/form-data;charset=utf-8")).
                    addPart(Headers.of("Content-Disposition", "form-data; name=\"metadata\""),
                            FormBody.create(MediaType.parse("application/json"), metadata)).
                    addPart(Headers.of("Content-Disposition", "form-data; name=\""+uploadFile.getName()+"\";filename=\"" + uploadFile.getAbsolutePath() + "\""),
                            FormBody.create(MediaType.parse("application/json"), uploadFile)).
                    build();
            // Uses the same seconds value as the timestamp header, so the signature covers the
            // time the header reports.
            String url = getURL(appKey, String.valueOf(timeMillis / 1000), acessToken);
            Response response = OkHttp3Utils.get().doPost(url, headers, requestBody);
            // Success needs an HTTP success status, a body, and a code of 200 inside the JSON
            // header object; every other result is only logged.
            if (response != null && response.isSuccessful() && response.body() != null) {
                JSONObject jsonObject = new JSONObject(response.body().string());
                if (jsonObject.optJSONObject("header").optInt("code") == 200) {
                    Log.d(TAG, "tencent wakeup words upload success");
                } else {
                    Log.d(TAG, "tencent wakeup words upload failed " + jsonObject.toString());
                }
            } else {
                Log.d(TAG, "wakeup upload response fail");
                if (response != null) {
                    response.close();
                }
            }
        } catch (Exception e) {
            // Errors from building, sending or parsing are printed and not rethrown, so the caller
            // never learns the outcome.
            e.printStackTrace();
        } finally {
            // Runs on every path, so the local file is removed whether or not the upload worked,
            // and it is not sent again.
            uploadFile.delete();
        }
    }

    /**
     * 带appkey、timestamp和签名参数的上传地址。
     */
    public String getURL(String appKey, String timestamp, String accessToken) {
        StringBuilder sb = new StringBuilder();
        // The values are appended as given, in the fixed order appkey, timestamp, signature, and
        // the signature is computed over the same appkey and timestamp.
        sb.append("appkey=").append(appKey).append("&timestamp=").append(timestamp).append("&signature=").append(getSignature(appKey, timestamp
                , accessToken));
        return HttpConfig.TENCENT_UPLOAD_WAKEUP_DATA + "?" + sb.toString();
    }

    /**
     * @param appKey    应用KEY appkey=$appkey&timestamp=$timestamp"
     * @param timestamp timestamp=$timestamp
     * @return 加密签名
     */
    public String getSignature(String appKey, String timestamp, String accessToken) {
        // The signed text is "appkey=K&timestamp=T", keyed with the accessToken, and the HMAC
        // result's bytes are Base64-encoded. Returns null if hashing throws.
        StringBuilder sb = new StringBuilder();
        sb.append("appkey=").append(appKey).append("&timestamp=").append(timestamp);
        //对appkey和timestamp进行hmac_sha256加密处理，并采用base64进行编码。
        try {
            return new String(Base64.encode(HMacSha256.HMACSHA256(sb.toString(),
                    accessToken).getBytes(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds {header:{sessionId}, payload:{dsn, audioMeta, qua, wakeup}} and returns null if any
     * put throws JSONException.
     */
    private JSONObject newUploadJsonObj(String sessionId, String timestamp, String wakeupWords) {
        JSONObject jsonObject = null;
        try {
            JSONObject header = new JSONObject().put("sessionId", sessionId);
            if (audioMeta == null) {
                // Opus format, sample rate stored as the string "16000", one channel.
                audioMeta = new JSONObject().put("format", "opus").put("sampleRate", "16000").put("channel", 1);
            }
            // An empty or null wakeupWords falls back to a fixed default phrase; the timestamp
            // here is the millisecond value from PostFile.
            JSONObject wakeup = new JSONObject().put("words", TextUtils.isEmpty(wakeupWords) ? "小维小维" : wakeupWords)
                    .put("timestamp", timestamp).put("channel", 0).put("speechMode", 100);
            JSONObject payload = new JSONObject().put("dsn", sdkBuilder.getSn()).put("audioMeta", audioMeta)
                    .put("qua", getQua(TenUtils.getMicSDKVersionName()))
                    .put("wakeup", wakeup);
            jsonObject = new JSONObject().put("header", header).put("payload", payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private String getQua(String micSdkVersionName) {
        // Rebuilds when nothing is cached yet or the version name differs from the cached one;
        // otherwise the stored string is returned.
        if (TextUtils.isEmpty(qua) || TextUtils.isEmpty(this.micSdkVersionName) || !this.micSdkVersionName.equals(micSdkVersionName)) {
            this.micSdkVersionName = micSdkVersionName;
            // Joins the builder's type and module with an underscore; for example, type A and
            // module B give A_B.
            String BD = sdkBuilder.getType() + "_" + sdkBuilder.getModule();
            qua = "PP=com.skyworth.xiaowei&QV=3&DE=TV&VC=SKYWORTH&CHANNEL=BD&VE=GA&PL=ADR&VN=" + micSdkVersionName + "&BD=" + BD + "&VAD_TYPE=far";
        }
        return qua;
    }

    /**
     * Maximum file age in milliseconds (three minutes) before upload deletes a file instead of
     * sending it.
     */
    public static final long DELETE_TIME = 3 * 60 * 1000;
    public static final String EXTENSION_FILENAME = ".pcm";

    /**
     * Called when a file's local copy is done. If its session id has already arrived, both entries
     * are removed and the upload starts; otherwise the name waits in fileCopyedSet.
     */
    public synchronized void addFile(String fileName) {
        fileCopyedSet.add(fileName);
        if (sessionIdMap.containsKey(fileName)) {
            String sessionId = sessionIdMap.remove(fileName);
            fileCopyedSet.remove(fileName);
            // The wake word is looked up from AsrDataManager by this file name at the moment of
            // upload.
            WakeupUploadSender.getInstance(null).upload(fileName, sessionId, AsrDataManager.getInstance().getAsrData(fileName).wakeupWord);
        }
        clearSetAndMap();
    }

    /**
     * The session-side counterpart of addFile: it stores the id and uploads at once if the file
     * copy has already finished. Both methods lock the same instance, so the second call for a
     * name sees the first call's entry unless clearSetAndMap has emptied it.
     */
    public synchronized void addSessionId(String fileName, String sessionId, String wakeWord) {
        sessionIdMap.put(fileName, sessionId);
        if (fileCopyedSet.contains(fileName)) {
            sessionIdMap.remove(fileName);
            fileCopyedSet.remove(fileName);
            WakeupUploadSender.getInstance(null).upload(fileName, sessionId, wakeWord);
        }
        clearSetAndMap();
    }

    public static void clearSetAndMap() {
        // When either collection holds more than 20 entries, both are emptied. For example, 21
        // unmatched session ids drop every pending entry, including pairs still waiting for their
        // other half.
        if (sessionIdMap.size() > 20 || fileCopyedSet.size() > 20) {
            sessionIdMap.clear();
            fileCopyedSet.clear();
        }
    }
}

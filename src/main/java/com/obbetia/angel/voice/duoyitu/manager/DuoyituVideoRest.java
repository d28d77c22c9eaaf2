/*
 * A single shared client posts a JSON video search to VoiceUrls.POST_DUOYITU_VIDEO and passes the
 * parsed DuoyituVideoInfo to one of two listeners. Device headers and the video source are built
 * once in the constructor from SysUtils and VideoCommonHeader, then reused for every request.
 * requestVideoList fills the shared body map and doRequest sends it. A first request reports to
 * the UI callback, and any later request reports to the activity callback along with its category
 * and page. If the matching listener is not registered when the response arrives, the result is
 * not delivered. getRandomTts picks a spoken line formatted with a name.
 */
package com.obbetia.angel.voice.duoyitu.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.app.VoiceApplication;
import com.obbetia.angel.voice.convert.JsonCallback;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.utils.Base64Utils;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.VideoCommonHeader;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class DuoyituVideoRest {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile DuoyituVideoRest mInstance;
    private static final String TAG = "DuoyituVideoRest";
    /**
     * Every first request uses page 1; later pages come from the caller's mVodPage.
     */
    private int mPage = 1;
    private int mPageSize = 6;
    private Context mContext;
    /**
     * One body map is shared by all requests, and each requestVideoList overwrites the same five
     * keys.
     */
    private Map<String, String> map;

    private String videoResource;
    private HttpHeaders httpHeaders;
    private DuoyituUiCallback mUiCallback;
    private DuoyituActCallback mActCallback;
    /**
     * The three string resources are formatted with the name passed to getRandomTts.
     */
    private int[] ttsList = {R.string.duoyitu_tts1, R.string.duoyitu_tts2, R.string.duoyitu_tts3};


    public DuoyituVideoRest() {
        mContext = VoiceApplication.getAppContext();
        initRequestBody();
    }

    public static DuoyituVideoRest getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // stops two threads that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (DuoyituVideoRest.class) {
                if (mInstance == null) {
                    mInstance = new DuoyituVideoRest();
                }
            }
        }
        return mInstance;
    }

    private void initRequestBody() {
        // ConcurrentHashMap rejects null values, so requestVideoList throws NullPointerException
        // if the title, category or video source is null.
        map = new ConcurrentHashMap<>();

        httpHeaders = new HttpHeaders();
        httpHeaders.put("cChip", SysUtils.getSkyModel(mContext));
        httpHeaders.put("cModel", SysUtils.getSkyType(mContext));
        httpHeaders.put("cSize", SysUtils.getPanelSize());
        // The MAC header is added only when the address is non-empty; its value is the Base64 of
        // the address string's bytes in the platform default charset.
        if (!TextUtils.isEmpty(SysUtils.getDeviceMacAddress(mContext))) {
            httpHeaders.put("customkey2", Base64Utils.getEncoder().encodeToString(SysUtils.getDeviceMacAddress(mContext).getBytes()));
        }
        httpHeaders.put("cTcVersion", SysUtils.getTcSystemVersion(mContext));
        httpHeaders.put("cAppVersion", SysUtils.getMovieVersionCode(mContext));
        // The common headers are added after the fixed ones; a null map adds nothing.
        Map<String, String> prama = VideoCommonHeader.getHeaders(mContext);
        if (prama != null) {
            for (Map.Entry<String, String> entry : prama.entrySet()) {
                String mapKey = entry.getKey();
                String mapValue = entry.getValue();
                Log.d(TAG, "mapKey: " + mapKey + " mapValue: " + mapValue);
                httpHeaders.put(mapKey,mapValue);
            }
        }
        // The source is read once here and sent with every request this instance makes.
        videoResource = SysUtils.getMovieSource(mContext);
    }


    public String getRandomTts(String mName) {
        Random random = new Random();
        // nextInt(3) returns 0 to 2, so the index always fits the three-entry list.
        int index = random.nextInt(ttsList.length);
        return mContext.getResources().getString(ttsList[index],mName);
    }

    public void registerUiCallback(DuoyituUiCallback callback) {
        mUiCallback = callback;
    }

    public void registerActCallback(DuoyituActCallback callback) {
        mActCallback = callback;
    }

    public void unregisterActAllCallback(DuoyituActCallback callback) {
        if (mActCallback == callback) {
            mActCallback = null;
        }
    }

    public void requestVideoList(boolean isFirstRequest, String title, String requestCategory, int mVodPage) {
        map.put("name", title);
        // For example, requestVideoList(true, "x", "movie", 3) sends category "" and page "1",
        // while requestVideoList(false, "x", "movie", 3) sends category "movie" and page "3".
        map.put("category", isFirstRequest ? "" : requestCategory);
        map.put("videoSource", videoResource);
        map.put("page", (isFirstRequest ? mPage : mVodPage) + "");
        map.put("pagesize", mPageSize + "");
        // The category, page and first-request flag are passed along separately because the
        // response callback routes on them and the shared map may change before the response
        // arrives.
        doRequest(isFirstRequest, requestCategory, mVodPage);
    }

    private void doRequest(boolean isFirstRequest, String mVideoCategory, int mVodPage) {
        Log.d(TAG, "requestDetail: " + map.toString());
        Log.d(TAG, "httpHeaders: " + httpHeaders.toString());
        OkGo.<DuoyituVideoInfo>post(VoiceUrls.POST_DUOYITU_VIDEO)
                .tag(this)
                .headers(httpHeaders)
                .upJson(GsonUtil.getGson().toJson(map))
                .execute(new JsonCallback<DuoyituVideoInfo>() {
                             @Override
                             public void onSuccess(Response<DuoyituVideoInfo> response) {
                                 try {
                                     DuoyituVideoInfo info = response.body();
                                     Log.d(TAG, "onSuccess: " + info);
                                     // The routing uses the isFirstRequest value captured when the
                                     // request was made, not any state at response time.
                                     if (isFirstRequest) {
                                         if (mUiCallback != null) {
                                             mUiCallback.onDuoyituVideoDone(info);
                                         }
                                     } else {
                                         if (mActCallback != null) {
                                             mActCallback.onDuoyituVideoDone(info, mVideoCategory, mVodPage);
                                         }
                                     }

                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }

                             @Override
                             public void onError(Response<DuoyituVideoInfo> response) {
                                 // The base JsonCallback error handling runs before the failure is
                                 // routed to a listener.
                                 super.onError(response);
                                 Log.d(TAG, "onError: " + response.getException());
                                 // Failures follow the same split as successes: the UI callback
                                 // for first requests, the activity callback otherwise.
                                 if (isFirstRequest) {
                                     if (mUiCallback != null) {
                                         mUiCallback.onDuoyituVideoError();
                                     }
                                 } else {
                                     if (mActCallback != null) {
                                         mActCallback.onDuoyituVideoError();
                                     }
                                 }
                             }

                             @Override
                             public void onFinish() {
                                 super.onFinish();
                                 Log.d(TAG, "onFinish: ");
                             }

                             @Override
                             public void onStart(Request<DuoyituVideoInfo, ? extends Request> request) {
                                 super.onStart(request);
                                 Log.d(TAG, "onStart: ");
                             }
                         }

                );
    }
}

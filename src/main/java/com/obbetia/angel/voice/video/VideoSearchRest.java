/*
 * Sends video search requests for voice directives to one POST endpoint and routes each JSON
 * result to whichever listener was registered. A directive request stores the slot, directive and
 * resource package, then issues page 1 through the paging overload. The instance-wide isFirst flag
 * marks that page-1 request so its result or error goes to exactVideoCallback, while later page
 * calls go to innerVideoCallback, which also gets start and finish notices. The id variant shares
 * the same request body and headers but reports only to starFaceVideoCallBack, with the caller's
 * id.
 */
package com.obbetia.angel.voice.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.nlu.message.responese.video.SearchVideo;
import com.obbetia.angel.voice.account.SkyAccountPresenter;
import com.obbetia.angel.voice.app.VoiceApplication;
import com.obbetia.angel.voice.convert.JsonCallback;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.utils.Base64Utils;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.VideoCommonHeader;
import com.obbetia.angel.voice.utils.ccos9.MultiModelUtils;
import com.obbetia.angel.voice.view.faceRecognition.IStarFaceVideoCallBack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoSearchRest {
    /**
     * exactVideoCallback gets results and errors of first-page requests; innerVideoCallback gets
     * start, finish, result and error events of paging requests.
     */
    private IExternalVideoCallback exactVideoCallback;
    private InnerVideoCallback innerVideoCallback;
    private static volatile VideoSearchRest mInstance;
    private Context mContext;
    /**
     * Slot that paging with resetSlot serializes again; set by every directive request and by an
     * id request whose slot has an empty name.
     */
    private SearchVideo mFuzzySlot;
    /**
     * Single request body shared by all requests: each call overwrites some keys and serializes
     * the whole map, so keys such as page or requestType keep the last value written by any
     * request.
     */
    private Map<String, String> map;
    private HttpHeaders httpHeaders;
    private Directive mDirective;
    private String mResourcePackage;
    private static final String TAG = VideoSearchRest.class.getSimpleName();
    /**
     * This flag is shared by the whole instance, not kept per request. It is set true just before a
     * first-page request is sent and cleared by every paging call, which copies it first so that
     * request's callbacks know where to go.
     */
    private boolean isFirst = false;

    private IStarFaceVideoCallBack starFaceVideoCallBack;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static VideoSearchRest getInstance() {
        if (mInstance == null) {
            synchronized (VideoSearchRest.class) {
                if (mInstance == null) {
                    mInstance = new VideoSearchRest();
                }
            }
        }
        return mInstance;
    }

    /**
     * Device and account values are read once here, so isLogin and userId stay as they were on the
     * first getInstance call.
     */
    private VideoSearchRest() {
        mContext = VoiceApplication.getAppContext();
        initRequestBody();
    }

    private void initRequestBody() {
        map = new ConcurrentHashMap<>();
        map.put("type", SysUtils.getSkyType(mContext));
        map.put("model", SysUtils.getSkyModel(mContext));
        map.put("voiceVersionCode", "1100146");
        map.put("systemVersionCode", SysUtils.getSelsarixSystemVersion(mContext));
        map.put("activeId", SysUtils.getVoiceId(mContext));
        map.put("mac", SysUtils.getDeviceMacAddress(mContext));
        map.put("isLogin", SkyAccountPresenter.get(mContext).hasLogin() ? "1" : "0");
        map.put("userId", SkyAccountPresenter.get(mContext).getUserInfo().getUserId());
        map.put("brand", SysUtils.getSkyBrand(mContext));
        map.put("barcode", SysUtils.getBarCode(mContext));
        map.put("videoSource", SysUtils.getMovieSource(mContext));
        map.put("nlpSource", "selsarix");
        map.put("videoVersion", "1");

        httpHeaders = new HttpHeaders();
        httpHeaders.put("cChip", SysUtils.getSkyModel(mContext));
        httpHeaders.put("cModel", SysUtils.getSkyType(mContext));
        httpHeaders.put("cSize", SysUtils.getPanelSize());
        // customkey2 is sent only for a non-empty MAC, as Base64 of the MAC string's bytes.
        if (!TextUtils.isEmpty(SysUtils.getDeviceMacAddress(mContext))) {
            httpHeaders.put("customkey2", Base64Utils.getEncoder().encodeToString(SysUtils.getDeviceMacAddress(mContext).getBytes()));
        }
        httpHeaders.put("cTcVersion", SysUtils.getTcSystemVersion(mContext));
        httpHeaders.put("cAppVersion", SysUtils.getMovieVersionCode(mContext));
        // Common headers are added after the fixed ones; a null map adds nothing.
        Map<String, String> headers = VideoCommonHeader.getHeaders(mContext);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String mapKey = entry.getKey();
                String mapValue = entry.getValue();
                Log.d(TAG, "mapKey: " + mapKey + " mapValue: " + mapValue);
                httpHeaders.put(mapKey, mapValue);
            }
        }
    }

    public void requestVideoDetail(Directive directive, String requestType) {
        // A payload that is not a SearchVideo throws ClassCastException before any field or key is
        // written.
        SearchVideo searchVideo = (SearchVideo) directive.getPayload();
        Log.d(TAG, "searchVideo: " + searchVideo);
        mFuzzySlot = searchVideo;
        mDirective = directive;
        mResourcePackage = searchVideo.getResourcePackage();
        map.put("videoSlot", GsonUtil.getGson().toJson(searchVideo));
        map.put("requestType", requestType);
        map.put("currentMode", MultiModelUtils.getCurrentModelName());
        // The paging overload copies isFirst and then clears it, so this request's callbacks
        // report to exactVideoCallback, not the inner callback.
        isFirst = true;
        // resetSlot is false because videoSlot was just written from the same slot.
        requestVideoDetail(1, false);
    }

    public void requestVideoDetail(int page, boolean resetSlot) {
        // The field is copied into a final local because the anonymous callbacks need an
        // effectively final value, and the field itself is cleared here and may change before the
        // response arrives.
        final boolean first = isFirst;
        isFirst = false;
        // requestVideoWithIdDetail writes its own slot into the shared map, so paging after an id
        // search sends that slot unless resetSlot restores mFuzzySlot.
        if (resetSlot)
            map.put("videoSlot", GsonUtil.getGson().toJson(mFuzzySlot));
        map.put("page", page + "");
        Log.d(TAG, "requestDetail: " + map.toString());
        Log.d(TAG, "httpHeaders: " + httpHeaders.toString());
        // Every request is tagged with the singleton, so all of them share one OkGo tag.
        OkGo.<VideoInfo>post(VoiceUrls.POST_SEARCE_VIDEO)
                .tag(this)
                .headers(httpHeaders)
                .upJson(GsonUtil.getGson().toJson(map))
                .execute(new JsonCallback<VideoInfo>() {
                    @Override
                    public void onSuccess(Response<VideoInfo> response) {
                        //收到视频回调
                        isFirst = first;
                        parseVideoRespone(response);
                        isFirst = false;
                    }

                    @Override
                    public void onError(Response<VideoInfo> response) {
                        super.onError(response);
                        Log.d(TAG, "onError: " + response.getException());
                        // Failures go to the listener that matches how the request was started,
                        // and page-1 directive failures use onVideoError.
                        if (first) {
                            if (exactVideoCallback != null) {
                                exactVideoCallback.onVideoError();
                            }
                        } else {
                            if (innerVideoCallback != null) {
                                innerVideoCallback.obtainVideosError();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Log.d(TAG, "onFinish: ");
                        // Only paging requests report start and finish; a first-page request gives
                        // no progress notices.
                        if (!first) {
                            if (innerVideoCallback != null) {
                                innerVideoCallback.obtainVideosFinish();
                            }
                        }
                    }

                    @Override
                    public void onStart(Request<VideoInfo, ? extends Request> request) {
                        super.onStart(request);
                        Log.d(TAG, "onStart: ");
                        if (!first) {
                            if (innerVideoCallback != null) {
                                innerVideoCallback.obtainVideosStart();
                            }
                        }
                    }

                });
    }

    /**
     * A first-page result goes to exactVideoCallback with mDirective and mResourcePackage as they
     * stand when the response arrives. A paging result goes to innerVideoCallback only for pages
     * above 1. An exception, for example from a null body in the paging branch, is printed and no
     * error callback follows.
     */
    private void parseVideoRespone(Response<VideoInfo> response) {
        try {
            VideoInfo info = response.body();
            Log.d(TAG, "onSuccess: " + info);
            if (isFirst) {
                if (exactVideoCallback != null) {
                    exactVideoCallback.onVideoDone(mDirective, info, mResourcePackage);
                }
            } else {
                // Example: a paging response reporting page 1 is dropped, while page 2 is
                // delivered.
                if (info.getPage() > 1) {
                    if (innerVideoCallback != null) {
                        innerVideoCallback.obtainVideos(info);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 普通搜索结果回调
     *
     * @param innerVideoCallback
     */
    public void registerCallback(InnerVideoCallback innerVideoCallback) {
        Log.d(TAG, "SkyMediaSearchRest registerCallback" + innerVideoCallback);
        this.innerVideoCallback = innerVideoCallback;
    }

    /**
     * Clears only when the same instance is passed, so a listener that was replaced cannot
     * unregister its successor.
     */
    public void unregisterAllCallback(InnerVideoCallback callback) {
        if (this.innerVideoCallback == callback) {
            this.innerVideoCallback = null;
        }
    }

    /**
     * 精确（点播）搜索结果回调
     *
     * @param exactVideoCallback
     */
    public void registerExternalVideoCallback(IExternalVideoCallback exactVideoCallback) {
        Log.d(TAG, "register ExactVideoCallback" + exactVideoCallback);
        this.exactVideoCallback = exactVideoCallback;
    }

    /**
     * 带 id 的搜索结果回调
     *
     * @param starFaceVideoCallBack
     */
    public void registerVideoWithIdCallback(IStarFaceVideoCallBack starFaceVideoCallBack) {
        Log.d(TAG, "register VideoWithIdCallback" + starFaceVideoCallBack);
        this.starFaceVideoCallBack = starFaceVideoCallBack;
    }

    /**
     * Null slots send nothing. Results and errors go to starFaceVideoCallBack with the caller's id
     * and requestType, so responses can be matched to requests.
     */
    public void requestVideoWithIdDetail(SearchVideo searchVideo, String requestType, int page, final int id) {
        if (searchVideo == null) {
            return;
        }
        // The resource package is captured per request, so the callback reports this request's
        // package even if later requests change the fields.
        final String mResourcePkg = searchVideo.getResourcePackage();
        // Only a slot without a name replaces mFuzzySlot, the slot that later paging with
        // resetSlot sends.
        if (TextUtils.isEmpty(searchVideo.getName())) {
            mFuzzySlot = searchVideo;
        }
        map.put("videoSlot", GsonUtil.getGson().toJson(searchVideo));
        map.put("requestType", requestType);
        map.put("page", page + "");
        map.put("currentMode", MultiModelUtils.getCurrentModelName());
        Log.d(TAG, "requestDetail: " + map.toString());
        // This request does not read or change isFirst and sends no start or finish notices.
        OkGo.<VideoInfo>post(VoiceUrls.POST_SEARCE_VIDEO)
                .tag(this)
                .headers(httpHeaders)
                .upJson(GsonUtil.getGson().toJson(map))
                .execute(new JsonCallback<VideoInfo>() {
                    @Override
                    public void onSuccess(Response<VideoInfo> response) {
                        try {
                            VideoInfo info = response.body();

                            Log.d(TAG, "onSuccess: " + info);
                            if (starFaceVideoCallBack != null) {
                                // Exceptions thrown while reading the body or inside the callback
                                // are caught and printed, and no error callback follows.
                                starFaceVideoCallBack.onVideoDoneWithId(info, mResourcePkg, id, requestType);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<VideoInfo> response) {
                        super.onError(response);
                        Log.d(TAG, "onError: " + response.getException());
                        if (starFaceVideoCallBack != null) {
                            starFaceVideoCallBack.onVideoErrorWithId(id, requestType);
                        }
                    }
                });
    }
}

/*
 * Sends video search requests to a second endpoint and routes the decoded NewVideoInfo to
 * registered listeners. A directive request caches the slot JSON and resource package, writes the
 * slot, mode, VIP sign, item type and voice mode into a shared body, then issues page 1. Paging
 * calls pass the slot JSON and item type themselves. The instance-wide isFirst flag is set before
 * that page-1 call and copied per request, so the first page's result or error reaches
 * exactVideoCallback and paging events reach innerVideoCallback.
 */
package com.obbetia.angel.voice.video;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.nlu.message.responese.video.SearchVideo;
import com.obbetia.angel.voice.account.SkyAccountPresenter;
import com.obbetia.angel.voice.account.SkyUserVipPresenter;
import com.obbetia.angel.voice.app.VoiceApplication;
import com.obbetia.angel.voice.convert.JsonCallback;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.VideoCommonHeader;
import com.obbetia.angel.voice.utils.ccos9.MultiModelUtils;
import com.obbetia.angel.voice.video.bean.NewVideoInfo;
import com.obbetia.angel.voice.video.callback.INewExternalCallback;
import com.obbetia.angel.voice.video.callback.INewNnerVideoCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoSearchRestV2 {
    private INewExternalCallback exactVideoCallback;
    private INewNnerVideoCallback innerVideoCallback;
    private static volatile VideoSearchRestV2 mInstance;
    private Context mContext;
    private SearchVideo mFuzzySlot;
    private Map<String, String> map;
    private HttpHeaders httpHeaders;
    /**
     * JSON of the latest directive's slot, handed back with first-page results so the listener can
     * request more pages with it.
     */
    private String videoSlotJson;
    private String mResourcePackage;
    private static final String TAG = VideoSearchRestV2.class.getSimpleName();
    /**
     * Routing flag shared by the whole instance. It is set before a new directive's first page is
     * sent, read and cleared by every paging call, and set again only while a result is routed.
     */
    private boolean isFirst = false;

    public static VideoSearchRestV2 getInstance() {
        if (mInstance == null) {
            synchronized (VideoSearchRestV2.class) {
                if (mInstance == null) {
                    mInstance = new VideoSearchRestV2();
                }
            }
        }
        return mInstance;
    }

    private VideoSearchRestV2() {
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
        httpHeaders.put("cTcVersion", SysUtils.getTcSystemVersion(mContext));
        httpHeaders.put("cAppVersion", SysUtils.getMovieVersionCode(mContext));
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
        // The two-argument form uses item type "0".
        requestVideoDetail(directive, requestType, "0");
    }

    public void requestVideoDetail(Directive directive, String requestType, String itemType) {
        SearchVideo searchVideo = (SearchVideo) directive.getPayload();
        Log.d(TAG, "searchVideo: " + searchVideo);
        mFuzzySlot = searchVideo;
        videoSlotJson = GsonUtil.getGson().toJson(searchVideo);
        mResourcePackage = searchVideo.getResourcePackage();
        map.put("videoSlot", GsonUtil.getGson().toJson(searchVideo));
        map.put("requestType", requestType);
        map.put("currentMode", MultiModelUtils.getCurrentModelName());
        // The VIP sign and voice mode are read on each directive request, unlike the device values
        // fixed in the constructor.
        map.put("userSourceSign", SkyUserVipPresenter.get(mContext).getVipData());
        map.put("itemType", itemType);
        map.put("voiceMode", SysUtils.getVoiceMode(mContext));
        // The paging overload reads and clears isFirst, so it is set to true before sending.
        // Callbacks for this request go to exactVideoCallback.
        isFirst = true;
        // Page 1 is sent with the slot JSON cached just above.
        requestVideoDetail(1, videoSlotJson, itemType);
    }

    public void requestVideoDetail(int page, String videoSlotJson, String itemType) {
        // The local copy keeps this request's routing after the field is cleared for any later
        // request.
        final boolean first = isFirst;
        isFirst = false;

        // videoSlot and itemType are always replaced by the arguments, so each paging call decides
        // which slot it searches.
        map.put("videoSlot", videoSlotJson);
        map.put("page", page + "");
        map.put("itemType", itemType);
        Log.d(TAG, "requestDetail: " + map.toString());
        Log.d(TAG, "httpHeaders: " + httpHeaders.toString());
        // Requests are tagged with the singleton and decoded as NewVideoInfo.
        OkGo.<NewVideoInfo>post(VoiceUrls.POST_SEARCE_VIDEO2)
                .tag(this)
                .headers(httpHeaders)
                .upJson(GsonUtil.getGson().toJson(map))
                .execute(new JsonCallback<NewVideoInfo>() {
                    @Override
                    public void onSuccess(Response<NewVideoInfo> response) {
                        // parseVideoRespone and its catch block read the field, so it holds this
                        // request's value until routing ends.
                        isFirst = first;
                        parseVideoRespone(response);
                        isFirst = false;
                    }

                    @Override
                    public void onError(Response<NewVideoInfo> response) {
                        super.onError(response);
                        Log.d(TAG, "onError: " + response.getException());
                        // Network or decode failures go to the listener that matches the request's
                        // origin.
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
                        // Start and finish notices go only to the paging listener; first-page
                        // requests send none.
                        if (!first) {
                            if (innerVideoCallback != null) {
                                innerVideoCallback.obtainVideosFinish();
                            }
                        }
                    }

                    @Override
                    public void onStart(Request<NewVideoInfo, ? extends Request> request) {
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
     * A null body or an exception thrown by a callback is caught and printed, and the matching
     * error callback follows.
     */
    private void parseVideoRespone(Response<NewVideoInfo> response) {
        try {
            NewVideoInfo info = response.body();

            Log.d(TAG, "onSuccess: " + info);
            // The first page goes to exactVideoCallback with the cached slot JSON and package as
            // they stand when the response arrives.
            if (isFirst) {
                if (exactVideoCallback != null) {
                    exactVideoCallback.onVideoDone(videoSlotJson, info, mResourcePackage);
                }
            } else {
                // Paging results with page 1 or higher are delivered; a page of 0 or below is
                // dropped without an error.
                if (info.getPage() >= 1) {
                    if (innerVideoCallback != null) {
                        innerVideoCallback.obtainVideos(info);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // isFirst still equals this request's copy here, so the error reaches the same
            // listener a success would have.
            if (isFirst) {
                if (exactVideoCallback != null) {
                    exactVideoCallback.onVideoError();
                }
            } else {
                if (innerVideoCallback != null) {
                    innerVideoCallback.obtainVideosError();
                }
            }
        }
    }

    /**
     * 普通搜索结果回调
     *
     * @param innerVideoCallback
     */
    public void registerNewCallback(INewNnerVideoCallback innerVideoCallback) {
        Log.d(TAG, "SkyMediaSearchRest registerCallback" + innerVideoCallback);
        this.innerVideoCallback = innerVideoCallback;
    }

    /**
     * Clears only when the given object is the registered one, so a stale caller cannot remove a
     * newer listener.
     */
    public void unregisterNewAllCallback(InnerVideoCallback callback) {
        if (this.innerVideoCallback == callback) {
            this.innerVideoCallback = null;
        }
    }

    /**
     * 精确（点播）搜索结果回调
     *
     * @param exactVideoCallback
     */
    public void registerNewExternalVideoCallback(INewExternalCallback exactVideoCallback) {
        Log.d(TAG, "register ExactVideoCallback" + exactVideoCallback);
        this.exactVideoCallback = exactVideoCallback;
    }

}

/*
 * Describes the request that asks the server for the face recognition source. It posts to the face
 * recognition URL with the shared common headers and an empty body, and names FaceRecoRequestBean
 * as the response type. The base request class drives the call through these overrides.
 */
package com.obbetia.angel.voice.view.faceRecognition.manager;

import android.content.Context;

import com.lzy.okgo.model.HttpHeaders;
import com.obbetia.angel.voice.okgo.BasePostRequest;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.view.voiceguide.ResponseCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FaceRecoPostRequest extends BasePostRequest<FaceRecoRequestBean> {
    public static final String TAG = "FaceRecoPostRequest";

    public FaceRecoPostRequest(Context context) {
        super(context);
    }

    @Override
    public Class<FaceRecoRequestBean> getBeanClass() {
        return FaceRecoRequestBean.class;
    }

    @Override
    public String setUrl() {
        return VoiceUrls.POST_FACERECO_URL;
    }

    @Override
    protected HttpHeaders setHeaders() {
        return getCommonHeader();
    }

    @Override
    public Map<String, Object> setBodyRequest() {
        // No body parameters are sent; each call returns a new empty map.
        return new ConcurrentHashMap<>();
    }

    @Override
    public void post(ResponseCallback<FaceRecoRequestBean> callback) {
        super.post(callback);
    }

    @Override
    public String setTag() {
        return TAG;
    }
}

/*
 * Loads the app configuration with a GET request built on BaseGetRequest. getData creates an OkGo
 * GET to setUrl(), which returns only the main config URL, tags it with TAG, replaces its headers
 * with those from setHeaders, attaches httpParams, and has JsonCallback deliver the body as a
 * String, per getBeanClass. Success and error are passed on to the optional ResponseCallback. If
 * building the request throws, the exception is only printed and the callback is never called.
 */
package com.obbetia.angel.voice.video.videosource;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.obbetia.angel.voice.account.SkyAccountPresenter;
import com.obbetia.angel.voice.convert.JsonCallback;
import com.obbetia.angel.voice.okgo.BaseGetRequest;
import com.obbetia.angel.voice.view.voiceguide.ResponseCallback;

public class VideoSourceGetRequest extends BaseGetRequest {

    private static final String TAG = "VideoSourceGetRequest";
    private Context mContext;
    /**
     * Created empty in the constructor. No parameter is added anywhere in this class.
     */
    private HttpParams httpParams;

    private static final String URL_MAIN = "https://config.video-service.example/v2/getAppConfig";
    private static final String URL_BEAT = "http://beta.config.video-service.example/v2/getAppConfig";

    public VideoSourceGetRequest(Context context) {
        super(context);
        this.mContext = context;
        httpParams = new HttpParams();
    }

    @Override
    public Class<String> getBeanClass() {
        return String.class;
    }

    @Override
    protected HttpHeaders setHeaders() {
        HttpHeaders httpHeaders = new HttpHeaders();
        try {
            // The common headers from the base class go in first, and the headers specific to this
            // request are added after them.
            httpHeaders.put(getCommonHeader());

            httpHeaders.put("cWebViewVersion", "20078");

            // A user who is not logged in is sent an explicitly empty cOpenId.
            if (!SkyAccountPresenter.get(mContext).hasLogin()) {
                httpHeaders.put("cOpenId", "");
            }

            httpHeaders.put("Accept", "*/*");

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "setHeaders: " + httpHeaders.toJSONString());
        return httpHeaders;
    }

    public void getData(ResponseCallback<String> callback) {
        try {
            GetRequest getRequest = OkGo.get(setUrl());
            getRequest.tag(setTag());
            // Clears the headers the request already carries, so only those from setHeaders are
            // sent.
            getRequest.removeAllHeaders();
            getRequest.headers(setHeaders());
            getRequest.params(httpParams);

            getRequest.execute(new JsonCallback<String>(getBeanClass()) {
                @Override
                public void onSuccess(Response<String> response) {
                    Log.d(TAG, "onSuccess: ");
                    if (callback != null)
                        callback.onSuccess(response);
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    Log.d(TAG, "onError: ");
                    if (callback != null)
                        callback.onError(response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String setUrl() {
        return URL_MAIN;
    }

    @Override
    public String setTag() {
        return TAG;
    }
}

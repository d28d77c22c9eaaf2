/*
 * Wraps OkGo GET and POST requests so their results reach callers on the main thread. A single
 * instance holds a Handler bound to the main looper; every success or error from the library is
 * re-posted through it before the caller's INetCallback runs. Optional okhttp Headers are copied
 * into OkGo's header type first, and getHeaders builds such Headers from a map.
 */
package com.obbetia.trpc.setting.data;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.obbetia.angel.voice.convert.JsonCallback;

import java.util.Iterator;
import java.util.Map;

import okhttp3.Headers;

public class OkHttp3Utils {
    private static final String TAG = OkHttp3Utils.class.getSimpleName();

    private static volatile OkHttp3Utils sOkHttp3Utils;
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whatever thread OkGo
     * reports on.
     */
    private Handler mHandler;

    private OkHttp3Utils(Context context) {
        // Taking the application context means the singleton does not hold on to an Activity
        // passed in by a caller.
        Context appContext = context.getApplicationContext();
        mHandler = new Handler(appContext.getMainLooper());
    }

    public static OkHttp3Utils get(Context context) {
        if (sOkHttp3Utils == null) {
            synchronized (OkHttp3Utils.class) {
                if (sOkHttp3Utils == null) {
                    sOkHttp3Utils = new OkHttp3Utils(context);
                }
            }
        }
        return sOkHttp3Utils;
    }

    public void doPost(String reqUrl, Headers headers, String json, INetCallback iNetCallback) {
        Log.d(TAG, "doPost: request : " + json);
        // Every request from this class carries the same tag, TAG.
        PostRequest<String> postRequest = OkGo.<String>post(reqUrl).tag(TAG);
        if (headers != null) {
            postRequest.headers(toHttpHeaders(headers));
        }
        // upJson sends the string as the request body with a JSON content type. The response is
        // handled through JsonCallback.
        postRequest.upJson(json).execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String result = response.body();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "run: reqUrl : " + reqUrl);
                            Log.d(TAG, "doPost: success result： " + result);
                            if (iNetCallback != null) {
                                // The status passed on is always the literal 200, not the real
                                // response code.
                                iNetCallback.onSuccess(200, result);
                            }
                        }
                    });
                } catch (Exception e) {
                    // If anything here throws, the exception is only printed and the caller's
                    // callback never runs.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    // Only the exception's message is passed on, and errors always report code -1.
                    String error = response.getException().getMessage();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "run: reqUrl : " + reqUrl);
                            if (iNetCallback != null) {
                                iNetCallback.onFailure(-1, error);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void doGet(String reqUrl, Headers headers, String param, INetCallback iNetCallback) {
        // param is appended to the URL without adding "?", so it must carry its own separator.
        // Callers here pass "", which leaves the URL unchanged.
        GetRequest<String> getRequest = OkGo.<String>get(reqUrl + param).tag(TAG);
        if (headers != null) {
            getRequest.headers(toHttpHeaders(headers));
        }
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String result = response.body();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "run: reqUrl : " + reqUrl);
                            Log.d(TAG, "doGet: success result : " + result);
                            if (iNetCallback != null) {
                                iNetCallback.onSuccess(200, result);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    String exceptionMessage = response.getException().getMessage();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "run: reqUrl : " + reqUrl);
                            Log.d(TAG, "doGet: fail exception : " + exceptionMessage);
                            if (iNetCallback != null) {
                                iNetCallback.onFailure(-1, exceptionMessage);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both methods run on the main thread; onSuccess always gets 200 and onFailure always gets -1.
     */
    public interface INetCallback {
        void onSuccess(int statusCode, String rspData);
        void onFailure(int errorCode, String errorStr);
    }

    /**
     * A null map yields an empty Headers object; otherwise each entry is added once, in the map's
     * iteration order.
     */
    public static Headers getHeaders(Map<String, String> headerMap) {
        Headers.Builder builder = new Headers.Builder();
        if (headerMap != null) {
            Iterator<String> it = headerMap.keySet().iterator();
            while (it.hasNext()) {
                String k = it.next();
                String v = headerMap.get(k);
                builder.add(k, v);
            }
        }
        return builder.build();
    }

    /** The given okhttp headers as OkGo's, so they go out with the request. */
    private static HttpHeaders toHttpHeaders(Headers headers) {
        HttpHeaders httpHeaders = new HttpHeaders();
        // Copies each name and value pair by index, in order.
        for (int i = 0; i < headers.size(); i++) {
            httpHeaders.put(headers.name(i), headers.value(i));
        }
        return httpHeaders;
    }
}

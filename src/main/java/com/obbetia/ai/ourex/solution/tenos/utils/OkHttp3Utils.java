/*
 * Process-wide OkHttp wrapper. get lazily builds one instance whose single client uses the SSL
 * parameters from HttpsUtils, HTTP/1.1 only, 10-second timeouts and no retry on connection
 * failure, and passes every request through ChangeUrlIntercept and then TimeoutInterceptor. doPost
 * (asynchronous and blocking) and doGet build requests with a "Connection: close" header and
 * consume the one-shot isChatGPT flag, so setChatGPT must be called just before the request it is
 * meant for; whichever request is built next, from any thread, takes it. Asynchronous results
 * reach an INetCallback, and evictAll empties the connection pool on a background thread.
 */
package com.obbetia.ai.ourex.solution.tenos.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.obbetia.ai.ourex.common.url.ChangeUrlIntercept;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @Description OkHttp3封装
 */
public class OkHttp3Utils {

    private static final String TAG = "OkHttp3Utils";
    /**
     * volatile makes the double-checked locking in get publish a fully constructed instance to
     * other threads.
     */
    private static volatile OkHttp3Utils sOkHttp3Utils;
    private OkHttpClient mOkHttpClient;
    /**
     * A one-shot flag consumed by the next request built by doPost, doGet or tagChatGPT, which is
     * then tagged so that TimeoutInterceptor gives only that request the longer timeouts.
     */
    private boolean isChatGPT = false; //是否是请求chatgpt
    public synchronized void setChatGPT(boolean isChatGPT) {
        this.isChatGPT = isChatGPT;
    }
    /**
     * Reads and clears the flag under the same lock as setChatGPT, so one setChatGPT(true) tags
     * exactly one request even when two threads build requests at once. Example: setChatGPT(true),
     * then doPost is tagged and a following doGet is not.
     */
    private synchronized boolean takeChatGPT() {
        boolean was = isChatGPT;
        isChatGPT = false;
        return was;
    }
    /**
     * For requests built outside this class: returns a copy carrying the Boolean tag when the flag
     * was set, otherwise the same request; either way the flag ends up cleared.
     */
    public Request tagChatGPT(Request request) {
        return takeChatGPT() ? request.newBuilder().tag(Boolean.class, true).build() : request;
    }
    /**
     * Reads the flag without the lock and without clearing it, so it does not affect which request
     * gets tagged.
     */
    public boolean isChatGPT() {
        return isChatGPT;
    }


    private OkHttp3Utils() {
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory();
        // Interceptors run in the order added, so ChangeUrlIntercept sees each request before
        // TimeoutInterceptor does. With retries off, a failed connection reaches the caller as a
        // failure instead of being attempted again.
        mOkHttpClient = new OkHttpClient.Builder()
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(10,TimeUnit.SECONDS)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .addInterceptor(new ChangeUrlIntercept())//添加拦截器
                .addInterceptor(new TimeoutInterceptor())
                .retryOnConnectionFailure(false)
                .build();
    }

    /**
     * 请求chatgpt时，本次请求的读写超时延长为30秒。
     */
    class TimeoutInterceptor implements Interceptor {
        @Override
        @NonNull
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();
            // Only a request tagged when it was built gets 30 seconds. Other
            // requests use 10 seconds. The connect timeout stays at 10.
            if(Boolean.TRUE.equals(request.tag(Boolean.class))) {
                Log.d(TAG, "intercept: isChatGPT");
                // The longer timeouts apply only to this chain's proceed call; the client's own
                // 10-second settings are unchanged for other requests.
                Response response = chain
                        .withReadTimeout(30, TimeUnit.SECONDS)
                        .withWriteTimeout(30, TimeUnit.SECONDS)
                        .withReadTimeout(30, TimeUnit.SECONDS)
                        .proceed(request);
                return response;
            }else {
                Response response = chain.proceed(request);
                return response;
            }
        }
    }

    /**
     * OkHttpUtils的单例
     *
     * @return OkHttpUtils单例
     */
    public static OkHttp3Utils get() {
        // The unlocked first check skips synchronization once the instance exists; the second
        // check inside the lock stops two threads that both saw null from building two clients.
        if (sOkHttp3Utils == null) {
            synchronized (OkHttp3Utils.class) {
                if (sOkHttp3Utils == null) {
                    sOkHttp3Utils = new OkHttp3Utils();
                }
            }
        }
        return sOkHttp3Utils;
    }

    /**
     * 获取mOkHttpClient实例
     *
     * @return mOkHttpClient实例
     */
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * 异步Post方法
     *
     * @param reqUrl   url
     * @param headers  http标头
     * @param body     请求主体
     * @param callback 结果处理
     * @return 请求的Call
     */
    public Call doPost(final String reqUrl, Headers headers, RequestBody body, final INetCallback callback) {
        Log.d(TAG, "doPost: ");
        Request.Builder builder = new Request.Builder();
        builder.url(reqUrl); //添加url
        builder.post(body); //添加http body
        // The flag is consumed as the request is built, not when it is sent, so a call made but
        // never enqueued still uses up the flag.
        if (takeChatGPT()) builder.tag(Boolean.class, true);
        if (headers != null) {
            builder.headers(headers);
        }
        // builder.headers replaces any headers set so far, so Connection: close has to be added
        // after it to survive; a caller-supplied Connection header is kept and this one is added
        // alongside it.
        builder.addHeader("Connection", "close");
        Request request = builder.build();
        Log.d(TAG, "doPost: request : " + request.toString());
        // The Call is returned before any result arrives, so the caller can cancel it.
        Call call = mOkHttpClient.newCall(request);
        // Callbacks run on OkHttp's dispatcher thread. A 2xx response is reported as onSuccess and
        // any other as onFailure, each with its status and body. I/O failures report -1. Exceptions
        // thrown by the callback are caught and printed.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                try {

                    Log.d(TAG, "run: reqUrl : " + reqUrl);
                    Log.d(TAG, "doPost: fail exception : " + e.getMessage());
                    if (callback != null) {
                        callback.onFailure(-1, e.getMessage());
                    }
                } catch (Exception er) {
                    er.printStackTrace();
                } finally {
                    call.cancel();
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    // The body is read in full before the status is checked, so error responses
                    // also pass the server's text on. Example: a 404 whose body is "not found"
                    // yields onFailure(404, "not found").
                    String result = response.body().string();
                    Log.d(TAG, "run: reqUrl : " + reqUrl);
                    Log.d(TAG, "doPost: success result： " + result);
                    if (callback != null && response.isSuccessful()) {
                        callback.onSuccess(response.code(), result);
                    } else if (callback != null) {
                        callback.onFailure(response.code(), result);
                    }
                } catch (IOException e) {
                    // The body could not be read: reported as the failure above reports it.
                    onFailure(call, e);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    call.cancel();
                }
            }
        });
        return call;
    }
    /**
     * 同步Post方法
     *
     * @param url      url
     * @param headers  http标头
     * @param body     请求主体
     * @return 响应，请求失败时为null
     */
    public Response doPost(final String url, Headers headers, RequestBody body) {
        Log.d(TAG, "doPost: ");
        Request.Builder builder = new Request.Builder();
        builder.url(url); //添加url
        builder.post(body); //添加http body
        if (takeChatGPT()) builder.tag(Boolean.class, true);
        if (headers != null) {
            builder.headers(headers);
        }
        builder.addHeader("Connection", "close");
        Request request = builder.build();
        Log.d(TAG, "doPost: request : " + request.toString());
        Call call = mOkHttpClient.newCall(request);
        // Runs on the calling thread and blocks until the response or an error; an IOException is
        // printed and null returned. A non-null response belongs to the caller, which has to close
        // it.
        Response response = null;

        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }
    /**
     * 异步get方法
     *
     * @param reqUrl   url
     * @param headers  http标头
     * @param params   参数
     * @param callback 结果回调
     * @return 请求的Call
     */
    public Call doGet(final String reqUrl, Headers headers, String params, final INetCallback callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(reqUrl + params); //添加url
        if (takeChatGPT()) builder.tag(Boolean.class, true);
        if (headers != null) {
            builder.headers(headers);
        }
        builder.addHeader("Connection", "close");
        Request request = builder.build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                try {
                    Log.d(TAG, "run: reqUrl : " + reqUrl);
                    Log.d(TAG, "doGet: fail exception : " + e.getMessage());
                    if (callback != null) {
                        callback.onFailure(-1, e.getMessage());
                    }
                } catch (Exception er) {
                    er.printStackTrace();
                } finally {
                    call.cancel();
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    String result = response.body().string();
                    Log.d(TAG, "run: reqUrl : " + reqUrl);
                    Log.d(TAG, "doGet: success result : " + result);
                    if (callback != null && response.isSuccessful()) {
                        callback.onSuccess(response.code(), result);
                    } else if (callback != null) {
                        callback.onFailure(response.code(), result);
                    }
                } catch (IOException e) {
                    // The body could not be read: reported as the failure above reports it.
                    onFailure(call, e);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    call.cancel();
                }
            }
        });
        return call;
    }

    /**
     * 设置http标头
     *
     * @param header http标头
     * @return http标头
     */
    public static Headers setHeaders(Map<String, String> header) {
        // Each entry is added with add, so the result holds one header per map key; a null map
        // yields empty Headers.
        Headers.Builder builder = new Headers.Builder();
        if (header != null) {
            for (String key : header.keySet()) {
                builder.add(key, header.get(key));
            }
        }
        return builder.build();

    }

    /**
     * 回调接口
     */
    public interface INetCallback {
        /**
         * 成功回调
         *
         * @param statusCode 状态码
         * @param result     结果
         */
        void onSuccess(int statusCode, String result);

        /**
         * 失败回调
         *
         * @param statusCode 状态码
         * @param result     错误信息
         */
        void onFailure(int statusCode, String result);
    }

    /**
     * 回调接口
     */
    public interface EvictAllCallback {
        /**
         * 结束回调
         */
        void onEnd();
    }


    /**
     * Runs on a new thread so the caller is not blocked; evictAll on the pool closes its idle
     * connections.
     */
    public void evictAll(EvictAllCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "onFailure: evictAll");
                    mOkHttpClient.connectionPool().evictAll();
                    // Without a callback the thread ends right after the eviction; otherwise onEnd
                    // runs on this background thread after a two-second sleep, and an interrupt
                    // during the sleep is printed and onEnd skipped.
                    if(callback == null) return;
                    Thread.sleep(2000);

                    callback.onEnd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}

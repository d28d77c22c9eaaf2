// Stand-in for OkGo's com.lzy.okgo.request.base.Request: builds one okhttp3 request (URL, tag,
// common + own headers, parameters) and runs it on the OkHttpClient given to OkGo.init. R is the
// concrete request type, so the builder calls chain. A 404 or 5xx answer is an error; any other
// answer goes through the callback's converter (an empty or refused body may convert to null).
package com.lzy.okgo.request.base;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;
    protected HttpHeaders headers = new HttpHeaders();
    protected HttpParams params = new HttpParams();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R removeAllHeaders() {
        headers.headersMap.clear();
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(Map<String, String> params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        params.put(key, value);
        return (R) this;
    }

    /** The body to send, null for a request without one. */
    protected abstract RequestBody generateRequestBody();

    protected abstract okhttp3.Request generateRequest(okhttp3.Request.Builder builder, RequestBody body);

    protected HttpUrl generateUrl() {
        return HttpUrl.get(url);
    }

    private okhttp3.Request buildRequest() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(generateUrl()).tag(tag);
        HttpHeaders all = new HttpHeaders();
        all.put(OkGo.getInstance().getCommonHeaders());
        all.put(headers);
        for (Map.Entry<String, String> e : all.headersMap.entrySet()) builder.header(e.getKey(), e.getValue());
        return generateRequest(builder, generateRequestBody());
    }

    /**
     * Sends the request; callback hears of it on the main thread. A request that cannot be built
     * (bad URL, header) throws here and the callback hears nothing.
     */
    public void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final okhttp3.Request request = buildRequest();
        runOnMain(() -> callback.onStart(this));
        okGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            private int retried;

            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof SocketTimeoutException && !call.isCanceled() && retried < okGo.getRetryCount()) {
                    retried++;
                    call.clone().enqueue(this);
                    return;
                }
                deliver(callback, com.lzy.okgo.model.Response.<T>error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                if (code == 404 || code >= 500) {
                    response.close();
                    deliver(callback, com.lzy.okgo.model.Response.<T>error(
                            new IOException("HTTP " + code + " " + response.message()), response));
                    return;
                }
                try {
                    T body = callback.convertResponse(response);
                    deliver(callback, com.lzy.okgo.model.Response.success(body, response));
                } catch (Throwable t) {
                    response.close();
                    deliver(callback, com.lzy.okgo.model.Response.<T>error(t, response));
                }
            }
        });
    }

    private void deliver(AbsCallback<T> callback, com.lzy.okgo.model.Response<T> result) {
        runOnMain(() -> {
            if (result.getException() == null) {
                callback.onSuccess(result);
            } else {
                callback.onError(result);
            }
            callback.onFinish();
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            OkGo.getInstance().getDelivery().post(r);
        }
    }
}

// Stand-in for the Tencent Cloud SDK's com.tencent.qcloud.core.http.HttpTask (no registry serves the
// COS SDK): one resolved request, sent by executeNow on the caller's thread.
package com.tencent.qcloud.core.http;

import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpTask<T> {
    private final OkHttpClient client;
    private final HttpRequest<T> request;

    HttpTask(OkHttpClient client, HttpRequest<T> request) {
        this.client = client;
        this.request = request;
    }

    @SuppressWarnings("unchecked")
    public HttpResult<T> executeNow() throws QCloudClientException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url)
                .method(request.method, null);
        for (Map.Entry<String, String> h : request.headers.entrySet()) builder.header(h.getKey(), h.getValue());
        try (Response response = client.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            // The content is the body as text, cast to T; the Tencent Cloud SDK instead builds it
            // with the request's converter.
            return new HttpResult<>(response.code(), response.message(), (T) (body == null ? null : body.string()));
        } catch (IOException e) {
            throw new QCloudClientException("request failed: " + request.url, e);
        }
    }
}

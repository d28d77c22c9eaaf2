// Stand-in for the Tencent Cloud SDK's com.tencent.qcloud.core.http.QCloudHttpClient (no registry
// serves the COS SDK): a shared okhttp3 client that turns an HttpRequest into a task to run.
package com.tencent.qcloud.core.http;

import okhttp3.OkHttpClient;

public class QCloudHttpClient {
    private static final QCloudHttpClient DEFAULT = new QCloudHttpClient();

    private final OkHttpClient client = new OkHttpClient();

    public static QCloudHttpClient getDefault() {
        return DEFAULT;
    }

    public <T> HttpTask<T> resolveRequest(HttpRequest<T> request) {
        return new HttpTask<>(client, request);
    }
}

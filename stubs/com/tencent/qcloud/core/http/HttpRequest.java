// Stand-in for the Tencent Cloud SDK's com.tencent.qcloud.core.http.HttpRequest (no registry serves
// the COS SDK): method, URL and headers of one request for QCloudHttpClient.
package com.tencent.qcloud.core.http;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest<T> {
    final String method;
    final URL url;
    final Map<String, String> headers = new LinkedHashMap<>();

    private HttpRequest(Builder<T> builder) {
        method = builder.method;
        url = builder.url;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public static class Builder<T> {
        private String method = "GET";
        private URL url;

        public Builder<T> method(String method) {
            this.method = method;
            return this;
        }

        public Builder<T> url(URL url) {
            this.url = url;
            return this;
        }

        public HttpRequest<T> build() {
            return new HttpRequest<>(this);
        }
    }
}

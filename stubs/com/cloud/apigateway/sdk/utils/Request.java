// Stand-in for com.cloud.apigateway.sdk.utils.Request of the API gateway signing SDK (java-sdk-core,
// served by no registry): one request to sign - app key and secret, method, URL (its query is
// given again through addQueryStringParam), headers and body.
package com.cloud.apigateway.sdk.utils;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class Request {
    private String appKey;
    private String appSecret;
    private String method = "GET";
    private String scheme;
    private String host;
    private String path = "/";
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final TreeMap<String, String> queryParams = new TreeMap<>();
    private String body = "";

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecrect(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setMethod(String method) {
        this.method = method.toUpperCase();
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** Takes scheme, host (with port) and path; the query is left to addQueryStringParam. */
    public void setUrl(String url) {
        URI uri = URI.create(url);
        scheme = uri.getScheme();
        host = uri.getRawAuthority();
        path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
    }

    public void addQueryStringParam(String name, String value) {
        queryParams.put(name, value);
    }

    public void setBody(String body) {
        this.body = body == null ? "" : body;
    }

    String getAppKey() {
        return appKey;
    }

    String getAppSecret() {
        return appSecret;
    }

    String getMethod() {
        return method;
    }

    String getScheme() {
        return scheme;
    }

    String getHost() {
        return host;
    }

    String getPath() {
        return path;
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    TreeMap<String, String> getQueryParams() {
        return queryParams;
    }

    String getBody() {
        return body;
    }
}

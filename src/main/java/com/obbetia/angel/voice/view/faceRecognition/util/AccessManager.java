package com.obbetia.angel.voice.view.faceRecognition.util;

import android.util.Log;

import com.cloud.apigateway.sdk.utils.Client;
import com.cloud.apigateway.sdk.utils.Request;
import com.cloud.sdk.http.HttpMethodName;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds API gateway requests signed with the AK and SK from AuthInfo and returns OkHttp calls
 * that have not been started. One OkHttpClient is shared by all calls from this instance.
 */
public class AccessManager {

    private AuthInfo authInfo;
    private int connectTimeout;
    private int writeTimeout;
    private int readTimeout;
    private OkHttpClient client;

    /**
     * 构造方法
     *
     * @param authInfo       认证信息
     * @param connectTimeout 请求连接超时时间
     * @param readTimeout    请求读超时时间
     * @param writeTimeout   请求写超时时间
     */
    public AccessManager(AuthInfo authInfo, int connectTimeout, int readTimeout, int writeTimeout) {
        this.authInfo = authInfo;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
        // All three timeouts are in milliseconds, so a value of 1000 means one second.
        client = new OkHttpClient.Builder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
            .build();
    }

    /**
     * 发送POST请求
     *
     * @param uri     请求url
     * @param request 请求体，json形式
     * @return Call 返回call,用来异步调用请求
     * @throws Exception Exception
     */
    public okhttp3.Call post(String uri, String request) throws Exception {
        Request req = initRequest(uri, HttpMethodName.POST);

        req.setBody(request);
        Log.d("ScreenShotService", "post ");
        // The body is set before signOkhttp builds the OkHttp request from req.
        okhttp3.Request r = Client.signOkhttp(req);
        // The call is not run here; the caller must enqueue or execute it.
        return client.newCall(r);
    }

    /**
     * 拼接url，生成完整url
     *
     * @param endpoint     注册的服务主机endpoint
     * @param uri          接口uri
     * @return             生成完整的api调用url
     */
    private static String generateWholeUrl(String endpoint, String uri) {
        // This is plain concatenation. For example, endpoint E and uri "/v1.0/x" give E +
        // "/v1.0/x", so uri should start with "/" and endpoint should not end with one.
        return String.format("%s%s", endpoint, uri);
    }


    /**
     * 发送GET请求
     *
     * @param uri 请求url
     * @return Call 返回call,用来异步调用请求
     * @throws Exception Exception
     */
    public okhttp3.Call get(String uri) throws Exception {
        Request request = initRequest(uri, HttpMethodName.GET);
        okhttp3.Request r = Client.signOkhttp(request);
        return client.newCall(r);
    }

    /**
     * 发送DELETE请求
     *
     * @param uri 请求url
     * @return Call 返回call,用来异步调用请求
     * @throws Exception Exception
     */
    public okhttp3.Call delete(String uri) throws Exception {
        Request request = initRequest(uri, HttpMethodName.DELETE);
        okhttp3.Request r = Client.signOkhttp(request);
        return client.newCall(r);
    }

    /**
     * 将url中包含的参数添加到request中
     *
     * @param request 请求request
     * @param url     请求url
     */
    private void addParameters(Request request, String url) throws Exception {
        // Only the text after the first "?" is parsed. A URL without "?", or with nothing after
        // it, adds no query parameters.
        if (url.contains("?")) {
            String paramString = url.substring(url.indexOf("?") + 1);
            if ("".equals(paramString)) {
                return;
            }
            // Each "&" piece is split on "=" into a name and a value. For example, "a=1&b=2" adds
            // a=1 and b=2.
            String params[] = paramString.split("&");
            for (String param : params) {
                request.addQueryStringParam(param.split("=")[0], param.split("=")[1]);
            }
        }
    }

    /**
     * 根据uri和method初始化request
     *
     * @param uri    请求uri
     * @param method 请求method
     * @return request
     * @throws Exception Exception
     */
    private Request initRequest(String uri, HttpMethodName method) throws Exception {

        Request request = new Request();
        String wholeUrl = generateWholeUrl(authInfo.getEndpoint(), uri);

        // 添加AK和SK
        request.setAppKey(authInfo.getAk());
        request.setAppSecrect(authInfo.getSk());

        request.setMethod(method.name());
        request.addHeader("Content-Type", "application/json");
        request.setUrl(wholeUrl);
        // 添加url中的参数到request中
        addParameters(request, wholeUrl);
        Log.d("ScreenShotService", "request ");
        return request;
    }
}

package com.obbetia.ai.ourex.common.url;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends each request to CCURLManager's domain (its scheme, host and port; the path stays) and adds
 * CCURLManager's headers. Without a domain the request goes out unchanged.
 */
public class ChangeUrlIntercept implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        CCURLManager manager = CCURLManager.getInstance();
        String domain = manager.getDomain();
        HttpUrl domainUrl = domain == null ? null : HttpUrl.parse(domain);
        if (domainUrl == null) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder().url(request.url().newBuilder()
                .scheme(domainUrl.scheme()).host(domainUrl.host()).port(domainUrl.port()).build());
        Map<String, String> headers = manager.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}

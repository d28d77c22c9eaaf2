// Stand-in for com.cloud.apigateway.sdk.utils.Client of the API gateway signing SDK (java-sdk-core,
// served by no registry): signs a Request with the app secret (SDK-HMAC-SHA256 over the canonical
// request: method, path, sorted query, sorted headers, body hash) and builds the okhttp3 request
// carrying X-Sdk-Date, Host and Authorization.
package com.cloud.apigateway.sdk.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Client {
    private static final String ALGORITHM = "SDK-HMAC-SHA256";

    public static okhttp3.Request signOkhttp(Request request) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = format.format(new Date());

        TreeMap<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
            signed.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().trim());
        }
        signed.put("host", request.getHost());
        signed.put("x-sdk-date", date);

        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> q : request.getQueryParams().entrySet()) {
            if (query.length() > 0) query.append('&');
            query.append(encode(q.getKey())).append('=').append(encode(q.getValue()));
        }
        StringBuilder headerLines = new StringBuilder();
        for (Map.Entry<String, String> h : signed.entrySet()) {
            headerLines.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        }
        String signedHeaders = String.join(";", signed.keySet());
        String path = request.getPath().endsWith("/") ? request.getPath() : request.getPath() + "/";
        String canonical = request.getMethod() + '\n' + path + '\n' + query + '\n' + headerLines + '\n'
                + signedHeaders + '\n' + hex(sha256(request.getBody()));
        String stringToSign = ALGORITHM + '\n' + date + '\n' + hex(sha256(canonical));

        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(request.getAppSecret().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String signature = hex(mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8)));

        HttpUrl.Builder url = HttpUrl.get(request.getScheme() + "://" + request.getHost() + request.getPath())
                .newBuilder();
        if (query.length() > 0) url.encodedQuery(query.toString());

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url.build());
        for (Map.Entry<String, String> h : request.getHeaders().entrySet()) builder.header(h.getKey(), h.getValue());
        builder.header("X-Sdk-Date", date);
        builder.header("Authorization", ALGORITHM + " Access=" + request.getAppKey() + ", SignedHeaders="
                + signedHeaders + ", Signature=" + signature);
        String method = request.getMethod();
        if ("GET".equals(method)) {
            builder.get();
        } else {
            String type = request.getHeaders().get("Content-Type");
            builder.method(method, RequestBody.create(type == null ? null : MediaType.parse(type), request.getBody()));
        }
        return builder.build();
    }

    private static String encode(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    private static byte[] sha256(String s) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}

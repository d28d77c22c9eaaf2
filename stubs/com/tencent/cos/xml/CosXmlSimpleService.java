// Stand-in for the COS SDK's com.tencent.cos.xml.CosXmlSimpleService (no registry serves the SDK):
// putObject really PUTs the file with okhttp3 to the configured endpoint, signed with the
// provider's keys (COS request signature, q-sign-algorithm=sha1, with the session token header),
// and reports the bytes sent to the request's progress listener.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class CosXmlSimpleService {
    private static final MediaType OCTET = MediaType.get("application/octet-stream");

    private final CosXmlServiceConfig config;
    private final BasicLifecycleCredentialProvider credentialProvider;
    private final OkHttpClient client = new OkHttpClient();

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config,
                               BasicLifecycleCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** Stores the file; blocks until the server has answered. */
    public PutObjectResult putObject(PutObjectRequest request) throws QCloudClientException {
        File file = new File(request.getSrcPath());
        if (!file.isFile()) throw new QCloudClientException("no such file: " + file);
        String path = request.getCosPath().startsWith("/") ? request.getCosPath() : "/" + request.getCosPath();
        HttpUrl url = HttpUrl.get(config.getEndpoint(request.getBucket()) + path);
        QCloudLifecycleCredentials credentials = credentialProvider.getCredentials();

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url)
                .put(new FileBody(file, request.getProgressListener()));
        try {
            builder.header("Authorization", sign("put", url, credentials));
        } catch (Exception e) {
            throw new QCloudClientException("signing failed", e);
        }
        if (credentials.getToken() != null && !credentials.getToken().isEmpty()) {
            builder.header("x-cos-security-token", credentials.getToken());
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            // An error status throws QCloudClientException here, unlike the COS SDK, which throws
            // its service exception for an error answer from the server.
            if (!response.isSuccessful()) {
                String body = response.body() == null ? "" : response.body().string();
                throw new QCloudClientException("PUT " + url + " answered " + response.code() + " " + body);
            }
            PutObjectResult result = new PutObjectResult();
            result.httpCode = response.code();
            result.httpMessage = response.message();
            result.accessUrl = url.toString();
            result.eTag = response.header("ETag");
            return result;
        } catch (IOException e) {
            throw new QCloudClientException("PUT " + url + " failed", e);
        }
    }

    /** COS signature over method, path and the host header, good for ten minutes. */
    private static String sign(String method, HttpUrl url, QCloudLifecycleCredentials credentials) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        String keyTime = (now - 60) + ";" + (now + 600);
        String host = url.port() == HttpUrl.defaultPort(url.scheme()) ? url.host() : url.host() + ":" + url.port();
        String httpString = method + "\n" + url.encodedPath() + "\n\nhost=" + URLEncoder.encode(host, "UTF-8") + "\n";
        String stringToSign = "sha1\n" + keyTime + "\n" + hex(MessageDigest.getInstance("SHA-1")
                .digest(httpString.getBytes(StandardCharsets.UTF_8))) + "\n";
        String signKey = hex(hmacSha1(credentials.getSecretKey(), keyTime));
        String signature = hex(hmacSha1(signKey, stringToSign));
        return "q-sign-algorithm=sha1&q-ak=" + credentials.getSecretId() + "&q-sign-time=" + keyTime
                + "&q-key-time=" + keyTime + "&q-header-list=host&q-url-param-list=&q-signature=" + signature;
    }

    private static byte[] hmacSha1(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** The file's bytes, telling the listener how many are written. */
    private static final class FileBody extends RequestBody {
        private final File file;
        private final CosXmlProgressListener listener;

        FileBody(File file, CosXmlProgressListener listener) {
            this.file = file;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return OCTET;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long done = 0;
            byte[] buf = new byte[8192];
            try (InputStream in = new FileInputStream(file)) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    sink.write(buf, 0, n);
                    done += n;
                    if (listener != null) listener.onProgress(done, total);
                }
            }
        }
    }
}

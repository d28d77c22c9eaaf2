/*
 * Runnable that performs one upload. run() builds a COS service for a fixed region with
 * TempKeyProvider as its source of keys, puts the file into the fixed bucket under cosPath,
 * forwards progress, and reports the result's eTag or a failure to the callback. TempKeyProvider
 * fetches session keys over HTTP from CCURLManager's domain with its headers.
 */
package com.obbetia.ai.ourex.common.cos;

import android.content.Context;
import android.util.Log;

import com.obbetia.ai.ourex.common.url.CCURLManager;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.common.Region;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Uploads one file to the voice bucket of COS at cosPath, with temporary keys that the engine's
 * domain (CCURLManager) hands out, and reports the outcome to the callback.
 */
public class UploadCosRunnable implements Runnable {
    private static final String TAG = "UploadCosRunnable";
    private static final String APP_BUCKET = "update-YOUR_APPID";
    private static final String TEMP_KEY_PATH = "/voicebot/statistics/getTempCosKey";

    private final Context context;
    private final File file;
    private final String cosPath;
    private final CosResultCallback callback;

    public UploadCosRunnable(Context context, File file, String cosPath, CosResultCallback callback) {
        this.context = context;
        this.file = file;
        this.cosPath = cosPath;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Any exception from building the service, getting keys or uploading lands in the catch
        // below, which logs it and calls onFail.
        try {
            CosXmlServiceConfig config = new CosXmlServiceConfig.Builder()
                    .setRegion(Region.AP_Guangzhou.getRegion())
                    .builder();
            CosXmlSimpleService service = new CosXmlSimpleService(context, config, new TempKeyProvider());
            PutObjectRequest request = new PutObjectRequest(APP_BUCKET, cosPath, file.getAbsolutePath());
            // Progress goes straight through as bytes done and bytes total, so the callback may be
            // called many times before onSuccess or onFail.
            request.setProgressListener(new CosXmlProgressListener() {
                @Override
                public void onProgress(long complete, long target) {
                    callback.onProgress(complete, target);
                }
            });
            // putObject returns only when the upload has ended, so the caller should run this off
            // the main thread.
            PutObjectResult result = service.putObject(request);
            callback.onSuccess(result.eTag);
        } catch (Exception e) {
            Log.w(TAG, "upload " + file + " failed: " + e.getMessage());
            callback.onFail();
        }
    }

    /**
     * Temporary COS keys from GET domain + TEMP_KEY_PATH: {"credentials": {tmpSecretId,
     * tmpSecretKey, sessionToken}, "startTime", "expiredTime"}.
     */
    static class TempKeyProvider extends BasicLifecycleCredentialProvider {
        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            String domain = CCURLManager.getInstance().getDomain();
            // Without a domain no request is made; the exception tells the COS client that no keys
            // are available.
            if (domain == null) {
                throw new QCloudClientException("no domain for the temporary keys");
            }
            Request.Builder builder = new Request.Builder().url(domain + TEMP_KEY_PATH
                    + "?appkey=YOUR_APP_KEY&timestamp=" + System.currentTimeMillis() / 1000);
            Map<String, String> headers = CCURLManager.getInstance().getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
            // try-with-resources closes the response on every path. A new OkHttpClient is created
            // for each fetch.
            try (Response response = new OkHttpClient().newCall(builder.build()).execute()) {
                // A non-2xx status or a missing body counts as a failure, and its message carries
                // the status code.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new QCloudClientException("temporary keys: " + response.code());
                }
                JSONObject root = new JSONObject(response.body().string());
                JSONObject credentials = root.optJSONObject("credentials");
                if (credentials == null) {
                    throw new QCloudClientException("credentials is null");
                }
                // Missing fields become empty strings or 0 through optString and optLong instead
                // of failing. startTime and expiredTime are read from the root object, not from
                // credentials.
                return new SessionQCloudCredentials(credentials.optString("tmpSecretId"),
                        credentials.optString("tmpSecretKey"), credentials.optString("sessionToken"),
                        root.optLong("startTime"), root.optLong("expiredTime"));
            } catch (QCloudClientException e) {
                // Rethrown unchanged so the catch below does not wrap it again; any other error,
                // such as I/O or bad JSON, is wrapped in a QCloudClientException.
                throw e;
            } catch (Exception e) {
                throw new QCloudClientException("temporary keys failed", e);
            }
        }
    }
}

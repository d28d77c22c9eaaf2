/*
 * Fetches the app configuration from one of several base URLs, then downloads the address
 * configuration it points to and fills a HostAddrLoaderManager result builder. loadServerConfig
 * drives the flow. loadAppSetting tries each base URL in order, with up to four attempts each.
 * downloadServerConfig then fetches domain_config with up to four attempts and falls back once
 * from https to http. Each step records progress and exceptions in the builder instead of
 * throwing. An attempt that throws pauses five to fifteen seconds, so one call can block for
 * minutes.
 */
package com.selsarix.server.v2.server;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.selsarix.server.v2.HostAddrConfig;
import com.selsarix.server.v2.HostAddrLoaderManager;
import com.selsarix.server.v2.api.ServerApiV2;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import retrofit2.Response;

public class ServerLoaderClient extends HttpClient<IServerLoader> {

    public static final String TAG = "ServerLoaderClient";
    private static final int HTTPS = 0;
    private static final int HTTP = 1;

    public ServerLoaderClient() {

    }

    public Class<IServerLoader> getServiceClazz() {
        return IServerLoader.class;
    }

    /**
     * Reads the licenseHost property as a '|'-separated URL list and uses it only if its first
     * entry starts with http. Otherwise, or on any exception, it falls back to a built-in https
     * and http pair, in that order.
     */
    protected String[] getReleaseUrl() {
        try {
            String licenseHost = SkyGeneralProperties.getProperty("licenseHost");
            if (!TextUtils.isEmpty(licenseHost)) {
                String[] urls = licenseHost.split("\\|");
                if ((urls != null) && (urls.length >= 1) && (urls[0].startsWith("http"))) {
                    return urls;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"https://pfg.vendor.example",
                "http://pfg.vendor.example"
        };
    }


    /**
     * 加载应用配置，并下载其中的服务地址配置.
     */
    public HostAddrLoaderManager.Result.Builder loadServerConfig(Map<String, String> headers, HostAddrLoaderManager.Result.Builder builder) throws Exception {
        // The inner catch records any exception in the builder, including a NullPointerException
        // when no data or no payload was loaded, since data.data is read without a check. The
        // outer catch swallows other throwables, so the end message and virtual model are still
        // set.
        try {
            try {

                builder.appendMsg("server", "start");
                ServerData<AppSetting> data = loadAppSetting(headers, builder);
                if (data == null) {
                    // The asset fallback returns null, so a failed load still leaves data null
                    // here.
                    data = loadAppSettingFromAsset();
                }

                builder.appendMsg("server", "body:" + (data != null ? JSONObject.toJSONString(data) : "null"));


                builder = downloadServerConfig(data.data.domain_config, data.data.license, data.data.license_host, data.data.domain_effective_time, builder);
            } catch (Exception e) {
                e.printStackTrace();
                builder.appendException("server", e);
            }
        } catch (Throwable t) {
            // 其余错误忽略，仍返回结果
        }
        builder.appendMsg("server", "end");
        // headers must be non-null here, because this line runs outside both try blocks.
        builder.setVirtualModel(headers.get("cVirtualModel"));
        return builder;
    }

    /**
     * load AppSetting
     */
    private ServerData<AppSetting> loadAppSetting(Map<String, String> headers, HostAddrLoaderManager.Result.Builder builder) {

        // Copies into a fresh map, so a null headers argument becomes an empty header set.
        Map<String, String> headers_ = new HashMap<>();
        if (headers != null) {
            headers_.putAll(headers);
        }

        Log.i(TAG, "headers:" + JSONObject.toJSONString(headers_));
        builder.appendMsg("app-setting", "headers:" + JSONObject.toJSONString(headers_));

        ServerData<AppSetting> serverData = null;

        // The bound calls getReleaseUrl again, so index i matches getService(i) only while the
        // property still yields the list the constructor used.
        for (int i = 0; i < getReleaseUrl().length; i++) {
            int num = 3;
            // Post-decrement from 3 makes the test pass for 3, 2, 1 and 0, which gives four
            // attempts per URL.
            while (num-- >= 0) {
                try {
                    Response<ServerData<AppSetting>> response = getService(i).load(headers_, ServerApiV2.sVaid).execute();
                    builder.appendMsg("app-setting", "response code " + response.code());
                    if (response.isSuccessful()) {
                        serverData = response.body();
                        if (serverData != null && serverData.data != null) {
                            Log.i(TAG, "serverData.data :" + serverData.data.toString());
                            // Index 1 is the second base URL, the plain http one in the default
                            // list; for it, an https domain_config is downgraded by replacing the
                            // first occurrence of https.
                            if (i == 1 && !TextUtils.isEmpty(serverData.data.domain_config) && serverData.data.domain_config.startsWith("https")) {
                                serverData.data.domain_config = serverData.data.domain_config.replaceFirst("https", "http");
                            }
                            return serverData;
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    builder.appendException("app-setting", e);
                    try {
                        // Random pause: 2*(r-0.5) lies in [-1,1), scaled to ±5000 ms and added to
                        // 10000, so the wait is 5 to 15 seconds; r=0.8 gives 3000+10000=13000 ms.
                        // An unsuccessful response that does not throw is retried at once without
                        // this pause.
                        Thread.sleep((long) (2 * (Math.random() - 0.5) * 5 * 1000) + 10 * 1000);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        // Reached only after every attempt failed; holds the last body seen, which may have a null
        // payload, or null.
        return serverData;
    }

    /**
     * 下载appSetting 里面的服务地址.
     */
    public HostAddrLoaderManager.Result.Builder downloadServerConfig(String url, String license, String licenseHost, long effectiveTime, HostAddrLoaderManager.Result.Builder builder) {

        // This runs before the empty check, so url must be non-null; an empty url makes all four
        // passes skip, and no fallback follows.
        boolean https = url.startsWith("https");

        builder.appendMsg("download", "start " + url);
        int num = 3;
        boolean fall = true;
        while (num-- >= 0) {
            if (!TextUtils.isEmpty(url)) {
                try {
                    Request request = new Request.Builder().url(url).build();
                    okhttp3.Response response = client.newCall(request).execute();
                    builder.appendMsg("download", "response code " + response.code());
                    if (response.isSuccessful()) {
                        builder.setLicense(license);
                        // effectiveTime is in seconds: 3600 sets the expiry one hour from now, in
                        // milliseconds.
                        builder.setExpirationTime(System.currentTimeMillis() + effectiveTime * 1000);
                        builder.setLiscenseHost(licenseHost);
                        builder = HostAddrConfig.parse(response.body().string(), builder);
                        fall = false;
                        // Leaving here keeps fall false, so no http fallback runs.
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    builder.appendException("download", e);
                    try {
                        Thread.sleep((long) (2 * (Math.random() - 0.5) * 5 * 1000) + 10 * 1000);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                }
            }

        }
        builder.appendMsg("download", "end");
        // After four failed https attempts, retries once with the scheme switched to http; the new
        // url no longer starts with https, so the recursion stops there.
        if (https && fall) {
            url = url.replaceFirst("https", "http");
            builder = downloadServerConfig(url, license, licenseHost, effectiveTime, builder);
        }
        return builder;
    }

    /**
     * asset 中的备用配置，目前未提供
     */
    private ServerData<AppSetting> loadAppSettingFromAsset() {
        return null;
    }

}

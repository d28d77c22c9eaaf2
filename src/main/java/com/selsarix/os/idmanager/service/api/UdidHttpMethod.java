/*
 * Sets up and issues the HTTP calls to the device-ID server. It gives the HttpMethod base class a
 * base URL, the Retrofit service interface, HMAC-signed headers and a timeout. It also wraps two
 * POST calls so they run on an I/O thread. Each call's result or exception goes to the given
 * HttpCallback from that thread. Header signing reads the inherited fields mHmacSignPath and
 * mHamcSignBody as they stand when the headers are built.
 */
package com.selsarix.os.idmanager.service.api;

import android.text.TextUtils;

import com.selsarix.os.idmanager.service.data.UdidInfo;
import com.selsarix.os.idmanager.service.http.HostRemoteImpl;
import com.selsarix.os.idmanager.service.http.HttpCallback;
import com.selsarix.os.idmanager.service.http.HttpMethod;
import com.selsarix.os.idmanager.service.http.HttpResult;
import com.selsarix.os.idmanager.service.http.ThreadHelp;
import com.selsarix.os.idmanager.service.tools.HmacAuthUtil;
import com.selsarix.os.idmanager.service.utils.CLog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class UdidHttpMethod extends HttpMethod<UdidHttpService> {
    private static final String TAG = "UdidHttpMethod";
    private static final String BASE_URL = "https://";
    private static final String BASE_URL_HOST_DEBUG = "beta-api.idservice.example";
    private static final String BASE_URL_HOST_RELEASE = "api.device.skysrt.com";

    public UdidHttpMethod(String httpMethod, String serviceName) {
        super(httpMethod, serviceName);
    }

    @Override
    protected String getBaseUrl() {
        // Asks HostRemoteImpl for the server address registered under the release host name; a
        // null or empty answer drops through to the hard-coded default below.
        String result = HostRemoteImpl.getInstance().getServerNameList(BASE_URL_HOST_RELEASE);
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        // fall back to the default host
        if (TextUtils.isEmpty(result)) {
            result = "https://api-device.partner.example";
        }
        CLog.d(TAG, "debug: false, getBaseUrl: "+ result);
        return result;
    }

    @Override
    protected Class<UdidHttpService> getServiceClazz() {
        return UdidHttpService.class;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        // One timestamp is generated and used both inside the signature and as the Date header, so
        // the two always agree.
        String date = HmacAuthUtil.gmtTimeGenerate();

        String signAuth = HmacAuthUtil.hmacAuthHeaderGenerate(date, mHmacSignPath, mHamcSignBody);
        map.put("X-HMAC-SIGNATURE", signAuth);
        map.put("X-HMAC-ALGORITHM", "hmac-sha256");
        map.put("X-HMAC-ACCESS-KEY", "YOUR_ACCESS_KEY");
        map.put("Date", date);
        map.put("X-HMAC-SIGNED-HEADERS", "X-HMAC-DIGEST");
        // The digest header carries the same body value that went into the signature, and
        // X-HMAC-SIGNED-HEADERS names this header as the signed one.
        map.put("X-HMAC-DIGEST", mHamcSignBody);
        return map;
    }

    /**
     * 用于向服务器注册UDID
     */
    public void udidCheck(final RequestBody requestBody, final HttpCallback<HttpResult> callback) {
        // Runs on ThreadHelp's I/O executor, so this method returns at once and the callback fires
        // on that worker thread, not on the caller's thread.
        ThreadHelp.getInstance().ioExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The service method returns the HttpResult directly, so the request has
                    // finished before either callback runs.
                    HttpResult<UdidInfo> result = getService().udidCheck(requestBody);
                    // If callback.callback itself throws, the catch below also calls
                    // callback.error, so one request can reach both callbacks.
                    callback.callback(result);
                } catch (Exception e) {
                    callback.error(e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 向服务器传输设备信息,包括UDID
     */
    public void uploadDevInfo( final RequestBody requestBody, final HttpCallback<HttpResult> callback) {
        // Same threading and error path as udidCheck, sent to the report endpoint instead.
        ThreadHelp.getInstance().ioExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResult<UdidInfo> result = getService().uploadDevInfo(requestBody);
                    callback.callback(result);
                } catch (Exception e) {
                    callback.error(e);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected int getTimeOut() {
        return 5*2;
    }
}

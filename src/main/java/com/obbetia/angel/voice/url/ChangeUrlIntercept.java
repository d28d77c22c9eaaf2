/*
 * Rewrites outgoing OkHttp requests in three ways: it blocks them with a locally built 403 until
 * network use is allowed, maps a request's host to the scheme, host and port from a JSON host
 * table kept in SkySpUtils, and adds shared common headers. The static isSet flag and static
 * headers are shared by every instance and read on each intercept call. Any exception while
 * rewriting falls back to sending the request to its original URL with the common headers.
 */
package com.obbetia.angel.voice.url;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpHeaders;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.SysUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * change url .
 */
public class ChangeUrlIntercept implements Interceptor {
    private static final String TAG = "ChangeUrlInterceptV";

    private static volatile HttpHeaders headers = new HttpHeaders();

    HashMap<String, List<String>> hostsMap;
    /**
     * Until this is true, only requests whose tag is the string "allow" get through, and every
     * other request gets the local 403.
     */
    public static volatile boolean isSet = false;

    /**
     * Returns null when the stored string is empty, parses to an empty map, or fails to parse, and
     * intercept treats null as "no rewriting".
     */
    public HashMap<String, List<String>> getHostsMap() {
        String hostJson = SkySpUtils.getHostsMap();
        try {
            if (!TextUtils.isEmpty(hostJson)) {
                Type type = new com.google.gson.reflect.TypeToken<HashMap<String, List<String>>>() {}.getType();
                HashMap<String, List<String>> hashMap =  GsonUtil.getGson().fromJson(hostJson, type);
                    if (hashMap.size() > 0) return hashMap;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isIncludeDomain(String host) {
        if(hostsMap != null){
            for(Map.Entry<String, List<String>> entry : hostsMap.entrySet()) {
                if (host.equals(entry.getKey())) {
                    Log.d(TAG, "isIncludeDomain: host " +  host);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the first URL in the entry whose key equals host, or "" when no key matches; an
     * empty list throws, and intercept's outer catch handles that.
     */
    public String getDomainHost(String host) {
        if(hostsMap != null){
            for(Map.Entry<String, List<String>> entry : hostsMap.entrySet()) {
                if (host.equals(entry.getKey())) {
                    Log.d(TAG, "getDomainHost: host " +  host);
                    return entry.getValue().get(0);
                }
            }
        }

        return "";
    }



    /**
     * 添加公共请求头
     */
    public static void setHeadsInfo(HttpHeaders headersInfo){
        headers = headersInfo;
    }
    /**
     * Each call puts the current sfmode value into the shared headers object, so the object passed
     * to setHeadsInfo is changed too.
     */
    public static HttpHeaders getHeaders(){
        if(headers != null){
            headers.put("sfmode", SysUtils.getSfMode());
        }
        return headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        try{
            boolean isAllow = false;
            Object tag = request.tag();
            Log.d(TAG, "intercept: tag " + tag);
            if(tag instanceof String){
                if("allow".equals(tag)){
                    isAllow = true;
                }
            }
            if(!isSet && !isAllow ){
                Log.e(TAG, "intercept: Compliance not agreed" );
                // This reply is built locally, so the request never reaches the network.
                return new Response.Builder()
                        .code(403)
                        .protocol(Protocol.HTTP_2)
                        .message("Network Not allowed")
                        .body(ResponseBody.create(MediaType.get("text/html; charset=utf-8"), ""))
                        .request(chain.request())
                        .build();
            }

            Request.Builder newBuilder = request.newBuilder();


            Log.d(TAG, "mHost: start <<<<<  ");


            // Re-reading the table on each request picks up stored changes; when it is null, the
            // request proceeds unchanged and without the common headers.
            hostsMap = getHostsMap();
            if(hostsMap != null){
                HttpUrl oldFullUrl = request.url();
                Log.e(TAG, "intercept: oldurl " + oldFullUrl );
                HttpUrl newFullUrl = null;
                // Requests to the beta host and to hosts not in the table keep their URL.
                if("beta-api.example".equals(oldFullUrl.host()) || !isIncludeDomain(oldFullUrl.host())){
                    Log.d(TAG, "intercept: old ");
                    newFullUrl = oldFullUrl;
                } else {
                    newFullUrl = HttpUrl.parse(getDomainHost(oldFullUrl.host()));
                }

                newFullUrl = oldFullUrl.newBuilder().scheme(newFullUrl.scheme()).host(newFullUrl.host()).port(newFullUrl.port()).build();
                Log.d(TAG, "intercept: newFullUrl.host end >>>>>>  " +  newFullUrl.host());
                newBuilder.url(newFullUrl);
                try{
                    // getHeaders() is called for its sfmode update and null check, and then the
                    // static field is read directly.
                    if(getHeaders() != null && headers.headersMap.size() > 0){
                        for(Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
                            newBuilder.header(entry.getKey(), entry.getValue());
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
            return chain.proceed(newBuilder.build());
        }catch(Exception e){
            e.printStackTrace();
            // The fallback keeps the original URL but still adds the common headers, so a failed
            // rewrite still sends the request to its original host.
            Request.Builder fallbackBuilder = request.newBuilder();
            try{
                if(getHeaders() != null && headers.headersMap.size() > 0){
                    for(Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
                        fallbackBuilder.header(entry.getKey(), entry.getValue());
                    }
                }
            }catch(Exception e1){
                e1.printStackTrace();
            }

            return chain.proceed(fallbackBuilder.build());
        }
    }
}

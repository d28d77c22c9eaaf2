// Stand-in for OkGo's com.lzy.okgo.model.HttpParams: ordered request parameters (the URL query of
// a GET, the form body of a POST).
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    public LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    /** A null name or value is left out. */
    public void put(String key, String value) {
        if (key != null && value != null) urlParamsMap.put(key, value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) put(e.getKey(), e.getValue());
        }
    }

    public void put(HttpParams params) {
        if (params != null) put(params.urlParamsMap);
    }

    @Override
    public String toString() {
        return urlParamsMap.toString();
    }
}

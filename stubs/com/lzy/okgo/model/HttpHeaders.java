// Stand-in for OkGo's com.lzy.okgo.model.HttpHeaders: ordered header names and values. The field
// headersMap is public (callers read it) and is what Gson writes and reads.
package com.lzy.okgo.model;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    /** A null name or value is left out (okhttp would refuse it). */
    public void put(String key, String value) {
        if (key != null && value != null) headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        if (headers != null && headers.headersMap != null) {
            for (Map.Entry<String, String> e : headers.headersMap.entrySet()) put(e.getKey(), e.getValue());
        }
    }

    public String get(String key) {
        return headersMap.get(key);
    }

    public String remove(String key) {
        return headersMap.remove(key);
    }

    public String toJSONString() {
        return new JSONObject(headersMap).toString();
    }

    @Override
    public String toString() {
        return "HttpHeaders{headersMap=" + headersMap + '}';
    }
}

package com.obbetia.framework.skysdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the TV framework's key-value IPC payload; the bytes are the JSON of the values.
 */
public class SkyData {

    private final JSONObject values;

    public SkyData() {
        values = new JSONObject();
    }

    public SkyData(byte[] bytes) {
        JSONObject parsed = null;
        if (bytes != null && bytes.length > 0) {
            try {
                parsed = JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                parsed = null;
            }
        }
        values = parsed != null ? parsed : new JSONObject();
    }

    public void add(String key, String value) {
        values.put(key, value);
    }

    public void add(String key, int value) {
        values.put(key, value);
    }

    public void add(String key, boolean value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.getString(key);
    }

    public int getInt(String key) {
        Integer v = values.getInteger(key);
        return v == null ? 0 : v;
    }

    public boolean getBoolean(String key) {
        Boolean v = values.getBoolean(key);
        return v != null && v;
    }

    public byte[] toBytes() {
        return values.toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}

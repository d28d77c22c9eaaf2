package com.elraro.system.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Reads a configuration item back from the bytes the system service answers (TCSetData.toBytes):
 * an item with a current value is a TCInfoSetData. Bytes that are no item answer null.
 */
public class TCSetDataFactory {

    public static TCSetData createSetData(byte[] bytes) {
        JSONObject json;
        try {
            json = JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return null;
        }
        if (json == null || json.getString("name") == null) {
            return null;
        }
        if (json.containsKey("current")) {
            return new TCInfoSetData(json.getString("name"), json.getString("current"));
        }
        return new TCSetData(json.getString("name"));
    }
}

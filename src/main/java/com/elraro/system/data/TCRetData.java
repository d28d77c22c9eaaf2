package com.elraro.system.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The system service's answer to a configuration change: JSON {"ret": true|false}; anything else
 * is a failure.
 */
public class TCRetData {

    private final boolean success;

    public TCRetData(byte[] bytes) {
        boolean ret = false;
        try {
            JSONObject json = JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
            ret = json != null && json.getBooleanValue("ret");
        } catch (RuntimeException e) {
            ret = false;
        }
        success = ret;
    }

    public boolean isSuccess() {
        return success;
    }
}

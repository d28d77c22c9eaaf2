package com.elraro.system.data;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A configuration item of the system service, by name; the kinds of item extend it.
 */
public class TCSetData {

    protected final String name;

    public TCSetData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The item as the system service's IPC carries it: JSON text (TCSetDataFactory reads it back). */
    public byte[] toBytes() {
        return toJson().toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    protected JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("name", name);
        return json;
    }
}

/*
 * Named configuration item that also carries its current value as text and travels through
 * TCSetData's JSON form.
 */
package com.elraro.system.data;

import com.alibaba.fastjson.JSONObject;

/**
 * A read-only configuration item: its current value as text.
 */
public class TCInfoSetData extends TCSetData {

    private final String current;

    public TCInfoSetData(String name, String current) {
        super(name);
        this.current = current;
    }

    public String getCurrent() {
        return current;
    }

    @Override
    protected JSONObject toJson() {
        // Adds a current key next to the base name, e.g. {"name":"a","current":"b"};
        // TCSetDataFactory looks for that key when it rebuilds this type.
        JSONObject json = super.toJson();
        json.put("current", current);
        return json;
    }
}

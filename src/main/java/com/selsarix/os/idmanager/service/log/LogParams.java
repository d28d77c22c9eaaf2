/*
 * Collects string key/value pairs into a map through chained append calls; getParams returns that
 * map itself.
 */
package com.selsarix.os.idmanager.service.log;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class LogParams {
    private Map<String, String> params = new HashMap<>();

    private LogParams(){
        //不能直接调用
    }

    public LogParams(String key,String val){
        append(key,val);
    }

    public LogParams(Map<String,String> map){
        append(map);
    }

    public static LogParams newParams(){
        return new LogParams();
    }

    /**
     * Pairs with an empty key or null value are dropped; a repeated key overwrites the earlier
     * value; returns this for chaining.
     */
    public LogParams append(String key,String value){
        if(!TextUtils.isEmpty(key) && value != null){
            params.put(key,value);
        }
        return this;
    }

    /**
     * Copies every entry without the key and value checks of the single-pair form.
     */
    public LogParams append(Map<String,String> map){
        if(map != null){
            params.putAll(map);
        }
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }
}

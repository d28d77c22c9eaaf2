/*
 * Plain holder of the parts of an Android intent: action, category, data, type, flag and extra
 * values.
 */
package com.obbetia.angel.voice.bean;

import java.util.HashMap;
import java.util.Map;

public class CustomIntentBean {
    public String action;
    public String category;
    public String data;
    public String dataandtype;
    public String dataandtypevalue;
    public String flag;
    /**
     * Starts as an empty map, so callers can add extras without a null check.
     */
    public Map<String, Object> map= new HashMap<>();

}

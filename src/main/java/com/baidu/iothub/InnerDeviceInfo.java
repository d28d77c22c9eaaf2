/*
 * Immutable record of one registered device and its JSON form, shared by the registration reply
 * and the local cache. parse reads one object, and parseList reads the cache's wrapper {"arr":
 * [...]}. appendToJsonArray adds one record to that wrapper text. toJsonObject writes the five
 * fields under the same keys parse expects.
 */
package com.baidu.iothub;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内部使用的注册设备返回值。该字段必须和服务器匹配<br>
 *
 * {
 *   "iotCoreId": "iotCoreId",
 *   "deviceKey": "deviceKey",
 *   "deviceSecret": "deviceSecret",
 *   "deviceGroupKey": "deviceGroupKey",
 *   "ssl": "ssl"
 * }
 *
 */

class InnerDeviceInfo implements Serializable {
    private final String iotCoreId;
    private final String deviceKey;
    private final String deviceSecret;
    private final String deviceGroupKey;

    private final String ssl;

    /**
     * Getters exist for every field except deviceGroupKey, which is only written back through
     * toJsonObject.
     */
    public String getSsl() {
        return ssl;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public String getIotCoreId() {
        return iotCoreId;
    }

    InnerDeviceInfo(String iotCoreId, String deviceKey, String deviceSecret, String deviceGroupKey, String ssl) {
        this.iotCoreId = iotCoreId;
        this.deviceKey = deviceKey;
        this.deviceSecret = deviceSecret;
        this.deviceGroupKey = deviceGroupKey;
        this.ssl = ssl;
    }

    /**
     * Returns null if building the object fails.
     */
    JSONObject toJsonObject() {
        try {
            JSONObject detail = new JSONObject();
            // org.json drops a key whose value is null, so a null field here would later make
            // parse fail for this entry.
            detail.put("iotCoreId", iotCoreId);
            detail.put("deviceKey", deviceKey);
            detail.put("deviceSecret", deviceSecret);
            detail.put("deviceGroupKey", deviceGroupKey);
            detail.put("ssl", ssl);
            return detail;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static InnerDeviceInfo parse(String jsonStr) {
        try {
            // All five keys are required; a missing key throws JSONException, and null is
            // returned.
            JSONObject jsonObject = new JSONObject(jsonStr);
            return new InnerDeviceInfo(
                    jsonObject.getString("iotCoreId"),
                    jsonObject.getString("deviceKey"),
                    jsonObject.getString("deviceSecret"),
                    jsonObject.getString("deviceGroupKey"),
                    jsonObject.getString("ssl"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    static List<InnerDeviceInfo> parseList(String jsonStr) {
        try {
            List<InnerDeviceInfo> deviceInformationDetailList = new LinkedList<>();
            // One bad entry fails the whole list and returns null, not a partial list.
            JSONObject jsonObjects = new JSONObject(jsonStr);
            JSONArray jSONArray = jsonObjects.getJSONArray("arr");
            for (int i = 0; i < jSONArray.length(); i++) {
                deviceInformationDetailList.add(new InnerDeviceInfo(
                jSONArray.getJSONObject(i).getString("iotCoreId"),
                jSONArray.getJSONObject(i).getString("deviceKey"),
                jSONArray.getJSONObject(i).getString("deviceSecret"),
                jSONArray.getJSONObject(i).getString("deviceGroupKey"),
                jSONArray.getJSONObject(i).getString("ssl")));
            }
            return deviceInformationDetailList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    static String appendToJsonArray(String originalString, InnerDeviceInfo innerDeviceInfo) {
        try {
            JSONObject jsonObject = innerDeviceInfo.toJsonObject();
            JSONObject returnObject;

            // When no text is stored yet, a fresh wrapper is built, so "" becomes
            // {"arr":[record]}.
            if (TextUtils.isEmpty(originalString)) {
                JSONArray jSONArray = new JSONArray();
                jSONArray.put(jsonObject);
                returnObject = new JSONObject();
                returnObject.put("arr", jSONArray);
            } else {
                // Existing text must be an object holding an "arr" array; the record is added at
                // its end with no duplicate check.
                returnObject = new JSONObject(originalString);
                JSONArray nowJSONArray = (JSONArray)returnObject.get("arr");
                nowJSONArray.put(jsonObject);
            }
            //返回完整的 JSON 文本，保留转义字符
            return returnObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSON error yields the empty string in place of the merged text.
        return "";
    }
}

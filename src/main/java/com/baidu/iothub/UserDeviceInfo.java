/*
 * Public view of a registration result with only iotCoreId and deviceKey, built by
 * DefaultIotCoreResultService from the dispatched extras, without the device secret.
 */
package com.baidu.iothub;

/**
 * 将动态注册的返回结果对于外部开放，避免泄露iotcore秘钥
 */

public class UserDeviceInfo {

    private final String iotCoreId;

    private final String deviceKey;

    UserDeviceInfo(String id, String key) {
        iotCoreId = id;
        deviceKey = key;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getIotCoreId() {
        return iotCoreId;
    }
}

/*
 * Receives result intents and turns the device-registration one into an onDeviceRegistered call.
 * Every other action goes to the parent service. The extras read here are the ones
 * IoTSecurity.onRegisterResult dispatches, all as strings.
 */
package com.baidu.iothub;

import android.content.Intent;

import com.baidu.tiny.callback.DefaultResultService;

public class DefaultIotCoreResultService extends DefaultResultService {

    public static final String EXTRA_CODE = "com.baidu.tiny.callback.extra.register_device_code";

    public static final String EXTRA_ERR_MSG = "com.baidu.tiny.callback.extra.register_device_errMsg";

    public static final String EXTRA_IOTCOREID = "com.baidu.tiny.callback.extra.register_device_iotCoreId";

    public static final String EXTRA_DEVICEKEY = "com.baidu.tiny.callback.extra.register_device_dk";

    public static final String ACTION_REGISTER_DEVICE = "com.baidu.tiny.callback.action.register_device";

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null)
            return;
        final String action = intent.getAction();
        if (ACTION_REGISTER_DEVICE.equals(action)) {
            // The code travels as text, e.g. "200" or "-1"; a missing or non-numeric value makes
            // parseInt throw.
            final int code
                    = Integer.parseInt(intent.getStringExtra(EXTRA_CODE));
            final String errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
            final String iotCoreId = intent.getStringExtra(EXTRA_IOTCOREID);
            final String deviceKey = intent.getStringExtra(EXTRA_DEVICEKEY);
            // Only id and key reach subclasses; the device secret is not among the extras.
            onDeviceRegistered(code, new UserDeviceInfo(iotCoreId, deviceKey), errMsg);
        } else {
            super.onHandleIntent(intent);
        }
    }

    public void onDeviceRegistered(int code, UserDeviceInfo deviceInfo, String errMsg) {
        // 子类重写以接收设备注册结果
    }


}

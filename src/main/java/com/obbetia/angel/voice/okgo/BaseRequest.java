/*
 * Holds the context shared by the request base classes and builds the common HTTP headers they can
 * send.
 */
package com.obbetia.angel.voice.okgo;

import android.content.Context;

import com.lzy.okgo.model.HttpHeaders;
import com.elraro.webservice.framework.CommonHeader;

import java.util.Map;

import veldatia.sal.SAL;
import veldatia.sal.platform.IDeviceInfo;
import veldatia.sal.webservice.SALCommonHeader;

class BaseRequest {

    protected Context mContext;

    public BaseRequest(Context context) {
        mContext = context;
    }

    /**
     * 获取通用Header
     *
     * @return
     */
    protected HttpHeaders getCommonHeader() {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            // The platform header map is filled with a virtual model taken from the SAL
            // device-info module, and with no account info or SID.
            Map<String, String> _h = SALCommonHeader.getCommonHeaderMap(mContext.getApplicationContext(), null, new CommonHeader.DefaultHeaderValue(mContext) {
                @Override
                public String getVirtualModel() {
                    IDeviceInfo mDeviceInfo = (IDeviceInfo) SAL.getModule(BaseRequest.this.mContext, SAL.DEVICE_INFO);
                    return mDeviceInfo.getVirtualModel();
                }

                @Override
                public Map<String, Object> getAccountInfo() {
                    return null;
                }

                @Override
                public String getSID() {
                    return null;
                }
            });
            for (Map.Entry<String, String> entry : _h.entrySet()) {
                httpHeaders.put(entry.getKey(), entry.getValue());
            }
            //产品类型
            httpHeaders.put("productType", "tv");
            return httpHeaders;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure gives null instead of partial headers, so callers must handle null.
        return null;
    }


}

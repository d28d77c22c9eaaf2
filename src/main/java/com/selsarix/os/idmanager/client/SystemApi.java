package com.selsarix.os.idmanager.client;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.selsarix.os.idmanager.client.define.MethodDef;
import com.selsarix.os.idmanager.client.utils.CacheData;
import com.selsarix.os.idmanager.client.utils.ProviderUtil;

/**
 * Client of the ID manager: each id is asked from its provider (call "get" with the id's method)
 * and kept in CacheData once it is known. A refused or failed call gives "".
 */
public class SystemApi {
    private final ProviderUtil mProviderUtil;

    public SystemApi(Context context) {
        mProviderUtil = ProviderUtil.getInstance(context);
    }

    public String getOAID() {
        if (TextUtils.isEmpty(CacheData.oaid)) {
            CacheData.oaid = get(MethodDef.GET_OAID);
        }
        return CacheData.oaid;
    }

    public String getAAID() {
        if (TextUtils.isEmpty(CacheData.aaid)) {
            CacheData.aaid = get(MethodDef.GET_AAID);
        }
        return CacheData.aaid;
    }

    public String getVAID() {
        if (TextUtils.isEmpty(CacheData.vaid)) {
            CacheData.vaid = get(MethodDef.GET_VAID);
        }
        return CacheData.vaid;
    }

    public String getUDID() {
        if (TextUtils.isEmpty(CacheData.udid)) {
            CacheData.udid = get(MethodDef.GET_UDID);
        }
        return CacheData.udid;
    }

    public String getCUDID() {
        if (TextUtils.isEmpty(CacheData.cudid)) {
            CacheData.cudid = get(MethodDef.GET_CUDID);
        }
        return CacheData.cudid;
    }

    public String getServiceTag() {
        if (TextUtils.isEmpty(CacheData.serviceTag)) {
            CacheData.serviceTag = get(MethodDef.GET_SERVICE_TAG);
        }
        return CacheData.serviceTag;
    }

    public String getServiceVersion() {
        return get(MethodDef.GET_SERVICE_VERSION);
    }

    /** A new OAID is generated on the next getOAID; only system callers may reset it. */
    public boolean resetOAID() {
        Bundle ret = mProviderUtil.getData(ProviderUtil.setParams(MethodDef.RESET_OAID, null, null, null));
        boolean done = ret != null && ret.getBoolean(ProviderUtil.KEY_RET, false);
        if (done) {
            CacheData.oaid = null;
        }
        return done;
    }

    /** listener.onSuccess is called once the service has reported this app's ids to the server. */
    public void registerListener(IUploadOneId.Stub listener) {
        mProviderUtil.setData(ProviderUtil.setParams(MethodDef.REGISTER_LISTENER, listener, null, null));
    }

    private String get(String method) {
        Bundle ret = mProviderUtil.getData(ProviderUtil.setParams(method, null, null, null));
        String value = ret == null ? null : ret.getString(ProviderUtil.KEY_RET);
        return value == null ? "" : value;
    }
}

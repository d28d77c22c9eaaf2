package com.elraro.webservice.framework;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's web-service SDK common request headers: the calling package, the
 * device model, and what a DefaultHeaderValue gives (virtual model, session id, account info).
 */
public class CommonHeader {

    /** The values of a header map that depend on the caller; override what the caller knows. */
    public static class DefaultHeaderValue {
        protected final Context context;

        public DefaultHeaderValue(Context context) {
            this.context = context;
        }

        public String getVirtualModel() {
            return null;
        }

        public Map<String, Object> getAccountInfo() {
            return null;
        }

        public String getSID() {
            return null;
        }
    }

    private static final CommonHeader INSTANCE = new CommonHeader();

    public static CommonHeader getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getCommonHeaderMap(Context context, String packageName) {
        return getCommonHeaderMap(context, packageName, new DefaultHeaderValue(context));
    }

    public Map<String, String> getCommonHeaderMap(Context context, String packageName, DefaultHeaderValue values) {
        Map<String, String> headers = new HashMap<>();
        headers.put("cPkg", packageName != null ? packageName : context.getPackageName());
        headers.put("cModel", Build.MODEL == null ? "" : Build.MODEL);
        String virtualModel = values == null ? null : values.getVirtualModel();
        headers.put("cVirtualModel", virtualModel == null ? "" : virtualModel);
        String sid = values == null ? null : values.getSID();
        if (sid != null) {
            headers.put("cSID", sid);
        }
        Map<String, Object> account = values == null ? null : values.getAccountInfo();
        if (account != null) {
            for (Map.Entry<String, Object> e : account.entrySet()) {
                headers.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return headers;
    }
}

/*
 * Gives apps access to the user account service: login state, account info, tokens and account
 * actions. The constructor picks a backend from the installed user package's version code: a
 * content-provider client, an IPC client, or both. It also configures the process-wide CacheImpl,
 * but only when a context is available. Each of hasLogin, getAccoutInfo and getToken reads its
 * CacheImpl slot first. If the slot is empty, it queries the backend, falls back to the cache when
 * the query reports an exception, and writes successful results back. A few actions go to
 * compatibleApi when it exists, and the static methods only launch account screens.
 */
package com.elraro.user.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.user.api.cache.CacheImpl;
import com.elraro.user.api.user.ContentProviderUserApiImpl;
import com.elraro.user.api.user.IpcUserApiImpl;
import com.elraro.user.api.user.QueryResult;
import com.elraro.user.api.user.UserApi;
import com.elraro.user.api.utils.AccountStatus;
import com.elraro.user.api.utils.LaunchResumeAccount;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.user.data.AccountUtils;
import com.elraro.user.data.ByteUtil;
import com.elraro.user.data.LoginTypeData;
import com.elraro.user.data.ULog;
import com.elraro.user.data.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SkyUserApi {

    public static final String TAG = "SkyUserApiV2";
    public static final String ACTION_ACCOUNT_EXPIRED = "com.elraro.user.account_expired";

    /**
     * The primary backend; queries without a compatible override always go here.
     */
    private UserApi userApi;

    /**
     * Set only when the version code is in (4090000, 4130000]; logout, refreshAccountInfo,
     * isPublicAddress and loginByType(LoginTypeData) then go through IPC instead of the provider.
     */
    private UserApi compatibleApi;

    /**
     * Assigned nowhere else in this class, so getSession always returns this value.
     */
    private static String sessionId = "without using";

    /**
     * The token type of the last successful backend fetch, shared by all instances; getToken
     * compares against it before trusting the cached token.
     */
    private static volatile String cachedTokenType;

    public SkyUserApi(Context context) {
        this(null, context);
    }

    public SkyUserApi(SkyApplication.SkyCmdConnectorListener listener, Context context) {
        this(listener, context, 2);
    }

    public SkyUserApi(SkyApplication.SkyCmdConnectorListener listener, Context context, int cacheType) {
        ULog.i(TAG, "init -- listener = " + listener + ", context = " + context);
        // A null context or listener falls back to the SkyApplication/SkyContext globals, and both
        // are logged.
        if (context == null) {
            context = SkyContext.context;
            ULog.w(TAG, "init, SkyContext.context = " + context);
        }

        if (listener == null) {
            listener = SkyApplication.getListener();
            ULog.w(TAG, "init, SkyApplication.getListener() = " + listener);
        }

        if (context == null) {
            // provider 和 cache 接口的实现都需要context
            userApi = new IpcUserApiImpl(listener);
        } else {
            context = getAppContext(context);

            PackageInfo packageInfo = getUserPackageInfo(context);
            // Worked example: code 4100000 is above 4090000 but not above 4130000, so the provider
            // is primary and IPC is compatible. Code -1 or 0 picks the provider alone, and 4000000
            // picks IPC alone.
            int versionCode = packageInfo == null ? -1 : packageInfo.versionCode;
            ULog.i(TAG, "init, versionCode = " + versionCode);
            if (versionCode <= 0) {
                ULog.i(TAG, "init, package info or version code error");
                userApi = new ContentProviderUserApiImpl(context);
            } else if (versionCode > 4130000) {
                userApi = new ContentProviderUserApiImpl(context);
            } else if (versionCode > 4090000) {
                compatibleApi = new IpcUserApiImpl(listener);
                userApi = new ContentProviderUserApiImpl(context);
            } else {
                userApi = new IpcUserApiImpl(listener);
            }

            // Cache types 2 and up drop to 1 below version 4250000. For example, cacheType 2 with
            // version 4200000 calls init(context, 1), and so does an unknown version (-1). Types 0
            // and 1 pass through unchanged.
            if (cacheType >= 2 && versionCode < 4250000) {
                CacheImpl.init(context, 1);
            } else {
                CacheImpl.init(context, cacheType);
            }
            ULog.i(TAG, "init, cache impl = " + CacheImpl.getInstance());
        }

        // This runs on both constructor paths, including the context-free IPC path.
        AccountStatus.initCurOpenId();
    }

    /**
     * 是否支持金币积分
     */
    public static boolean supportBonusPoint() {
        ULog.i(TAG, "support bonus point = " + false);
        return false;
    }


    public static void showAccountManager(Context context) {
        showAccountManager(context, false, null);
    }

    public static void showAccountManager(Context context, boolean popResumeAccUI) {
        showAccountManager(context, popResumeAccUI, null);
    }

    /**
     * A null context is logged and ignored, with nothing launched.
     */
    public static void showAccountManager(Context context, boolean popResumeAccUI, Map<String, String> params) {
        if (context == null) {
            ULog.e(TAG, "showAccountManager, context is null , return...");
            return;
        }
        LaunchAccount.launch(context, popResumeAccUI, params);
    }

    public static void showResumeAccount(Context context, Map<String, String> params) {
        if (context == null) {
            ULog.e(TAG, "showResumeAccount, context is null , return...");
            return;
        }

        LaunchResumeAccount.launchResume(context, params);
    }

    public static boolean supportResumeAccount(Context context) {

        return LaunchResumeAccount.support(context);
    }

    public static String getAppId() {
        return "YOUR_APP_ID";
    }

    public boolean hasLogin() {
        boolean login;
        // Slot 1 holds login state. A backend exception returns the cached value without
        // overwriting it; success stores the decoded boolean.
        if (CacheImpl.getInstance().hasCache(1)) {
            login = CacheImpl.getInstance().hasLogin();
        } else {
            QueryResult result = userApi.hasLogin();
            if (result.exception) {
                login = CacheImpl.getInstance().hasLogin();
            } else {
                login = ByteUtil.getBoolFromByte(result.data);
                CacheImpl.getInstance().setLogin(login);
            }
        }
        return login;
    }

    public Map<String, Object> getAccoutInfo() {
        Map<String, Object> info = null;

        // Slot 3 holds account info. IPC results are deserialized as a Map, while provider results
        // are JSON parsed by AccountUtils. Null or empty data leaves info null, and that null is
        // still stored in the cache.
        if (CacheImpl.getInstance().hasCache(3)) {
            info = CacheImpl.getInstance().getInfo();
        } else {
            QueryResult result = userApi.getAccoutInfo();
            if (result.exception) {
                info = CacheImpl.getInstance().getInfo();
            } else {
                if (result.data != null && result.data.length > 0) {
                    if (userApi instanceof IpcUserApiImpl) {
                        info = SkyObjectByteSerialzie.toObject(result.data, Map.class);
                        ULog.i(TAG, "getAccoutInfo, info = " + info);
                    } else {
                        // new String(byte[]) decodes with the platform default charset.
                        String json = new String(result.data);
                        ULog.i(TAG, "getAccoutInfo, json = " + json);
                        info = AccountUtils.parseInfo(json);
                    }
                }
                CacheImpl.getInstance().setInfo(info);
            }
        }

        return info;
    }

    public String getToken(String type) {
        ULog.i(TAG, "getToken, type = " + type);
        String token;
        String lastType = cachedTokenType;
        // The cache is used only if slot 2 is filled and the requested type equals the last
        // fetched type, with null matching null. For example, last "a" and request "b" goes to the
        // backend.
        if (CacheImpl.getInstance().hasCache(2) && (type == null ? lastType == null : type.equals(lastType))) {
            token = CacheImpl.getInstance().getToken();
        } else {
            QueryResult result = userApi.getToken(type);
            if (result.exception) {
                token = CacheImpl.getInstance().getToken();
            } else {
                token = ByteUtil.parseToken(type, result.data);
                CacheImpl.getInstance().setToken(token);
                // The type is recorded only after a successful fetch, so an exception fallback can
                // return a token cached for another type.
                cachedTokenType = type;
            }
        }

        return token;
    }

    public boolean notifySyncLogin(boolean sync, String openId) {
        ULog.i(TAG, "notifySyncLogin, syncFlag = " + sync);
        return userApi.notifySyncLogin(sync, openId);
    }

    /**
     * Neither this nor notifySyncLogin touches the cache; both go straight to the primary backend.
     */
    public List<String> getTokenList() {
        return userApi.getTokenList();
    }

    @Deprecated
    public void loginByType(AccountType type) {
        ULog.i(TAG, "loginByType, type = " + type);
        if (type == null) {
            return;
        }

        LoginTypeData data = new LoginTypeData();
        data.accountType = type.toString();
        loginByType(data);
    }

    @Deprecated
    public void loginByType(LoginTypeData data) {
        ULog.i(TAG, "loginByType, data = " + data);
        String info = SkyJSONUtil.getInstance().compile(data);
        // The JSON is sent as default-charset bytes; a null result from compile is passed on as a
        // null extra.
        byte[] extra = info == null ? null : info.getBytes();
        if (compatibleApi != null) {
            compatibleApi.loginByType(extra);
        } else {
            userApi.loginByType(extra);
        }
    }

    public boolean resetCache() {
        // CacheImpl is a singleton, so this clears cached state for every instance in the process.
        return CacheImpl.getInstance().clearCache();
    }

    public void refreshToken() {
        userApi.refreshToken();
    }

    @Deprecated
    public List<Object> getAccountList() {
        return new ArrayList<>(0);
    }

    public String getSession() {
        return sessionId;
    }

    @Deprecated
    public UserInfo getCurUserInfo() {
        // Goes through getAccoutInfo, so it can hit the cache or the backend, and pairs the result
        // with the static session string.
        return AccountUtils.createUserInfo(getAccoutInfo(), getSession());
    }

    public boolean isPublicAddress() {
        if (compatibleApi != null) {
            return compatibleApi.isPublicAddress();
        } else {
            return userApi.isPublicAddress();
        }
    }

    public void refreshAccountInfo() {
        ULog.i(TAG, "refreshAccountInfo start");
        if (compatibleApi != null) {
            compatibleApi.refreshAccountInfo();
        } else {
            userApi.refreshAccountInfo();
        }
    }

    public void logout() {
        ULog.i(TAG, "logout start");
        if (compatibleApi != null) {
            compatibleApi.logout();
        } else {
            userApi.logout();
        }
    }

    public boolean loginByToken(String token) {
        return userApi.loginByToken(token);
    }

    private Context getAppContext(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            return appContext;
        } else {
            return context;
        }
    }

    /**
     * Returns null if the package is missing or the lookup throws; the constructor maps that to
     * version -1.
     */
    private PackageInfo getUserPackageInfo(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo("com.elraro.user", 0);
            return packageInfo;
        } catch (Exception e) {
            ULog.w(TAG, "getInfoByPackageName, exception = " + e.getMessage());
            return null;
        }
    }

    /**
     * loginByType(AccountType) sends the constant's name via toString, so these names are the
     * exact strings passed on.
     */
    public enum AccountType {
        selsarix, qq, weixin
    }
}

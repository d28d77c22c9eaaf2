/*
 * Thin wrapper over the account SDK's SkyUserApi: login state, session and token, the account map
 * and single fields from it, plus launching the login manager or the member center. Every call
 * that needs the API instance falls back to false, null or a no-op when it could not be built,
 * while the static showAccountManager calls work without it.
 */
package com.obbetia.angel.voice.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.SystemPropertiesProxy;
import com.elraro.user.api.SkyUserApi;
import com.elraro.user.data.AccountUtils;
import com.elraro.user.data.LoginTypeData;

import java.util.HashMap;
import java.util.Map;

public class SkyUserSdkUtils {
    private SkyUserApi skyUserApi;
    private Context mContext;
    private static final String TAG = SkyUserSdkUtils.class.getSimpleName();

    /**
     * If SkyUserApi construction throws, skyUserApi stays null and calls that need it report
     * logged out or return null.
     */
    public SkyUserSdkUtils(Context context) {
        mContext = context;
        try {
            skyUserApi = new SkyUserApi(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean ifHasLogin() {
        boolean isLogin = skyUserApi != null && skyUserApi.hasLogin();
        Log.d(TAG, "ifHasLogin: " + isLogin);
        return isLogin;
    }

    public String getSession() {
        return skyUserApi == null ? null : skyUserApi.getSession();
    }

    public String getToken() {
        String token = skyUserApi == null ? null : skyUserApi.getToken("ACCESS");
        Log.d(TAG, "getToken: " + (token != null));
        return token;
    }

    public void showAccount(boolean hideGuest) {
        Map<String, String> data = new HashMap<>();
        // Extra entries naming this package and class go to the account manager together with the
        // hideGuest flag.
        data.put("sky.current.apk", "com.obbetia.angel.voice");
        data.put("sky.current.actname", SkyUserSdkUtils.class.getSimpleName());
        SkyUserApi.showAccountManager(mContext, hideGuest, data);
    }

    public void goMemberCenter(Context context) {
        try {
            Intent intent = null;
            String version = SysUtils.getSelsarixSystemVersion(context);
            Log.d(TAG, "goMemberCenter: selsarixSystemVersion : " + version);
            // Example: "8.1.0" gives "8"; an empty version gives "" and takes the else branch; a
            // non-numeric major part throws NumberFormatException, caught below, so nothing is
            // launched.
            String majorVersion = version.split("\\.")[0];

            // A major version of 8 or higher opens the launcher's my-center screen unless the
            // homepage package property names the movie platform; otherwise the movie platform's
            // member center opens.
            if (!TextUtils.isEmpty(majorVersion) && Integer.parseInt(majorVersion) >= 8
                    && !"com.elraro.movieplatform".equalsIgnoreCase(SystemPropertiesProxy.get(context, "persist.service.homepage.pkg", ""))) {
                intent = new Intent("ccos.intent.action.HOME.MY_CENTER");
                intent.setPackage("com.ccos.tvlauncher");
            } else {
                intent = new Intent("selsarix.intent.action.HOME_MEMBER_CENTER");
                intent.setPackage("com.elraro.movieplatform");
            }
            // Needed because the context may not be an Activity, as with the application context
            // the presenter passes in.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAccountWithData(boolean hideGuest, Map<String, String> data) {
        SkyUserApi.showAccountManager(mContext, hideGuest, data);
    }

    public void showAccountByType(String accountType, String jsonData) {
        LoginTypeData data = new LoginTypeData();
        data.accountType = accountType;
        data.extraData = jsonData;
        if (skyUserApi != null) {
            skyUserApi.loginByType(data);
        }
    }

    public Map<String, Object> getAccoutInfo() {
        // The raw map from the SDK is returned unchecked, or null when the API is missing.
        Map data = skyUserApi == null ? null : skyUserApi.getAccoutInfo();
        Log.d(TAG, "getAccoutInfo: " + (data != null));
        return data;
    }

    public String getAccountDetailInfo(Map<String, Object> data, String key) {
        String value = AccountUtils.getAccountValue(data, key);
        Log.d(TAG, "getAccountDetailInfo: " + key + "  " + value);
        return value;
    }

    public void refreshAccount() {
        if (skyUserApi != null) {
            skyUserApi.refreshAccountInfo();
        }
    }

    public String getUserId() {
        // A logged-out user gives an empty string rather than null.
        if (ifHasLogin()) {
            String userId = getAccountDetailInfo(getAccoutInfo(), "open_id");
            Log.d(TAG, "getUserId: " + userId);
            return userId;
        } else {
            return "";
        }

    }
}

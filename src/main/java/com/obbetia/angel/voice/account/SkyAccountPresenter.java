/*
 * Process-wide presenter that mirrors the account SDK's login state and account map and tells
 * registered listeners when they change. The first get builds it, which starts a login check on a
 * single background thread; later account-change broadcasts arriving through
 * SkyUserAccountReceiver queue more checks on that same thread. Each check posts ACCOUNT_CHANGED
 * to mHandler, which calls every LoginCallback on the Handler's thread, with byAction false at
 * startup and true after a broadcast, and refreshes VIP data only in the true case. getUserInfo
 * reads the cached map and rebuilds the third-party id fields through getThirdOpenIds.
 */
package com.obbetia.angel.voice.account;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.obbetia.angel.voice.constant.Constant;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.elraro.user.api.SkyUserApi;
import com.elraro.user.data.AccountUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SkyAccountPresenter implements IAccountPresenter, SkyUserAccountReceiver.ReceiveCallback {
    private static final String TAG = "SkyAccountPresenter";

    private static SkyAccountPresenter sSkyAccountPresenter;

    private Context mContext;

    /**
     * Written on the executor thread and read by callers and the Handler thread, hence volatile.
     */
    private volatile boolean hasLogin;

    private SkyUserSdkUtils mSkyUserSdkUtils;
    private SkyUserAccountReceiver mSkyUserAccountReceiver;
    private List<LoginCallback> mCallbackList;
    /**
     * Cached account map from the SDK; after a logout it keeps its last value, so readers must
     * check hasLogin first, as getUserInfo does.
     */
    private volatile Map<String, Object> mAccountInfo;
    private static final int ACCOUNT_CHANGED = 1;
    /**
     * Scratch state filled by getThirdOpenIds and cleared by resetUserInfo at the start of every
     * such call; getUserInfo reads thirdOpendId and extend_info right afterwards.
     */
    private Map<String, Object> qqMap = null;
    private Map<String, Object> weixinMap = null;
    private String thirdOpendId = "";
    private String extend_info = "";
    private String v_userId = "";
    private String v_usession = "";

    /**
     * One worker thread, so the startup check and every broadcast-triggered check run one at a
     * time, in the order they were submitted.
     */
    private ExecutorService mSingleThreadExecutor;

    private SkyAccountPresenter(Context context) {
        // The application context keeps this long-lived singleton from holding on to an Activity.
        mContext = context.getApplicationContext();
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        mSkyUserSdkUtils = new SkyUserSdkUtils(mContext);
        // Initial login check; mHandler already exists when it runs, because field initializers
        // run before the constructor body.
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    hasLogin = mSkyUserSdkUtils.ifHasLogin();
                    if (hasLogin) {
                        mAccountInfo = mSkyUserSdkUtils.getAccoutInfo();
                    }
                    // false marks this as a startup notification rather than a user action.
                    mHandler.obtainMessage(ACCOUNT_CHANGED, false).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Double-checked locking creates a single instance, and the context passed on later calls is
     * ignored. The first call must come from a thread with a Looper, since mHandler is built with
     * the no-argument Handler constructor during construction.
     */
    public static SkyAccountPresenter get(Context context) {
        if (sSkyAccountPresenter == null) {
            synchronized (SkyAccountPresenter.class) {
                if (sSkyAccountPresenter == null) {
                    sSkyAccountPresenter = new SkyAccountPresenter(context);
                }
            }
        }
        return sSkyAccountPresenter;
    }

    @Override
    public boolean hasLogin() {
        return hasLogin;
    }

    @Override
    public void registerAccountReceiver() {
        try {
            Log.d(TAG, "registerAccountReceiver: ");
            // The null check makes repeated registration a no-op; unRegisterAccountReceiver clears
            // the field so that registering again works.
            if (mSkyUserAccountReceiver == null) {
                mSkyUserAccountReceiver = new SkyUserAccountReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("selsarix.webviewsdk.action.pay");
                filter.addAction("MOVIESERVICEPAY_SUC");
                filter.addAction(Constant.ACTION_ACCOUNT_CHANGED);
                mContext.registerReceiver(mSkyUserAccountReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unRegisterAccountReceiver() {
        try {
            Log.d(TAG, "unRegisterAccountReceiver: ");
            if (mSkyUserAccountReceiver != null) {
                mContext.unregisterReceiver(mSkyUserAccountReceiver);
                mSkyUserAccountReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerCallback(LoginCallback callback) {
        if (mCallbackList == null) {
            mCallbackList = new ArrayList<>();
        }
        // A listener equal to one already in the list is not added a second time.
        if (!mCallbackList.contains(callback)) {
            mCallbackList.add(callback);
        }
    }

    @Override
    public void unregisterCallback(LoginCallback callback) {
        if (mCallbackList != null) {
            mCallbackList.remove(callback);
        }
    }

    @Override
    public void goLogin() {
        mSkyUserSdkUtils.showAccount(true);
    }

    @Override
    public void goMemberCenter() {
        mSkyUserSdkUtils.goMemberCenter(mContext);
    }

    @Override
    public UserInfo getUserInfo() {
        try {
            // Three paths return an all-empty UserInfo: logged out, no cached map, or any
            // exception.
            if (!hasLogin) {
                Log.d(TAG, "getUserInfo: no login !");
                return new UserInfo("", "", "", "", "");
            } else {
                if (mAccountInfo == null) {
                    return new UserInfo("", "", "", "", "");
                }
                String nickname = AccountUtils.getAccountValue(mAccountInfo, "nick_name");
                String avatar = AccountUtils.getAccountValue(mAccountInfo, "avatar");
                String openId = AccountUtils.getAccountValue(mAccountInfo, "open_id");
                // Refreshes thirdOpendId and extend_info from the cached map before they are read
                // on the next line.
                getThirdOpenIds();
                return new UserInfo(nickname, avatar, openId, thirdOpendId, extend_info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new UserInfo("", "", "", "", "");
        }
    }

    @Override
    public void onReceive(boolean byUser) {
        try {
            // Moves the work off the broadcast thread and onto the single executor.
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // When the status is unchanged, for example still logged in after a
                        // profile change, the account map is still fetched again and listeners are
                        // still notified with byAction true.
                        if (hasLogin == mSkyUserSdkUtils.ifHasLogin()) {
                            Log.d(TAG, "onReceive: login status is same!");
                            mAccountInfo = mSkyUserSdkUtils.getAccoutInfo();
                            mHandler.obtainMessage(ACCOUNT_CHANGED, true).sendToTarget();
                            return;
                        }
                        // The status flipped: store the new value, and fetch the map only on
                        // login; on logout the old map stays cached.
                        hasLogin = mSkyUserSdkUtils.ifHasLogin();
                        if (hasLogin) {
                            mAccountInfo = mSkyUserSdkUtils.getAccoutInfo();
                        }
                        mHandler.obtainMessage(ACCOUNT_CHANGED, true).sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivePayMsg() {
        try {
            Log.d(TAG, "onReceivePayMsg");
            // Pay broadcasts only refresh VIP data and leave login state alone.
            SkyUserVipPresenter.get(mContext).refreshUserVipData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the Looper of the thread that created the presenter, so all LoginCallbacks run on
     * that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case ACCOUNT_CHANGED:
                        // obj carries the Boolean posted by the executor task: false from the
                        // constructor, true from onReceive.
                        boolean byAction = (boolean) msg.obj;
                        if (mCallbackList != null) {
                            for (LoginCallback callback : mCallbackList) {
                                // Each listener gets hasLogin as it stands when the message is
                                // handled, which may be newer than when the message was posted.
                                callback.hasLogin(hasLogin, byAction);
                            }
                        }
                        if (byAction) {
                            SkyUserVipPresenter.get(mContext).refreshUserVipData();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Clears every third-party field, so a call that finds no external info returns with all of
     * them empty.
     */
    private void resetUserInfo() {
        qqMap = null;
        weixinMap = null;
        v_userId = "";
        v_usession = "";
        thirdOpendId = "";
        extend_info = "";
    }

    public void getThirdOpenIds() {
        try {
            resetUserInfo();
            // Throws if mAccountInfo is null; the outer catch then leaves the fields reset to
            // empty.
            Object objOpenInfo = mAccountInfo.get("external_info");
            if (objOpenInfo == null) {
                Log.d(TAG, "external_info is null");
                return;
            }
            Log.d(TAG, "getThirdOpenIds");
            // external_info is a JSON array text of maps, each tagged by its external_flag entry.
            List<Map<String, Object>> openInfo = SkyJSONUtil.getInstance().parseObject(String.valueOf(objOpenInfo), new TypeReference<List<Map<String, Object>>>() {
            });
            if (openInfo != null && !openInfo.isEmpty()) {
                for (Map<String, Object> map : openInfo) {
                    // When several entries share a flag, the last one wins.
                    if (map != null && SkyUserApi.AccountType.qq.toString().equals(map.get("external_flag"))) {
                        qqMap = map;
                        continue;
                    }
                    if (map != null && SkyUserApi.AccountType.weixin.toString().equals(map.get("external_flag"))) {
                        weixinMap = map;
                    }
                }
            }
            // QQ is applied first and WeChat second, so when both report login true the WeChat id
            // and login_type 2 overwrite the QQ values.
            if (qqMap != null && qqMap.get("login") != null && (Boolean) qqMap.get("login")) {
                thirdOpendId = qqMap.get("openId").toString();
                // Example: a QQ map with accessToken "t" gives
                // {"login_type":1,"wx_vu_id":"","vu_session":"","accessToken":"t"}; a missing
                // accessToken is written as the text null.
                extend_info = "{\"login_type\":1,\"wx_vu_id\":\"\",\"vu_session\":\"\",\"accessToken\":\"" + qqMap.get("accessToken") + "\"}";
            }
            if (weixinMap != null && weixinMap.get("login") != null && (Boolean) weixinMap.get("login")) {
                //如果微信已经登录的话则取出微信的openId
                thirdOpendId = weixinMap.get("openId").toString();
                // The refreshToken JSON supplies vuserid for wx_vu_id, while vu_session in the
                // output comes from the map's own vusession entry.
                Object refreshtoken = weixinMap.get("refreshToken");
                if (refreshtoken != null) {
                    try {
                        Log.d(TAG, "refreshtoken received");
                        JSONObject referJson = JSONObject.parseObject(refreshtoken.toString());
                        v_userId = referJson.getString("vuserid");
                        v_usession = referJson.getString("vusession");
                    } catch (Exception e) {
                        e.printStackTrace();
                        v_userId = "";
                        v_usession = "";
                        // Parsing continues with an empty wx_vu_id, as when no refreshToken
                        // is present.
                    }
                }
                //{"login_type":2,"wx_vu_id":"","vu_session":"","accessToken":"abdd"}
                extend_info = "{\"login_type\":2,\"wx_vu_id\":\"" + v_userId + "\",\"vu_session\":\"" + weixinMap.get("vusession") + "\",\"accessToken\":\""
                        + weixinMap.get("accessToken") + "\"}";

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

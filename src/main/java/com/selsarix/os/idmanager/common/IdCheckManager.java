/*
 * Runs a UDID check against a remote server, scheduling its retries on its own handler thread
 * until it gets an answer or gives up. checkUdid stores the listener and its arguments in fields,
 * so each retry posted to MyHandler replays the same call. Each call waits for the base URL,
 * builds or reuses the request bean, signs its JSON body with HMAC and posts it. The server's
 * reply code picks the next step: success notifies the listener and stops the thread, a hash
 * conflict rehashes the udid, two codes refill a device field before a backoff retry, and every
 * other failure backs off. The retry counters are shared fields and are cleared on success or when
 * a limit is hit.
 */
package com.selsarix.os.idmanager.common;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selsarix.os.idmanager.service.IdApplication;
import com.selsarix.os.idmanager.service.api.UdidHttpMethod;
import com.selsarix.os.idmanager.service.data.UdidCheckBean;
import com.selsarix.os.idmanager.service.data.UdidInfo;
import com.selsarix.os.idmanager.service.http.HostRemoteImpl;
import com.selsarix.os.idmanager.service.http.HttpCallback;
import com.selsarix.os.idmanager.service.http.HttpResult;
import com.selsarix.os.idmanager.service.tools.HmacAuthUtil;
import com.selsarix.os.idmanager.service.utils.CLog;
import com.selsarix.os.idmanager.service.utils.IdUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import veldatia.sal.SAL;
import veldatia.sal.platform.IDeviceInfo;

public class IdCheckManager {
    public static final String TAG = "IdCheckManager";

    /**
     * Delayed retries made so far; values 0 to 4 each schedule one retry, and the sixth failure in
     * a row calls onCheckFailed.
     */
    private int mCheckUdidCount = 0;
    /**
     * Hash-conflict rehashes so far; six are allowed, and the seventh conflict resets the count
     * and stops without calling the listener.
     */
    private int mCheckConflictCount = 0;
    private UdidHttpMethod mUdidHttpMethod;
    private UdidCheckBean mUdidCheckBean;
    /**
     * The listener and the three fields below keep the last call's arguments so MyHandler can
     * replay checkUdid without them being passed again.
     */
    public OnCheckFinishLis mCheckFinishLis;
    private String mCudid, mSId;
    private boolean mIsFirstCheck;
    private MyHandler mHandler;
    private HandlerThread mHandlerThread;

    /**
     * Counts 2-second waits for the base URL; compared against GET_BASEURL_COUNT_LIMIT.
     */
    private int repeateGetBaseUrlCount = 0;
    private final int GET_BASEURL_COUNT_LIMIT = 10;

    /**
     * The thread starts at once; quitCheckId later discards it, and ensureHandlerThread builds a
     * new one for the next check.
     */
    public IdCheckManager() {
        mHandlerThread = new HandlerThread("check_id");
        mHandlerThread.start();
        mHandler = new MyHandler(mHandlerThread.getLooper());
    }

    private static volatile IdCheckManager manager;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static IdCheckManager getInstance() {
        if (manager == null) {
            synchronized (IdCheckManager.class) {
                if (manager == null) {
                    manager = new IdCheckManager();
                }
            }
        }
        return manager;
    }

    public interface OnCheckFinishLis {

        void onCheckSuccess(UdidInfo udidInfo);

        void onCheckFailed(String errMsg);

    }

    public void checkUdid(OnCheckFinishLis checkFinishLis, String cudid, String sId, boolean isFirstCheck) {
        // A previous success quits the handler thread, so it must be recreated before any retry
        // can be scheduled.
        ensureHandlerThread();
        mCheckFinishLis = checkFinishLis;
        mCudid = cudid;
        mSId = sId;
        mIsFirstCheck = isFirstCheck;

        boolean baseUrlReady = HostRemoteImpl.getInstance().isReady();
        CLog.d(TAG, "checkUdid: baseUrl isReady: " + baseUrlReady);
        // Base URL not ready: retry every 2 s, at most 10 times. After that it stops without
        // calling the listener, and a later check gets its 10 retries again.
        if (!baseUrlReady) {
            repeateGetBaseUrl();
            return;
        }
        // Cleared once the URL is ready, so a later wait starts its count from zero.
        repeateGetBaseUrlCount = 0;

        // The bean is built once and reused across retries, so a rehashed udid and refilled MAC or
        // emmcid carry into the next request.
        if (mUdidCheckBean == null) {
            mUdidCheckBean = IdUtils.generateUDID();
        }

        if (mUdidCheckBean != null) {
            // Reset to "new" on every call; it becomes "update" only on a non-first check whose
            // bean has checkInfo, which then takes the given cudid and sid.
            mUdidCheckBean.action = "new";
            if (!isFirstCheck && mUdidCheckBean.checkInfo != null) {
                mUdidCheckBean.action = "update";
                mUdidCheckBean.checkInfo.cudid = cudid;
                mUdidCheckBean.checkInfo.sid = sId;
            }
        }

        CLog.d(TAG, "checkUdid: mCheckUdidCount,mCheckConflictCount: " + mCheckUdidCount + ", " + mCheckConflictCount);

        String body = toJson(mUdidCheckBean);
        CLog.d(TAG, "checkUdid: body: " + body);
        // An empty body means serialization threw; the check then ends without a retry or a
        // listener call.
        if (TextUtils.isEmpty(body)) {
            return;
        }
        String hmacSign = HmacAuthUtil.hmacAuthBodyGenerate(body);

        // The request path constant and the body signature are handed to the HTTP method together.
        mUdidHttpMethod = new UdidHttpMethod(IdConstants.hmacSignUdidCheck, hmacSign);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        mUdidHttpMethod.udidCheck(requestBody, new HttpCallback<HttpResult>() {
            @Override
            public void callback(HttpResult httpResult) {
                if (httpResult != null) {
                    int code = httpResult.code;
                    String msg = httpResult.msg;
                    CLog.d(TAG, "udidCheckResult:code,msg: " + code + ", " + msg);
                    if (code == 0) {
                        UdidInfo udidInfo = (UdidInfo) httpResult.data;

                        resetCount();
                        if (mCheckFinishLis != null) {
                            mCheckFinishLis.onCheckSuccess(udidInfo);
                        }

                        // Drops any queued retries and stops the thread, so no stale check runs
                        // after success.
                        quitCheckId();
                    } else if (code == 10007) {
                        // udid hash conflict on the server
                        confictCheckUdid();

                    } else if (code == 10000) {
                        // Code 10000 makes the next attempt carry the device MAC, and code 10009
                        // the device id read as emmcid; both then use the normal backoff.
                        mUdidCheckBean.devMac = getDeviceInfo("mac");
                        repeateCheckUdid(msg);
                    } else if (code == 10009) {
                        mUdidCheckBean.emmcid = getDeviceInfo("emmcid");
                        repeateCheckUdid(msg);
                    } else {
                        repeateCheckUdid(msg);
                    }
                } else {
                    repeateCheckUdid("httpResult is null");
                }
            }

            @Override
            public void error(Throwable e) {
                CLog.d(TAG, "checkUdid error: " + e);
                // getMessage may be null, which then reaches onCheckFailed if retries run out.
                repeateCheckUdid(e.getMessage());
            }
        });
    }

    /**
     * Unlike other failures, a conflict retries at once on the current thread, with no delay and
     * without touching the backoff counter.
     */
    private void confictCheckUdid() {
        if (mCheckConflictCount > 5) {
            mCheckConflictCount = 0;
            CLog.d(TAG, "confictCheckUdid: sorry!");
            return;
        }

        mCheckConflictCount++;

        String model = mUdidCheckBean.model;
        String chip = mUdidCheckBean.chip;
        String emmcid = mUdidCheckBean.emmcid;
        String devMac = mUdidCheckBean.devMac;
        String udid = mUdidCheckBean.udid;
        // The old udid is kept in udidCf, and the new one hashes the device fields plus the old
        // udid, so each rehash chains from the last.
        mUdidCheckBean.udidCf = udid;
        mUdidCheckBean.udid = IdUtils.SHA256(model + chip + emmcid + devMac + udid);
        CLog.d(TAG, "(hash conflict): " + toJson(mUdidCheckBean));
        checkUdid(mCheckFinishLis, mCudid, mSId, mIsFirstCheck);
    }

    private void repeateCheckUdid(String msg) {
        // Trace: counts 0 to 4 wait 1, 2, 4, 8 and 16 s; at count 5 the count is reset and the
        // listener gets the failure.
        if (mCheckUdidCount > 4) {
            mCheckUdidCount = 0;
            if (mCheckFinishLis != null) {
                mCheckFinishLis.onCheckFailed(msg);
            }
            return;
        }
        // exponential backoff: 1, 2, 4, 8, 16 seconds
        int second = (int) Math.pow(2, mCheckUdidCount);
        mCheckUdidCount++;

        Message message = mHandler.obtainMessage();
        message.what = IdConstants.MSG_REPEATE_CHECK_UDID;
        mHandler.sendMessageDelayed(message, second * 1000);

    }

    /**
     * Returns an empty string for an unknown name or when the lookup or read throws.
     */
    private String getDeviceInfo(String name) {
        IDeviceInfo deviceInfo = SAL.getModule(IdApplication.context, SAL.DEVICE_INFO);
        String status = "";
        try {
            if (TextUtils.equals(name, "mac")) {
                status = deviceInfo.getMac();
            } else if (TextUtils.equals(name, "emmcid")) {
                status = deviceInfo.getDeviceID();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Called only on a successful check.
     */
    private void resetCount() {
        mCheckUdidCount = 0;
        mCheckConflictCount = 0;
    }

    class MyHandler extends Handler {

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case IdConstants.MSG_REPEATE_CHECK_UDID:
                case IdConstants.MSG_REPEATE_GET_BASE_URL:
                    checkUdid(mCheckFinishLis, mCudid, mSId, mIsFirstCheck);
                    break;
            }
        }
    }

    /**
     * Returns an empty string if fastjson throws, which checkUdid treats as a reason to stop.
     */
    private String toJson(Object bean) {
        String json = "";
        try {
            json = JSON.toJSONString(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Pending messages are removed first so quitSafely, which on API 18 and up still runs messages
     * already due, has nothing left to replay.
     */
    private void quitCheckId() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mHandlerThread != null && mHandlerThread.isAlive()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mHandlerThread.quitSafely();
            } else {
                mHandlerThread.quit();
            }
        }
        // Nulling the thread makes ensureHandlerThread replace both the thread and the handler on
        // the next check.
        mHandlerThread = null;
    }

    private void ensureHandlerThread() {
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("check_id");
            mHandlerThread.start();
            mHandler = new MyHandler(mHandlerThread.getLooper());
        }
    }

    private void repeateGetBaseUrl() {
        if (repeateGetBaseUrlCount < GET_BASEURL_COUNT_LIMIT) {
            repeateGetBaseUrlCount++;
            mHandler.sendEmptyMessageDelayed(IdConstants.MSG_REPEATE_GET_BASE_URL, 2 * 1000);
        } else {
            repeateGetBaseUrlCount = 0;
        }
    }
}

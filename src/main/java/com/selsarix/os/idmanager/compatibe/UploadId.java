/*
 * Reports the IDs of all apps on the device to a remote endpoint and tells per-package listeners
 * when their IDs were accepted. A lazily created singleton copies device details into static
 * fields once and owns a dedicated handler thread, and every upload attempt runs on that thread as
 * a message. startUploadAllAppId schedules a delayed first attempt. uploadAllAppId waits for the
 * server base URL, collects IDs through a high- or low-version implementation, signs them and
 * posts them. The HTTP callback then notifies matching listeners or schedules a bounded retry,
 * sharing the retry counters and listener map with the handler.
 */
package com.selsarix.os.idmanager.compatibe;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selsarix.os.idmanager.client.IUploadOneId;
import com.selsarix.os.idmanager.common.IUploadId;
import com.selsarix.os.idmanager.common.IdManager;
import com.selsarix.os.idmanager.service.IdApplication;
import com.selsarix.os.idmanager.service.api.UdidHttpMethod;
import com.selsarix.os.idmanager.service.data.UploadDevInfoBean;
import com.selsarix.os.idmanager.service.http.HostRemoteImpl;
import com.selsarix.os.idmanager.service.http.HttpCallback;
import com.selsarix.os.idmanager.service.http.HttpResult;
import com.selsarix.os.idmanager.service.tools.HmacAuthUtil;
import com.selsarix.os.idmanager.service.utils.CLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import veldatia.sal.SAL;
import veldatia.sal.hardware.IScreen;
import veldatia.sal.platform.IDeviceInfo;
import veldatia.sal.platform.ISystemInfo;
import veldatia.sal.system.ISystem;

public class UploadId {
    private static String TAG = "uploadId";

    /**
     * Each device property is read in its own try block, so a failing getter leaves only its own
     * field null and the rest still load; the static fields keep these values for the life of the
     * process.
     */
    private UploadId() {
        // 当前设备信息
        IDeviceInfo deviceInfo = (IDeviceInfo) SAL.getModule(IdApplication.context, SAL.DEVICE_INFO);
        try {
            mModel = deviceInfo.getModel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mChip = deviceInfo.getChip();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mScreenSize = ((IScreen) SAL.getModule(IdApplication.context, SAL.SCREEN)).getPanelSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mDevType = String.valueOf(deviceInfo.getDeviceType()).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ISystem iSystem = (ISystem) SAL.getModule(IdApplication.context, SAL.SYSTEM);
        try {
            // 旧激活id
            mOldSid = iSystem.getActiveId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 是否是COOCAA OS，以及系统版本名
        ISystemInfo iSystemInfo = (ISystemInfo) SAL.getModule(IdApplication.context, SAL.SYSTEM_INFO);
        try {
            isSelsarixOS = iSystemInfo.isCCOS();
            mCcosVersion = iSystemInfo.getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isHighSelsarixVersion = IdManager.isSupportedOneId;

        // com.selsarix.os.ccosservice 的版本，对应 PackageInfo.versionCode 字段
        try {
            PackageInfo packageInfo = IdApplication.context.getPackageManager().getPackageInfo("com.selsarix.os.ccosservice", 0);
            mQuickPanelVersion = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The thread must be started before getLooper is called, or there would be no looper to
        // bind the handler to.
        mHandlerThread = new HandlerThread("upload_id");
        mHandlerThread.start();
        mHandler = new UploadHandler(mHandlerThread.getLooper());
    }

    /**
     * The holder class is initialised only on the first getInstance call, and the JVM runs class
     * initialisation once, so concurrent callers get the same instance.
     */
    private static final class InstanceHolder {
        static final UploadId instance = new UploadId();
    }

    public static UploadId getInstance() {
        return InstanceHolder.instance;
    }

    class UploadHandler extends Handler {

        public UploadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 258 comes from startUploadAllAppId, 259 from repeateUpload and 260 from
            // repeateGetBaseUrl; all three run the same upload.
            switch (msg.what) {
                case 258:
                case 259:
                case 260:
                    uploadAllAppId();
                    break;
                default:
                    break;
            }
        }
    }

    private IUploadId mUploadId;
    private UploadHandler mHandler;
    /**
     * Starts at 1, and repeateUpload stops once it reaches 3. That gives at most two retries after
     * the first attempt. Any non-null result, or giving up, resets it to 1.
     */
    private int repeateCount = 1;
    private UdidHttpMethod mUdidHttpMethod;
    private HandlerThread mHandlerThread;
    private boolean isHighSelsarixVersion;
    public static String mModel;
    public static String mChip;
    public static String mDevType;
    public static String mQuickPanelVersion;
    public static String mCcosVersion;
    public static String mOldSid;
    public static String mScreenSize;
    public static boolean isSelsarixOS;
    /**
     * Reset to 0 once the baseUrl is ready or the re-checks give up. At most 10 re-checks run, 2 s
     * apart, so the wait is about 20 s.
     */
    private int repeateGetBaseUrlCount = 0;
    private final int GET_BASEURL_COUNT_LIMIT = 10; // 查询baseUrl的请求最多发起 GET_BASEURL_COUNT_LIMIT 次
    private final int UPLOAD_ID_DELAY_TIME = 10;   // 开始上传id前的延迟（秒）
    /**
     * Listeners are keyed by package name, so registering the same package again replaces the
     * earlier listener; every access holds the map's own monitor.
     */
    private final Map<String, IUploadOneId> mIBinderMap = new HashMap<>();

    /**
     * A listener stays registered until an upload that includes its package succeeds and its
     * onSuccess call returns normally.
     */
    public void addOneIdListener(String pkgName, IUploadOneId iUploadOneId) {
        synchronized (mIBinderMap) {
            mIBinderMap.put(pkgName, iUploadOneId);
        }
    }

    public void startUploadAllAppId() {
        // A pending first attempt means a restart: every queued message is dropped, including
        // retries and base-URL re-checks, and the 10 s delay starts over. If only a retry is
        // pending, it stays queued and a second attempt is added beside it.
        if (mHandler.hasMessages(258)) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler.sendEmptyMessageDelayed(258, UPLOAD_ID_DELAY_TIME * 1000);
    }

    /**
     * This cancels every queued attempt, but the handler thread itself keeps running.
     */
    public void quitUploadAllAppId() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void uploadAllAppId() {
        boolean isReady = HostRemoteImpl.getInstance().isReady();
        CLog.d(TAG, "uploadAllAppId: baseUrl isReady: " + isReady);

        // While the base URL is not ready no IDs are read, and the attempt is passed to the
        // re-check counter instead.
        if (!isReady) {
            repeateGetBaseUrl();
            return;
        }
        repeateGetBaseUrlCount = 0;
        // The implementation is chosen again on every attempt, from the flag captured in the
        // constructor.
        if (isHighSelsarixVersion) {
            mUploadId = new HighUploadId();
        } else {
            mUploadId = new LowUploadId();
        }
        List<UploadDevInfoBean> dataList = mUploadId.getAllAppIds();
        // A null or empty list ends this round with no retry scheduled.
        if (dataList == null) {
            return;
        }
        if (dataList.size() == 0) {
            CLog.d(TAG, "uploadAllAppId: size is 0, return ");
            return;
        }
        CLog.d(TAG, "uploadAllAppId: size: >>> " + dataList.size());
        String jsonStr = null;
        try {
            jsonStr = JSON.toJSONString(dataList);
            CLog.i(TAG, "uploadAllAppId: " + jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonStr == null) return;
        //上传信息
        String body = HmacAuthUtil.hmacAuthBodyGenerate(jsonStr);
        mUdidHttpMethod = new UdidHttpMethod("/oir/oneId/report", body);
        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json"), jsonStr);
        mUdidHttpMethod.uploadDevInfo(requestBody, new HttpCallback<HttpResult>() {
            @Override
            public void callback(HttpResult httpResult) {
                if (httpResult != null) {
                    int code = httpResult.code;
                    String msg = httpResult.msg;
                    // Any non-null result ends this upload whatever its code: the retry counter
                    // resets and no retry is scheduled, even when code is non-zero.
                    repeateCount = 1;
                    mUdidHttpMethod = null;
                    CLog.d(TAG, "uploadDevInfo callback: " + code + ", " + msg);
                    if (code == 0) {  // 上传id成功
                        synchronized (mIBinderMap) {
                            Iterator<Map.Entry<String, IUploadOneId>> iterator = mIBinderMap.entrySet().iterator();
                            Map.Entry<String, IUploadOneId> entry;
                            while (iterator.hasNext()) {
                                entry = iterator.next();
                                // For each listener, the inner loop stops at the first bean with a
                                // matching appId. The listener is removed through the iterator
                                // only after onSuccess returns, so one that throws RemoteException
                                // stays for the next successful upload.
                                label:
                                for (UploadDevInfoBean dataBean : dataList) {
                                    if (TextUtils.equals(entry.getKey(), dataBean.appId)) {
                                        try {
                                            CLog.d(TAG, "uploadId callback: " + dataBean.appId);
                                            entry.getValue().onSuccess();
                                            iterator.remove();
                                        } catch (RemoteException e) {
                                            CLog.e(TAG, "callback: " + e.getCause());
                                        }
                                        break label;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    CLog.e(TAG, "uploadDevInfo callback: result is null");
                    repeateUpload();
                }
            }

            @Override
            public void error(Throwable e) {
                // A transport error is handled like a null result and goes through the same
                // bounded retry.
                CLog.e(TAG, "uploadDevInfo callback: " + e.getMessage());
                repeateUpload();
            }
        });
    }

    private void repeateUpload() { // 上传失败尝试三次，间隔3s
        // Trace: the first failure sees 1 and queues 259 with the count at 2. The second sees 2
        // and queues with the count at 3. The third sees 3 and only resets, so three attempts run
        // in all.
        if (repeateCount <= 2) {
            repeateCount++;
            mHandler.sendEmptyMessageDelayed(259, 3000);
        } else {
            repeateCount = 1;
        }
    }

    private void repeateGetBaseUrl() {
        // Trace from 0: ten not-ready attempts raise the count to 10, each queuing message 260 in
        // 2 s. The eleventh sees 10, resets it and stops, so only another startUploadAllAppId
        // begins a new round.
        if (repeateGetBaseUrlCount < GET_BASEURL_COUNT_LIMIT) {
            repeateGetBaseUrlCount++;
            mHandler.sendEmptyMessageDelayed(260, 2000);
        } else {
            repeateGetBaseUrlCount = 0;
        }
    }
}

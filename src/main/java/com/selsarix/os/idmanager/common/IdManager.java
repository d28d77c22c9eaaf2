/*
 * Decides at startup whether this process should run a UDID check, and stores what the check
 * returns. init returns early on devices that support OneId, on non-CCOS systems, and after
 * registering receivers when a service tag property already exists. Otherwise it starts a first
 * check when no udid is stored, or an update check when a udid exists without a tag. A system
 * property serves as a lock across apps, holding the uptime when a check began; the listener
 * clears it on success or failure, and a lock older than five minutes is taken over. On success
 * the returned ids go into system properties and a success broadcast is sent, which the upload
 * receiver registered here listens for.
 */
package com.selsarix.os.idmanager.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selsarix.os.idmanager.client.utils.VersionUtil;
import com.selsarix.os.idmanager.compatibe.OutputIdReceiver;
import com.selsarix.os.idmanager.compatibe.UploadIdReceiver;
import com.selsarix.os.idmanager.service.IdApplication;
import com.selsarix.os.idmanager.service.data.UdidInfo;
import com.selsarix.os.idmanager.service.http.HostRemoteImpl;
import com.selsarix.os.idmanager.service.utils.CLog;

import veldatia.sal.SAL;
import veldatia.sal.platform.ISystemInfo;

public class IdManager {
    private static String TAG = "IdManager";
    /**
     * Set by init; static so other code can read the result.
     */
    public static boolean isSupportedOneId = false;
    private UploadIdReceiver mUploadIdReceiver;
    private OutputIdReceiver mOutputIdReceiver;
    /**
     * 300000 ms, compared against the uptime elapsed since the lock was taken.
     */
    private static long INTERVAL_TIME = 5 * 60 * 1000;

    private static volatile IdManager manager;

    public static IdManager getInstance() {
        if (manager == null) {
            synchronized (IdManager.class) {
                if (manager == null) {
                    manager = new IdManager();
                }
            }
        }
        return manager;
    }

    public void init(Context context) {
        isSupportedOneId = VersionUtil.isSupportedOneId(context);
        CLog.d(TAG, "init, isHighSelsarixVersion: " + isSupportedOneId);
        if (isSupportedOneId) {
            return;
        }

        ISystemInfo systemInfo = SAL.getModule(IdApplication.context, SAL.SYSTEM_INFO);
        // Defaults to true, so a failing isCCOS call lets init continue.
        boolean isCCOS = true;
        try {
            isCCOS = systemInfo.isCCOS();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isCCOS) {
            CLog.d(TAG, "init, not CCOS, return.");
            return;
        }

        // Runs before any check, since checkUdid keeps polling isReady on this same host instance.
        HostRemoteImpl.getInstance().init(IdApplication.context);

        // Registered before the tag test and before a check starts, so the success broadcast has a
        // receiver.
        initReceiver(context);

        String serviceTag = SystemProperties.get(IdConstants.PROP_SERVICE_TAG);
        if (!TextUtils.isEmpty(serviceTag)) {
            CLog.d(TAG, "init: service tag exist.return.");
            return;
        }

        String udid = SystemProperties.get(IdConstants.PROP_UDID);

        if (TextUtils.isEmpty(udid)) {
            // the check flag holds the start time of a check already running in another app
            String checkFlag = SystemProperties.get(IdConstants.PROP_TEMP_CHECK_FLAG);
            // Trace: flag 100000, now 450000 gives 350000 > 300000, so the lock is taken over; at
            // 350000 now the gap is 250000 and nothing happens.
            Long currentTime = SystemClock.uptimeMillis();
            if (TextUtils.isEmpty(checkFlag)) {
                // The lock is written before the check starts, so another app calling init
                // meanwhile sees it and waits.
                SystemProperties.set(IdConstants.PROP_TEMP_CHECK_FLAG, Long.toString(currentTime));
                CLog.d(TAG, "init: start check udid");
                String cudid = SystemProperties.get(IdConstants.PROP_CUDID);
                String sid = SystemProperties.get(IdConstants.PROP_SID);
                IdCheckManager.getInstance().checkUdid(mOnCheckFinishLis, cudid, sid, true);
            } else {
                CLog.d(TAG, "init: by other app check udid");
                try {
                    Long lastCheckTime = Long.parseLong(checkFlag);
                    Long intervalTime = Long.valueOf(currentTime - lastCheckTime);
                    if (intervalTime > INTERVAL_TIME) {
                        CLog.d(TAG, "init: timeout, start check udid");
                        SystemProperties.set(IdConstants.PROP_TEMP_CHECK_FLAG, Long.toString(currentTime));
                        String cudid = SystemProperties.get(IdConstants.PROP_CUDID);
                        String sid = SystemProperties.get(IdConstants.PROP_SID);
                        IdCheckManager.getInstance().checkUdid(mOnCheckFinishLis, cudid, sid, true);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else {
            CLog.d(TAG, "init: udid exist. but servcie tag not exist, recheck!");
            String cudid = SystemProperties.get(IdConstants.PROP_CUDID);
            String sid = SystemProperties.get(IdConstants.PROP_SID);
            // false makes the request an update that carries the stored cudid and sid.
            IdCheckManager.getInstance().checkUdid(mOnCheckFinishLis, cudid, sid, false);
        }
    }

    IdCheckManager.OnCheckFinishLis mOnCheckFinishLis = new IdCheckManager.OnCheckFinishLis() {
        @Override
        public void onCheckSuccess(UdidInfo udidInfo) {
            saveData(udidInfo);
            // Clearing the lock lets the next init in any app start a check at once.
            SystemProperties.set(IdConstants.PROP_TEMP_CHECK_FLAG, "");
            Intent intent = new Intent(IdConstants.BCT_UDID_CHECK_SUCCESS);
            IdApplication.context.sendBroadcast(intent);
        }

        @Override
        public void onCheckFailed(String errMsg) {
            // Failure only releases the lock; no new check is started here.
            SystemProperties.set(IdConstants.PROP_TEMP_CHECK_FLAG, "");
        }
    };

    private void initReceiver(Context context) {
        mUploadIdReceiver = new UploadIdReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(IdConstants.BCT_UDID_CHECK_SUCCESS);
        context.registerReceiver(mUploadIdReceiver, filter);

        mOutputIdReceiver = new OutputIdReceiver();
        IntentFilter outputFilter = new IntentFilter();

        outputFilter.addAction(IdConstants.BCT_OUTPUT_ONE_ID);
        context.registerReceiver(mOutputIdReceiver, outputFilter);
    }

    /**
     * Null info writes nothing; otherwise all four properties are overwritten together.
     */
    private void saveData(UdidInfo udidInfo) {
        if (udidInfo != null) {
            SystemProperties.set(IdConstants.PROP_UDID, udidInfo.udid);
            SystemProperties.set(IdConstants.PROP_CUDID, udidInfo.cudid);
            SystemProperties.set(IdConstants.PROP_SID, udidInfo.sid);
            SystemProperties.set(IdConstants.PROP_SERVICE_TAG, udidInfo.serviceTag);

            CLog.d(TAG, "saveData: " + JSON.toJSONString(udidInfo));
        }
    }
}

/*
 * Decides whether a wake-up model update is available and feeds the result into the update proxy.
 * isSupportCheck requires Ourex to report the supported OTA state and the 12-hour request throttle
 * to allow it; checkVersion then sends the current wake-up version to the server. A response is
 * converted to SkyUpdateCommonInfo, compared with the version Ourex reports, and routed through
 * SkyUpdateUtil, while failures become proxy error codes. isRunningCheck is set when a request
 * starts and cleared on every callback path.
 */
package com.obbetia.angel.voice.update.wakeup;

import android.util.Log;

import androidx.annotation.NonNull;

import com.obbetia.ai.ourex.Ourex;
import com.obbetia.angel.voice.update.common.bean.SkyUpdateCommonInfo;
import com.obbetia.angel.voice.update.common.proxy.IUpdateChecker;
import com.obbetia.angel.voice.update.common.proxy.IUpdateProxy;
import com.obbetia.angel.voice.update.common.util.SkyUpdateUtil;
import com.obbetia.angel.voice.update.wakeup.request.WakeUpUpdateRequest;
import com.obbetia.angel.voice.update.wakeup.request.WakeUpUpdateResp;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.response.VoiceCodeRequestCallback;

// 唤醒更新检查
class WakeUpUpdateChecker implements IUpdateChecker {

    private static final String TAG = "WakeUpUpdateChecker";

    private static final int WAKE_UP_NOT_SUPPORT = -1;
    // 唤醒引擎关闭
    private static final int WAKE_UP_DISABLED = -2;

    private static final int WAKE_UP_SUPPORT = 1;

    @NonNull
    private final Ourex ourex;
    /**
     * Set in checkVersion and cleared in whichever callback ends the request.
     */
    private boolean isRunningCheck = false;

    WakeUpUpdateChecker(@NonNull Ourex ourex) {
        this.ourex = ourex;
    }

    /**
     * 检查条件
     * 唤醒支持检查更新 {@link #getWakeUpOtaState()}
     * 未在请求时间间隔内 {@link WakeUpRequestStrategy#isRequestWakeUpdate()}
     */
    @Override
    public boolean isSupportCheck() {
        int wakeUpOtaState = getWakeUpOtaState();
        boolean isWakeUpSupportUpdate = wakeUpOtaState == WAKE_UP_SUPPORT;
        // Short-circuit: the throttle is only consulted, and logged, when Ourex reports the
        // supported state.
        boolean isSupportCheck = isWakeUpSupportUpdate && WakeUpRequestStrategy.isRequestWakeUpdate();
        Log.d(TAG, "isSupportCheck = " + isSupportCheck
                + " ,isWakeUpSupportUpdate = " + isWakeUpSupportUpdate
                + " ,wakeUpOtaState = " + wakeUpOtaState);
        return isSupportCheck;
    }

    @Override
    public boolean isRunningCheck() {
        return isRunningCheck;
    }

    /**
     * 发送检查请求
     */
    @Override
    public void checkVersion(@NonNull IUpdateProxy updateProxy) {
        isRunningCheck = true;
        int curWakeUpVersion = getWakeUpVersion();
        WakeUpUpdateRequest.requestUpdateInfo(curWakeUpVersion, new VoiceCodeRequestCallback<WakeUpUpdateResp>() {
            @Override
            public void onSuccess(@NonNull WakeUpUpdateResp wakeUpUpdateResp) {
                WakeUpUpdateChecker.this.onCheckSuccess(wakeUpUpdateResp, updateProxy);
                completeWakeUpRequest();
            }

            @Override
            public void onFailed(@NonNull String message) {
                WakeUpUpdateChecker.this.onCheckError(message, updateProxy);
                completeWakeUpRequest();
            }

            @Override
            public void requestNoLatestData() {
                // This path clears the flag itself because it goes through neither onCheckSuccess
                // nor onCheckError; noNewVersion then reports code 2004 with a null message.
                isRunningCheck = false;
                Log.d(TAG, "requestNoLatestData: ");
                noNewVersion(updateProxy, null);
                completeWakeUpRequest();
            }

            /**
             * 记录请求完成间隔 重置。
             * onSuccess
             * onFailed
             * requestNoLatestData
             */
            private void completeWakeUpRequest() {
                WakeUpRequestStrategy.completeWakeUpRequest();
            }
        });
    }

    @NonNull
    private SkyUpdateCommonInfo convertToSkyUpdateCommonInfo(@NonNull WakeUpUpdateResp wakeUpUpdateResp) throws NumberFormatException {
        SkyUpdateCommonInfo skyUpdateCommonInfo = new SkyUpdateCommonInfo();
        skyUpdateCommonInfo.setFileMd5(wakeUpUpdateResp.getApkMd5());
        skyUpdateCommonInfo.setFileUrl(wakeUpUpdateResp.getApkUrl());
        skyUpdateCommonInfo.setVersionName(wakeUpUpdateResp.getAppVersionName());
        // Integer.parseInt throws NumberFormatException for a null or non-numeric version such as
        // "12a", which onCheckSuccess catches. No cache directory is set here.
        skyUpdateCommonInfo.setVersionCode(Integer.parseInt(wakeUpUpdateResp.getLastAppVersion()));
        return skyUpdateCommonInfo;
    }

    private void onCheckSuccess(WakeUpUpdateResp wakeUpUpdateResp, IUpdateProxy updateProxy) {
        SkyUpdateCommonInfo skyUpdateCommonInfo;
        try {
            Log.d(TAG, "onCheckSuccess: wakeUpUpdateResp = " + GsonUtil.getGson().toJson(wakeUpUpdateResp));
            skyUpdateCommonInfo = convertToSkyUpdateCommonInfo(wakeUpUpdateResp);
        } catch (NumberFormatException e) {
            String msg = "onCheckSuccess convertToSkyUpdateCommonInfo exception = " + e.getMessage();
            onCheckError(msg, updateProxy);
            return;
        }
        isRunningCheck = false;
        processCheckResult(skyUpdateCommonInfo, updateProxy);
    }

    private void onCheckError(String message, IUpdateProxy updateProxy) {
        isRunningCheck = false;
        // This exact message text is mapped to code 2005 without a detail message; any other text
        // is reported as 2000 with the message.
        if ("onSuccess body data is empty".equals(message)) {
            updateProxy.onUpdateError(2005);
        } else {
            updateProxy.onUpdateError(2000, message);
        }
    }


    private void processCheckResult(@NonNull SkyUpdateCommonInfo skyUpdateCommonInfo, @NonNull IUpdateProxy updateProxy) {
        // The version code is read from the unrefreshed info while hasUpdate is written to the
        // refreshed one, so whatever refreshSkyUpdateInfo returns is what the proxy receives.
        SkyUpdateCommonInfo refreshedInfo = updateProxy.refreshSkyUpdateInfo(skyUpdateCommonInfo);
        int requestVersionCode = skyUpdateCommonInfo.getVersionCode();
        int curWakeUpVersion = getWakeUpVersion();
        // Strictly newer only: with current version 3, a server version of 5 gives true and a
        // server version of 3 gives false, which leads to noNewVersion(null) via
        // processSkyAppUpdateInfo.
        boolean hasUpdate = curWakeUpVersion < requestVersionCode;
        Log.d(TAG, "processCheckResult: hasUpdate = " + hasUpdate
                + " ,serverVersionCode = " + requestVersionCode
                + " ,curWakeUpVersion = " + curWakeUpVersion);

        refreshedInfo.setHasUpdate(hasUpdate);
        SkyUpdateUtil.processSkyAppUpdateInfo(refreshedInfo, updateProxy);
    }


    @Override
    public void noNewVersion(@NonNull IUpdateProxy updateProxy, Throwable skyAppUpdateInfo) {
        updateProxy.onUpdateError(2004, skyAppUpdateInfo != null ? skyAppUpdateInfo.getMessage() : null);
    }

    /**
     * 获取唤醒的ota状态
     *
     * @return 未接入唤醒 ， 唤醒引擎关闭，支持唤醒更新
     *         {@link #WAKE_UP_NOT_SUPPORT}-1
     *         {@link #WAKE_UP_DISABLED}-2
     *         {@link #WAKE_UP_SUPPORT} 1
     */
    private int getWakeUpOtaState() {
        String command = "getWakeUpOTAState";
        Object ret = ourex.handSettingsChanged(command, null);
        // The Object from Ourex is cast and unboxed to int, so this requires a non-null Integer;
        // only WAKE_UP_SUPPORT passes isSupportCheck.
        return (int) ret;
    }

    private int getWakeUpVersion() {
        String command = "getWakeUpCode";
        // Read again on each call, so processCheckResult compares against the version at response
        // time, not the one sent in the request.
        return (int) ourex.handSettingsChanged(command, null);
    }
}

/*
 * Routes string-keyed settings requests from the generic ISettings interface to the TenOS engine.
 * handSettingsChanged switches on the key and casts the untyped params to the type that key
 * expects. It then either returns a value or breaks out and returns null. Many setters update both
 * the live engine (TenController, FollowupManager or CustomModel) and the state kept in TenUtils,
 * so the running engine and later getter results agree. State getters share an integer scheme: 1
 * enabled, 0 disabled, and negative codes when the device cannot support or change the feature.
 */
package com.obbetia.ai.ourex.solution.tenos;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.ai.ourex.MicOtaProgressListener;
import com.obbetia.ai.ourex.common.utils.SystemProperties;
import com.obbetia.ai.ourex.common.utils.SystemServiceManager;
import com.obbetia.ai.ourex.common.utils.Util;
import com.obbetia.ai.ourex.settings.ISettings;
import com.obbetia.ai.ourex.solution.tenos.api.SDKBuilder;
import com.obbetia.ai.ourex.solution.tenos.huwen.CustomModel;
import com.obbetia.ai.ourex.solution.tenos.huwen.WakeupModelOTA;
import com.obbetia.ai.ourex.solution.tenos.mic.MicControllerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Built by SolutionProvider with the same TenController that the triggers and recognizer use, so
 * changes made here reach the running engine.
 */
public class Settings implements ISettings {
    public static final String TAG = "Settings";
    private Context context;
    private TenController tenController;


    public Settings(Context context, TenController tenController) {
        this.context = context;
        this.tenController = tenController;
    }

    @Override
    public Object handSettingsChanged(String key, Object params) {
        // Each case casts params directly, so callers must pass the boxed type the key expects:
        // Boolean, String, Integer, a HashMap or an IUpdateCallback. Setter cases break and return
        // null, and an unknown key also returns null.
        switch (key) {
            case "setWakeupModeEnable":
                setWakeupModeEnable((Boolean) params);
                break;
            case "getWakeupModeEnable":
                return isWakeupModeEnabled();
            case "setLoginId":
                setLoginId((String) params);
                break;
            case "micOTA":
                return micOTA(params);
            case "getMicIds":
                return getMicIds();
            case "getMicVersionById":
                return getMicVersion((Integer) params);
            case "setSelsarixXiaoweiId":
                return setSelsarixXiaoweiId((String) params);
            case "getHotWordsState":
                return getHotWordsState();
            case "setHotWordsEnable":
                setHotWordsEnable((Boolean) params);
                break;
            case "getVoicePrintState":
                return getVoicePrintState();
            case "setVoicePrintEnable":
                TenUtils.setVoiceprintClassifyEnable((Boolean) params);
                break;
            case "getTtsSpeaker":
                return getTtsSpeaker();
            case "setTtsSpeaker":
                setTtsSpeaker((String) params);
                break;
            case "setRegionId":
                setRegionId((String) params);
                break;
            case "getRegionId":
                return getRegionId();
            case "getHotWordsVersionCode":
                return TenUtils.getHotWordsVersionCode();
            case "getMIRState":
                // Three-way state: -1 when MIR is unsupported, otherwise 1 or 0 from the stored
                // flag that setMIREnable writes; for example, a supported but disabled device
                // gives 0.
                return !TenUtils.isSupportMIR() ? -1 : (TenUtils.getMIREnable() ? 1 : 0);
            case "setMIREnable":
                setMIREnable((Boolean) params);
                break;
            case "setSendWakeupRate":
                setSendWakeupRate((Integer) params);
                break;
            case "getSendWakeupRate":
                return TenUtils.getSendWakeupRate();
            case "setWakeupUploadEnable":
                // The primitive cast unboxes params, so a null value throws here rather than
                // counting as false; the same holds for the casts in the two custom-word cases
                // below.
                boolean enable = (boolean) params;
                TenUtils.setWakeupUploadToTencentEnable(enable);
                TenUtils.setNeedWakeupUploadToTencent(context, enable);
                break;
            case "getWakeupUploadEnable":
                return TenUtils.getWakeupUploadToTencentEnable();
            case "getWakeUpCode":
                return getWakeUpCode();
            case "getWakeUpOTAState":
                return WakeupModelOTA.getWakeupOTAState();
            case "wakeUpOTA":
                WakeupModelOTA.oTA((String) params);
                break;
            case "setHttpDnsEnable":
                setHttpDnsEnable((Boolean) params);
                break;
            case "getHttpDnsEnable":
                return TenUtils.getHttpDnsEnable();
            case "getALGSDKVersion":
                return TenUtils.getMicSDKVersionName();
            case "getALGSDKSimpleVersion":
                return TenUtils.getMicSDKVersionSimpleName();
            case "getFullDuplexState":
                // Checks run in priority order, and this one uses the app context from
                // SystemServiceManager rather than the field. It returns -2 when wakeup mode
                // cannot be changed and -1 when full duplex is unsupported. Otherwise it returns 1
                // or 0 from FollowupManager, so a device that cannot change wakeup mode reports -2
                // even if it supports full duplex.
                if (!TenUtils.isWakeupModeSettable(SystemServiceManager.getAppContext()))
                    return -2;
                if (!FollowupManager.isSupportFullDuplex())
                    return -1;
                return isFullDuplex() ? 1 : 0;
            case "setFullDuplexEnable":
                setFullDuplex((Boolean) params);
                break;
            case "isFollowupListening":
                return FollowupManager.getInstance().isFollowupListening();
            case "setLocalVADEnable":
                TenUtils.setLocalVADEnable((Boolean) params);
                break;
            case "getCustomWordSupport":
                return CustomModel.getCustomWordSupport();
            case "getDefaultWordEnable":
                return CustomModel.getDefaultWakeupWordEnable();
            case "setDefaultWordEnable":
                boolean isDefaultMixed = (boolean) params;
                CustomModel.setDefaultWakeupWordEnable(tenController.getSdkBuilder().getContext(), isDefaultMixed);
                break;
            case "getCustomWordEnable":
                return CustomModel.getCustomWakeupWordEnable();
            case "setCustomWordEnable":
                boolean isCustomEnable = (boolean) params;
                CustomModel.setCustomWakeupWordEnable(tenController.getSdkBuilder().getContext(), isCustomEnable);
                break;
            case "getAllWakeupWords":
                return tenController.getSdkBuilder().getAllWakeupWords();
            case "getDefaultWakeupWords":
                return tenController.getSdkBuilder().getDefaultWakeupWord();
            case "getCustomWakeupWords":
                return tenController.getSdkBuilder().getCustomWakeUpWords();
            case "setCustomWakeupWords":
                // The callback carries the new words and also receives the outcome, so this case
                // returns null and the result is reported only through the callback.
                CustomModel.IUpdateCallback iUpdateCallback = (CustomModel.IUpdateCallback) params;
                updateWakeupWords(tenController.getSdkBuilder(), iUpdateCallback);
                break;
        }
        return null;
    }

    private boolean isFullDuplex() {
        return FollowupManager.getInstance().isFullDuplexEnable();
    }

    private void setFullDuplex(boolean enable) {
        FollowupManager.getInstance().setFullDuplexEnable(enable);
    }

    /**
     * 获取唤醒集+热词版本号
     */
    private int getWakeUpCode() {
        // Sums the wakeup-model and hot-word model codes into one number; for example, codes 3 and
        // 2 give 5, so raising either code raises the combined value.
        return TenUtils.getWakeupModelCode() + TenUtils.getHotWordModelCode();
    }

    private void setHttpDnsEnable(boolean enable) {
        TenUtils.setHttpDnsEnable(enable);
    }

    private void setSendWakeupRate(int rate) {
        TenUtils.setSendWakeupRate(rate);
        // Runs after the new rate is stored, so the wakeup save setting is re-derived with that
        // rate already in place.
        TenUtils.changeWakeupSaveEnable(context);
    }

    private void setMIREnable(boolean enable) {
        // Updates the controller and then the stored flag, so the running engine matches what
        // getMIRState later reads from TenUtils.
        tenController.setMIREnabled(enable);
        TenUtils.setMIREnable(enable);
    }

    private void setTtsSpeaker(String name) {
        // set speaker
        tenController.setTtsSpeaker(name);
        TenUtils.setTtsSpeaker(name);
    }

    private void setRegionId(String regionId) {
        tenController.setRegionId(regionId);
        TenUtils.setRegionId(regionId);
    }

    private String getRegionId() {
        return TenUtils.getRegionId();
    }

    private String getTtsSpeaker() {
        return TenUtils.getTtsSpeaker();
    }

    /**
     * 获取声纹状态
     *
     * @return 0 停用，1 启用，-1 不支持
     */
    private int getVoicePrintState() {
        // Support comes from the system property persist.sys.vp_classify_support, which defaults
        // to false. State 1 needs both the voiceprint flag and the classify flag, so if either is
        // off the result is 0.
        if (!SystemProperties.getBoolean("persist.sys.vp_classify_support", false)) {
            return -1;
        }
        return (TenUtils.getVoicePrintEnable() && TenUtils.getVoiceprintClassifyEnable()) ? 1 : 0;
    }

    /**
     * 获取热词状态
     *
     * @return 0 停用，1 启用，-1 不支持, -2 不支持
     */
    private int getHotWordsState() {

        // The two unsupported codes are distinct and checked in order: -2 when huwen wakeup is
        // unsupported, then -1 when the hot-words property is false. A device lacking both
        // therefore reports -2.
        if (!TenUtils.isSupportHuwenWakeup(context)) {
            return -2;
        }

        if (!SystemProperties.getBoolean("persist.sys.hot_words_support", false)) {
            return -1;
        }

        return TenUtils.getHotWordsEnable() ? 1 : 0;
    }


    private void setHotWordsEnable(boolean enable) {
        TenUtils.setHotWordsEnable(enable);
        tenController.setHotWordsEnable(enable);
    }

    /**
     * 用coocaa小微ID初始化Vera SDK，ID为空时返回false
     */
    private boolean setSelsarixXiaoweiId(String id) {
        // TextUtils.isEmpty catches both null and "". When the controller is null, a non-empty ID
        // still returns true without initializing anything.
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        if (tenController != null) {
            tenController.initVeraSdk(id);
        }
        return true;
    }

    /**
     * 获取远场模块id列表
     *
     * @return IDs
     */
    private List<Integer> getMicIds() {
        return Util.getCurrMicrophoneList(context);
    }

    private Object getMicVersion(int id) {
        // Looks up the USB mic controller for this ID in MicControllerManager and returns its
        // version object unchanged.
        return MicControllerManager.getInstance().getIUsbMicController(id).getVersion();
    }

    /**
     * Result codes are 1 when updateVersion succeeds and -2 when it reports failure. The code is
     * -1 when params is not a HashMap or its path is null or empty. The map holds the mic ID under
     * "id" and the firmware path under "path".
     */
    private int micOTA(Object params) {
        if (params instanceof HashMap) {
            HashMap map = (HashMap) params;
            int micId = (int) map.get("id");
            String path = (String) map.get("path");
            if (!TextUtils.isEmpty(path)) {
                MicOtaProgressListener micOtaProgressListener = null;
                // The progress listener is optional; without the key, null is passed to
                // updateVersion.
                if (map.containsKey("MicOtaProgressListener"))
                    micOtaProgressListener = (MicOtaProgressListener) map.get("MicOtaProgressListener");
                return MicControllerManager.getInstance().getIUsbMicController(micId)
                        .updateVersion(path, micOtaProgressListener) ? 1 : -2;
            }
            return -1;
        }

        return -1;
    }

    private void setLoginId(String id) {
        tenController.setLoginId(id);
    }

    private void setWakeupModeEnable(boolean enable) {
        TenUtils.setWakeupEnable(enable);
        tenController.setWakeupModeEnable(enable);
    }

    private int isWakeupModeEnabled() {

        // Returns -2 when wakeup mode cannot be changed on this device; otherwise 1 or 0 from
        // Util.isWakeupModeEnabled.
        if (!TenUtils.isWakeupModeSettable(context))
            return -2;

        return (Util.isWakeupModeEnabled() ? 1 : 0);
    }

    /**
     * 更新自定义唤醒词，唤醒词为空时回调失败
     */
    private void updateWakeupWords(SDKBuilder sdkBuilder, CustomModel.IUpdateCallback iUpdateCallback) {
        // A null callback is only logged, because there is no channel left to report the failure.
        if (iUpdateCallback == null) {
            Log.d(TAG, "customModel.IUpdateCallback empty");
            return;
        }
        ArrayList<String> targetArray = iUpdateCallback.getWakeupWords();
        // A null or empty word list fails at once with code "-6" and "param error" before any OTA
        // update starts.
        if (targetArray == null || targetArray.size() <= 0) {
            iUpdateCallback.onCustomWakeupFail("-6", "param error");
            Log.d(TAG, "because you set custom wakeup words empty, so close the function");
            return;
        }
        // The update receives the controller's current SDKBuilder together with the context and
        // the callback.
        CustomModel.otaUpdate(context, tenController.getSdkBuilder(), iUpdateCallback);
    }
}

/*
 * Keeps process-wide follow-up state in a lazily created singleton. The singleton holds whether
 * follow-up listening is active, a counter of valid follow-up rounds and the latest full-duplex
 * info string. A static full-duplex switch sits beside it and is backed by shared preferences. The
 * switch is loaded only when getInstance first creates the instance; setFullDuplexEnable updates
 * both memory and storage.
 */
package com.obbetia.ai.ourex.solution.tenos;

import android.text.TextUtils;

import com.obbetia.ai.ourex.common.utils.SPUtils;
import com.obbetia.ai.ourex.common.utils.SystemProperties;

public class FollowupManager {
    public static final String KEY_FULL_DUPLEX_ENABLE = "full_duplex_enable";
    public static final int MAX_VALID_TIMES = 1;
    public static final String KEY_FULL_DUPLEX_INFO = "fullDuplexInfo";
    private static boolean fullDuplexEnable;
    private static FollowupManager followupManager;
    private boolean isFollowupListening;
    private volatile int validTimes;
    private volatile String fullDuplexInfo;
    private FollowupManager() {
    }

    public static FollowupManager getInstance() {
        if (followupManager == null) {
            followupManager = new FollowupManager();
            // The device capability check is passed only as the default for the stored preference.
            fullDuplexEnable = (boolean) SPUtils.get(KEY_FULL_DUPLEX_ENABLE, isSupportFullDuplex());
        }
        return followupManager;
    }

    public static boolean isSupportFullDuplex() {
        // Checks run in order and the first match returns true: algorithm priority 3, then the
        // vendor device model, then the upper-cased platform property.
        if (TenUtils.getALGPriority() == 3) {
            return true;
        }
        String deviceModel = SystemProperties.get("ro.product.vendor.device");
        if ("rtk2885n".equals(deviceModel)) {
            return true;
        }
        String platform = SystemProperties.get("ro.build.skymid","");
        // A missing or empty platform property means no full-duplex support.
        if (TextUtils.isEmpty(platform)) {
            return false;
        }
        platform = platform.toUpperCase();
        // Example: "hi3811x" is upper-cased to "HI3811X", starts with HI and contains 811, so
        // isHisi811 returns true.
        return "MT9638".equals(platform) || platform.contains("MST") || isHisi811(platform);
    }

    private static boolean isHisi811(String platform) {
        return platform.startsWith("HI") && (platform.contains("811") || platform.contains("810"));
    }

    /**
     * Only isFollowupListening is guarded by this instance's lock; the counter and info fields
     * rely on volatile instead.
     */
    public synchronized void setFollowupListening(boolean followupListening) {
        isFollowupListening = followupListening;
    }

    public synchronized boolean isFollowupListening() {
        return isFollowupListening;
    }

    public boolean isFullDuplexEnable() {
        return fullDuplexEnable;
    }

    public void setFullDuplexEnable(boolean enable) {
        fullDuplexEnable = enable;
        SPUtils.put(KEY_FULL_DUPLEX_ENABLE, enable);
    }

    public int getValidTimes() {
        return validTimes;
    }

    public boolean isDropFollowup() {
        // With MAX_VALID_TIMES at 1, follow-up is dropped once validTimes reaches 2, that is after
        // two amplifyValidTimes calls since the last reset.
        return validTimes > MAX_VALID_TIMES;
    }

    public void amplifyValidTimes() {
        validTimes++;
    }

    public void resetValidTimes() {
        validTimes = 0;
    }

    public String getFullDuplexInfo() {
        return fullDuplexInfo;
    }

    public void setFullDuplexInfo(String fullDuplexInfo) {
        this.fullDuplexInfo = fullDuplexInfo;
    }
}

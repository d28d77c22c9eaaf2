/*
 * Implements IMicController with the speech and wakeup hooks returning false and doing nothing,
 * while version reads and update requests go to the MicALGHelper singleton obtained with the
 * application context.
 */
package com.obbetia.ai.ourex.solution.tenos.mic;

import com.obbetia.ai.ourex.MicOtaProgressListener;
import com.obbetia.ai.ourex.common.utils.SystemServiceManager;

import java.util.HashMap;

public class HuwenMicController implements IMicController {

    @Override
    public boolean handleWakeupModeEnable(boolean enable) {
        return false;//do nothing
    }

    @Override
    public boolean handleOnBeginningOfSpeech() {
        return false;//do nothing
    }

    @Override
    public boolean handleOnEndOfSpeech() {
        return false;//do nothing
    }

    @Override
    public boolean handleOther(String key, Object value) {
        return false;//do nothing
    }

    /**
     * Narrows the interface's Object return type to HashMap, which Java allows as a covariant
     * override.
     */
    @Override
    public HashMap<String, Object> getVersion() {
        return MicALGHelper.getInstance(SystemServiceManager.getAppContext()).getDspVersion();
    }

    @Override
    public boolean updateVersion(String filePath, MicOtaProgressListener listener) {
        // The file path and progress listener are passed through unchanged, and the helper's
        // boolean result is returned as is.
        return MicALGHelper.getInstance(SystemServiceManager.getAppContext()).oTA(filePath, listener);
    }
}

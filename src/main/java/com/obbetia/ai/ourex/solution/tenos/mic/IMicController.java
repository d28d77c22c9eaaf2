/*
 * Microphone controller contract: speech and wakeup hooks that return a boolean, plus version
 * reading and update from a file path.
 */
package com.obbetia.ai.ourex.solution.tenos.mic;

import com.obbetia.ai.ourex.MicOtaProgressListener;

public interface IMicController {

    boolean handleWakeupModeEnable(boolean enable);

    boolean handleOnBeginningOfSpeech();

    boolean handleOnEndOfSpeech();

    boolean handleOther(String key, Object value);

    Object getVersion();

    boolean updateVersion(String filePath, MicOtaProgressListener listener);
}

/*
 * Hands out a new AudioSource on each generate call, built from Util.getWakeupSource for the
 * application context, with false as its second argument.
 */
package com.obbetia.ai.ourex.solution.tenos;

import com.obbetia.ai.ourex.common.audio.AudioSource;
import com.obbetia.ai.ourex.common.audio.IAudioSource;
import com.obbetia.ai.ourex.common.audio.IAudioSourceGenerator;
import com.obbetia.ai.ourex.common.utils.SystemServiceManager;
import com.obbetia.ai.ourex.common.utils.Util;

public class VoiceInputGenerator implements IAudioSourceGenerator {
    @Override
    public IAudioSource generate() {
        return new AudioSource(Util.getWakeupSource(SystemServiceManager.getAppContext()), false);
    }
}

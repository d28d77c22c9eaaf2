package com.obbetia.ai.ourex.common.audio;

/**
 * Lets callers create sources without tying to one concrete class.
 */
public interface IAudioSourceGenerator {
    /**
     * Generates new AudioSource
     *
     * @return newly generated AudioSource reference
     */
    public IAudioSource generate();
}

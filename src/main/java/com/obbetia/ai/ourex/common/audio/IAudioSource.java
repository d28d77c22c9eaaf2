/*
 * Contract for audio sources that a sink focuses. configure sets the format, the state getters
 * mirror AudioRecord constants, read fills a caller's buffer, and the focus methods move the
 * source between sinks.
 */
package com.obbetia.ai.ourex.common.audio;

import androidx.annotation.NonNull;

/**
 * Common interface for the various types of audio sources.
 */
public interface IAudioSource {

    boolean configure(int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes);

    int getState();

    int getRecordingState();

    int getSampleRate();

    int getChannelConfig();

    int getAudioFormat();

    int getBufferSize();

    void read(@NonNull byte[] buffer, int offsetInBytes,int sizeInBytes);

    void shouldReleaseFocus(IAudioSink nextSink);

    boolean onFocused(IAudioSink nextSink);

    boolean isFocused();

    boolean canGainFocus();

    boolean isLTS();

    void release();
}

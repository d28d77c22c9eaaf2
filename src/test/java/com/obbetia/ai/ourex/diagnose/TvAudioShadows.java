package com.obbetia.ai.ourex.diagnose;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

/**
 * The TV's audio framework as the microphone check meets it: the array's vendor capture source
 * (1111) is a valid AudioRecord source, and AudioManager.setParameters takes a single "key=value"
 * (Robolectric wants every pair closed by ';').
 */
public final class TvAudioShadows {
    static final int VENDOR_SOURCE = 1111;

    @Implements(AudioManager.class)
    public static class LenientParameters extends ShadowAudioManager {
        @Implementation
        @Override
        protected void setParameters(String keyValuePairs) {
            super.setParameters(keyValuePairs.endsWith(";") ? keyValuePairs : keyValuePairs + ";");
        }
    }

    @Implements(AudioAttributes.Builder.class)
    public static class VendorCapturePreset {
        @RealObject
        private AudioAttributes.Builder builder;

        @Implementation
        protected AudioAttributes.Builder setInternalCapturePreset(int preset) {
            ReflectionHelpers.setField(builder, "mSource", preset);
            return builder;
        }
    }

    @Implements(MediaRecorder.class)
    public static class VendorSources extends ShadowMediaRecorder {
        @Implementation
        protected static int getAudioSourceMax() {
            return VENDOR_SOURCE;
        }
    }
}

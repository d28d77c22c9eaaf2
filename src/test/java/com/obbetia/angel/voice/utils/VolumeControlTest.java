/*
 * Sends speaker directives through VoiceUiDriver and reads the results back from the shadowed
 * AudioManager for the music stream, along with the reply the voice service was asked to speak.
 * Each test builds its own driver.
 */
package com.obbetia.angel.voice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Volume: the speaker directives change the TV's volume and mute, and the reply is spoken. */
@RunWith(RobolectricTestRunner.class)
public class VolumeControlTest {

    @Test
    public void setVolumeSetsTheLevelAndSaysIt() throws Exception {
        VoiceUiDriver driver = new VoiceUiDriver();
        AudioManager audio = (AudioManager) driver.app.getSystemService(Context.AUDIO_SERVICE);
        String tts = driver.dispatch("speaker_controller", "SetVolume", "{\"volumeType\":1,\"volume\":7}");
        assertEquals("已为您将音量设置为7", tts);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void adjustVolumeAddsToTheLevel() throws Exception {
        VoiceUiDriver driver = new VoiceUiDriver();
        AudioManager audio = (AudioManager) driver.app.getSystemService(Context.AUDIO_SERVICE);
        // Starting from 5, an AdjustVolume of 3 is expected to reach 8. The payload's volume is
        // therefore a step added to the current level, not a target level.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        String tts = driver.dispatch("speaker_controller", "AdjustVolume", "{\"volumeType\":1,\"volume\":3}");
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Only checks that some reply was spoken, not its wording.
        assertTrue(tts, tts != null && !tts.isEmpty());
    }

    @Test
    public void setMuteMutesAndUnmutes() throws Exception {
        VoiceUiDriver driver = new VoiceUiDriver();
        AudioManager audio = (AudioManager) driver.app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals("已为您静音", driver.dispatch("speaker_controller", "SetMute", "{\"mute\":true}"));
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        // The same driver handles both directives in turn, so the unmute is checked against the
        // muted state the first directive left.
        assertEquals("已为您取消静音", driver.dispatch("speaker_controller", "SetMute", "{\"mute\":false}"));
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }
}

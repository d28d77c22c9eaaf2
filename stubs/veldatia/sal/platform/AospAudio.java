package veldatia.sal.platform;

import android.content.Context;
import android.media.AudioManager;

import veldatia.sal.audio.IAudio;

/**
 * Stand-in for the SAL library's plain-Android audio module: the TV's volume and mute on
 * AudioManager's music stream.
 */
public class AospAudio implements IAudio {

    private final Context context;

    public AospAudio(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private AudioManager am() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public int getVolume() {
        return am().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void setVolume(int volume) {
        am().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    @Override
    public void mute(Context context) {
        am().adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
    }

    @Override
    public void unMute(Context context) {
        am().adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
    }

    @Override
    public boolean isMute(Context context) {
        return am().isStreamMute(AudioManager.STREAM_MUSIC);
    }
}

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

    /**
     * SalModuleLoader keeps one module per process, so the running application's audio service is
     * asked each time (the context given at creation when there is none).
     */
    private AudioManager am() {
        Context app = context;
        try {
            Object current = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (current instanceof Context) {
                app = (Context) current;
            }
        } catch (Exception e) {
            // no running application: the context given at creation
        }
        return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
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

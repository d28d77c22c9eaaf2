package veldatia.sal.audio;

import android.content.Context;

import veldatia.sal.IModule;

/**
 * Stand-in for the SAL library's audio module: the TV's volume and mute.
 */
public interface IAudio extends IModule {

    int getVolume();

    void setVolume(int volume);

    void mute(Context context);

    void unMute(Context context);

    boolean isMute(Context context);
}

/*
 * Methods a player calls to report total time, position, info, errors and completion.
 */
package com.obbetia.srtnj.voice.myplayer;

import android.media.MediaPlayer;

public interface SkyPlayerCallback {
    void onPlayerPrepared(int totaltime);
    void onPlayingPosition(int posititon);
    void onInfo(MediaPlayer mp, int what, int extra);
    void onPlayerError(int errorcode);
    void onPlayerCompletion();
}

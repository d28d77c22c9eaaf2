// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLOnBufferingUpdateListener (no registry serves the player).
package com.pili.pldroid.player;

/** Hears of how much of the media is buffered, in percent. */
public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}

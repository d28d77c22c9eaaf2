// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLOnVideoSizeChangedListener (no registry serves the player).
package com.pili.pldroid.player;

/** Hears of the video's size. */
public interface PLOnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}

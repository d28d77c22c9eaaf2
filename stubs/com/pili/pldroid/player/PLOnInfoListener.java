// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLOnInfoListener (no registry serves the player).
package com.pili.pldroid.player;

/** Hears of an info event of the player. */
public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}

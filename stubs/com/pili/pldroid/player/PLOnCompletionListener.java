// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLOnCompletionListener (no registry serves the player).
package com.pili.pldroid.player;

/** Hears of the end of the media. */
public interface PLOnCompletionListener {
    void onCompletion();
}

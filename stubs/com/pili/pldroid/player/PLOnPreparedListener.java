// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLOnPreparedListener (no registry serves the player).
package com.pili.pldroid.player;

/** Hears of prepared, with the time preparing took in ms. */
public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}

// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLOnErrorListener (no registry serves the player).
package com.pili.pldroid.player;

/** Hears of an error; true if it was handled. */
public interface PLOnErrorListener {
    boolean onError(int errorCode);
}

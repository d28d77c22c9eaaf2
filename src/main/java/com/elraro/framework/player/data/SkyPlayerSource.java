package com.elraro.framework.player.data;

import java.io.Serializable;

/**
 * One source (content provider) a video can be played from, listed in the player's list data
 * that travels serialized between the player and its callers.
 */
public class SkyPlayerSource implements Serializable {
    private static final long serialVersionUID = 1L;

    public String source = "";
    public String name = "";
}

// Stand-in for PLDroidPlayer's com.pili.pldroid.player.AVOptions: the player's options, kept by
// name. The stand-in player plays through android.media.MediaPlayer and reads none of them.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Integer> options = new HashMap<>();

    public void setInteger(String key, int value) {
        options.put(key, value);
    }

    public int getInteger(String key, int defaultValue) {
        Integer value = options.get(key);
        return value == null ? defaultValue : value;
    }
}

package com.elraro.framework.player.kernel.parameter;

/**
 * Stand-in for the movie platform player's subtitle entry; the tree only lists them.
 */
public class SkyPlayerSubtitleData {
}

package com.elraro.framework.player.kernel.parameter;

/**
 * Stand-in for the movie platform player's parameter value sets: display modes and player states.
 */
public class SkyPlayerParameter {

    public enum SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE {
        SKY_CFG_TV_DISPLAY_MODE_AUTO, SKY_CFG_TV_DISPLAY_MODE_FULL, SKY_CFG_TV_DISPLAY_MODE_16_9,
        SKY_CFG_TV_DISPLAY_MODE_4_3
    }

    public enum SkyPlayerState {
        STATE_IDLE, STATE_PREPARING, STATE_PLAYING, STATE_PAUSED, STATE_STOPPED, STATE_ERROR
    }
}

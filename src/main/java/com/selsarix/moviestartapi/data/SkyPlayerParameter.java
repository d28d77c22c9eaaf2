package com.selsarix.moviestartapi.data;

/**
 * The player's value sets as the movie start API hands them to its callers: display modes (sent
 * to the player by name or by position) and player states (read back by name).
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

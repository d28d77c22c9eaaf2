package com.elraro.system.define;

/**
 * Stand-in for the TV system SDK's configuration value sets (AOD standby modes, health-eye timer,
 * wallpaper colour temperature).
 */
public class SkyConfigDefs {

    public enum SKY_CFG_TV_AOD_STANDBY_MODE_ENUM {
        SKY_CFG_TV_AOD_WAKE_SYSTEM_MODE_ASSISTANT,
        SKY_CFG_TV_AOD_WAKE_ALWAY_MODE_ASSISTANT,
        SKY_CFG_TV_AOD_WAKE_STANDBY_MODE_ASSISTANT
    }

    /** Names match ISystem.EYE_TIME_SWITCH (SystemImpl maps by name). */
    public enum SKY_CFG_TV_HEALTH_EYE_MODE_ACTION_ENUM {
        OFF, MIN_30, MIN_45, MIN_60
    }

    /** Names match ISystem.SALWallpaperEnumColorTemperature (SystemImpl maps by name). */
    public enum TCWallpaperEnumColorTemperature {
        COLD, STANDARD, WARM
    }
}

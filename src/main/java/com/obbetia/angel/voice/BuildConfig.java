package com.obbetia.angel.voice;

/**
 * The app's build settings. The engine (common/utils/Util, voice/tts/utils/Util, solution/tenos/TenController)
 * reads these fields by reflection, by name, from {@code <package name>.BuildConfig}.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.obbetia.angel.voice";
    /** the voice cloud's client credentials: the app's own, kept in Constant (the engine signs its requests with them) */
    public static final String ACCESS_TOKEN = com.obbetia.angel.voice.constant.Constant.ACCESS_TOKEN;
    public static final String APP_KEY = com.obbetia.angel.voice.constant.Constant.APP_KEY;
    public static final String CLIENT_ID = "";
    public static final String PRODUCT_TYPE = "tv";
    public static final String PROTOCOL_VERSION = "1.0";
    public static final String ASR_MODEL = "";
    /** 0: standard product, 1: JD product */
    public static final int BUILD_PRODUCT_TYPE = 0;
    /** 0: normal, 1: lite SDK */
    public static final int BUILD_SIZE_TYPE = 0;
    /** Strings: the readers compare with "1" */
    public static final String OUREX_MULTIAUDIO_ENABLE = "1";
    public static final String OUREX_MULTIAUDIO_BUILTIN = "0";
    /** null: the wake-up source comes from persist.sys.wakeup-source */
    public static final String OUREX_WAKEUP_SOURCE = null;

    private BuildConfig() {
    }
}

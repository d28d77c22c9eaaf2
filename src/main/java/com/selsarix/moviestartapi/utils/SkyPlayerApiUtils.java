/*
 * Holds shared constants for reaching the movie platform's player: a package name and three action
 * strings that all carry the same value. It also holds a listener type with a three-state enum for
 * reporting connection changes.
 */
package com.selsarix.moviestartapi.utils;

public class SkyPlayerApiUtils {
    public static final String COM_ELRARO_MOVIEPLATFORM_PKG_NAME = "com.elraro.movieplatform";
    public static final String COM_ELRARO_DETAILINFO_PLAY_ACTION = "selsarix.intent.movie.detailinfo";

    public static final String COM_ELRARO_FULL_SCREEN_PLAYER_ACTION =
            "selsarix.intent.movie.detailinfo";
    public static final String COM_ELRARO_LIVE_PLAY_ACTION = "selsarix.intent.movie.detailinfo";


    public interface PlayerApiConnectStateListener {
        void onStateChange (PlayerApiConnectState state,String msg);
    }

    public enum PlayerApiConnectState{
        CONNECT_SUCCESS,
        DISCONNECT,
        CONNECT_FAILED
    }
}

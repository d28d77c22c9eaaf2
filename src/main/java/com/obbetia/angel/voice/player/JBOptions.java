package com.obbetia.angel.voice.player;

import com.pili.pldroid.player.AVOptions;

/**
 * The options JiaBanPlayer hands to its PLMediaPlayer: hardware decoding by default (a caller may
 * set "mediacodec" to 0), and live-stream mode for a radio stream (new JBOptions(true)).
 */
public class JBOptions extends AVOptions {
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_LIVE_STREAMING = "live-streaming";

    public JBOptions() {
        this(false);
    }

    public JBOptions(boolean liveStreaming) {
        setInteger(KEY_MEDIACODEC, 1);
        setInteger(KEY_LIVE_STREAMING, liveStreaming ? 1 : 0);
    }
}

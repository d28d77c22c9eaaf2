/*
 * Public fields holding a player name, decoder names and implementations, and metadata.
 */
package com.obbetia.angel.voice.player;

public class MediaInfo {
    public String mMediaPlayerName;

    public String mVideoDecoder;
    public String mVideoDecoderImpl;

    public String mAudioDecoder;
    public String mAudioDecoderImpl;

    public IjkMediaMeta mMeta;
}

package com.obbetia.angel.voice.player;

/**
 * The media's metadata (format, streams) as a player reports it; MediaInfo holds one. No player of
 * the app fills it: JiaBanPlayer reports no metadata.
 */
public class IjkMediaMeta {
}

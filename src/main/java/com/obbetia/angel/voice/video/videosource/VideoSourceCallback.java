/*
 * Declares an empty interface with no methods.
 */
package com.obbetia.angel.voice.video.videosource;

public interface VideoSourceCallback {
}

/*
 * Callback for the stages of obtaining videos: start, result, error and finish.
 */
package com.obbetia.angel.voice.video;

public interface InnerVideoCallback {
    void obtainVideosStart();

    void obtainVideos(VideoInfo videos);

    void obtainVideosError();

    void obtainVideosFinish();
}

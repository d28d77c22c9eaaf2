/*
 * Declares callbacks that report the start, each obtained video result, an error and the finish of
 * fetching videos.
 */
package com.obbetia.angel.voice.video.callback;

import com.obbetia.angel.voice.video.bean.NewVideoInfo;

public interface INewNnerVideoCallback {
    void obtainVideos(NewVideoInfo videoInfo);
    void obtainVideosError();
    void obtainVideosStart();
    void obtainVideosFinish();
}

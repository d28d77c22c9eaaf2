/*
 * Callback that delivers video results and a parameter string, optionally with a Directive, or
 * reports failure.
 */
package com.obbetia.angel.voice.video;

import com.obbetia.ai.ourex.nlu.message.responese.Directive;

public interface IExternalVideoCallback {
    void onVideoDone(VideoInfo videos, String videoParam);

    void onVideoDone(Directive directive, VideoInfo videos, String videoParam);

    void onVideoError();
}

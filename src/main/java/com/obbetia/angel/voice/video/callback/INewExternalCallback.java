/*
 * Declares callbacks for a finished video lookup, with or without a data source, and for its
 * failure.
 */
package com.obbetia.angel.voice.video.callback;

import com.obbetia.angel.voice.video.bean.NewVideoInfo;

public interface INewExternalCallback {
    void onVideoDone(NewVideoInfo info, String KeyWord);
    void onVideoDone(String dataSource, NewVideoInfo data, String keyword);
    void onVideoError();

}

/*
 * Extends the external video callback with error and completion events that carry an extra
 * identifier or string alongside the code.
 */
package com.obbetia.angel.voice.view.faceRecognition;

import com.obbetia.angel.voice.video.IExternalVideoCallback;
import com.obbetia.angel.voice.video.VideoInfo;

public interface IStarFaceVideoCallBack extends IExternalVideoCallback {

    void onVideoErrorWithId(int code, String errorId);

    void onVideoDoneWithId(VideoInfo videoInfo, String url, int code, String extra);
}

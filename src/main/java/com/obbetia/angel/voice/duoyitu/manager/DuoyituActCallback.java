/*
 * Receives later-page video results along with the requested category and page.
 */
package com.obbetia.angel.voice.duoyitu.manager;

public interface DuoyituActCallback {
    void onDuoyituVideoDone(DuoyituVideoInfo duoyituVideoInfo, String mVideoCategory, int mVodPage);

    void onDuoyituVideoError();
}

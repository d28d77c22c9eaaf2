/*
 * Receives the result or failure of the first video list request.
 */
package com.obbetia.angel.voice.duoyitu.manager;

public interface DuoyituUiCallback {
    void onDuoyituVideoDone(DuoyituVideoInfo duoyituVideoInfo);
    void onDuoyituVideoError();
}

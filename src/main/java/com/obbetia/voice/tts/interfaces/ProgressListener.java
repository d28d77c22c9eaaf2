/*
 * Reports the bytes read so far against the content length, plus an int progress value.
 */
package com.obbetia.voice.tts.interfaces;

public interface ProgressListener {

    void update(long bytesRead, long contentLength, int progress);

}

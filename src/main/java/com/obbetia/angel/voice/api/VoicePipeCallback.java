/*
 * Receives raw pipe data strings and voice events tagged with an integer id.
 */
package com.obbetia.angel.voice.api;

public interface VoicePipeCallback {
    void onPipeCallback(String data);
    void onVoiceEvent(int id, String response);
}

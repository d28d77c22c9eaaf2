/*
 * Callbacks for when voice output starts, finishes, stops and resumes.
 */
package com.obbetia.voice.tts.interfaces;

public interface IVoiceOutputListener {
    void onVoiceOutputStarted();
    void onVoiceOutputFinished();
    void onVoiceOutputStop();
    void onVoiceOutputResume();
}

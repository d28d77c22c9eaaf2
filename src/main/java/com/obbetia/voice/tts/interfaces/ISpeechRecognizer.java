/*
 * Integer error codes for NLP client errors, network timeouts and TTS playback failures.
 */
package com.obbetia.voice.tts.interfaces;

public interface ISpeechRecognizer {
    //==============Error Code=====================
    int ERROR_NLP_CLIENT = 5;
    int ERROR_NLP_NETWORK_TIMEOUT = 13;
    int ERROR_PLAY_TTS = 16;
}

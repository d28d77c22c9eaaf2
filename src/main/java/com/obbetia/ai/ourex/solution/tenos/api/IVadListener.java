/*
 * Single callback delivering an end-of-VAD flag together with a response string.
 */
package com.obbetia.ai.ourex.solution.tenos.api;

public interface IVadListener {
    void onEnd(boolean isEndOfVad, String response);
}

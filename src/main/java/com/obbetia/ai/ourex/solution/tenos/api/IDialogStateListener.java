/*
 * Receives dialog state changes between idle, listening, thinking and speaking.
 */
package com.obbetia.ai.ourex.solution.tenos.api;

public interface IDialogStateListener {

    enum DialogState {
        IDLE,
        LISTENING,
        THINKING,
        SPEAKING;
    }

    void onDialogStateChanged(DialogState state);
}

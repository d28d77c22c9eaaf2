/*
 * Callback reporting when a dialog moves between four states, together with a message string.
 */
package com.obbetia.voice.tts.interfaces;

public interface IDialogStateListener {

    enum DialogState {
        IDLE,
        LISTENING,
        THINKING,
        SPEAKING
    }

    void onDialogStateChanged(DialogState state,String message);

}

/*
 * Callback run when the voice dialog is dismissed, with a string telling where.
 */
package com.obbetia.angel.voice.api;

public interface IVoiceDialog {
    /**
     * VoiceDialog dismiss callback
     * */
    public void onVoiceDialogDismiss(String where);
}

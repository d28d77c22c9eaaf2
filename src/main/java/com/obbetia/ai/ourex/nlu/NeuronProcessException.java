/*
 * Checked exception with an int code that SpeechBrain passes to the speech error callback.
 */
package com.obbetia.ai.ourex.nlu;

public class NeuronProcessException extends Exception {
    private int code;

    public NeuronProcessException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

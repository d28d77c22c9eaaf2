/*
 * Checked exception with an int code that SpeechBrain passes to the event error callback.
 */
package com.obbetia.ai.ourex.nlu;

public class NeuronEventException extends Exception {
    private int code;

    public NeuronEventException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

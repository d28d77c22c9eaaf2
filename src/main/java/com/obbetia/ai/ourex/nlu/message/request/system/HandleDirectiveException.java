package com.obbetia.ai.ourex.nlu.message.request.system;

/**
 * Thrown by a directive handler that cannot handle a directive; its type is what
 * ExceptionEncounteredPayload reports to the cloud.
 */
public class HandleDirectiveException extends Exception {
    private final ExceptionType type;

    public HandleDirectiveException(ExceptionType type, String message) {
        super(message);
        this.type = type;
    }

    public ExceptionType getType() {
        return type;
    }

    public enum ExceptionType {
        UNEXPECTED_INFORMATION_RECEIVED,
        UNSUPPORTED_OPERATION,
        INTERNAL_ERROR
    }
}

/*
 * Reports a directive that could not be handled by keeping its raw, unparsed text together with an
 * error made of an exception type and a message. The only constructor builds that error object
 * itself, so an instance starts with a non-null error until setError replaces it. This class
 * defines no parcel constructor or CREATOR.
 */
package com.obbetia.ai.ourex.nlu.message.request.system;

import com.obbetia.ai.ourex.nlu.message.Payload;

public class ExceptionEncounteredPayload extends Payload {
    private String unparsedDirective;
    private ErrorStructure error;

    public String getUnparsedDirective() {
        return unparsedDirective;
    }

    /**
     * Creates the nested error from type and message; neither argument is checked for null.
     */
    public ExceptionEncounteredPayload(String unparsedDirective, HandleDirectiveException.ExceptionType type, String message) {
        this.unparsedDirective = unparsedDirective;
        this.error = new ErrorStructure(type, message);
    }

    public void setUnparsedDirective(String unparsedDirective) {
        this.unparsedDirective = unparsedDirective;
    }

    public ErrorStructure getError() {
        return error;
    }

    public void setError(ErrorStructure error) {
        this.error = error;
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to its enclosing
     * payload. Because it is private, code outside this file can call getError but cannot name the
     * returned type or call its methods.
     */
    private class ErrorStructure {
        private HandleDirectiveException.ExceptionType type;

        ErrorStructure(HandleDirectiveException.ExceptionType type, String message) {
            this.type = type;
            this.message = message;
        }

        public HandleDirectiveException.ExceptionType getType() {
            return type;
        }

        public void setType(HandleDirectiveException.ExceptionType type) {
            this.type = type;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Declared after the accessors but still assigned by the constructor above.
         */
        private String message;
    }
}

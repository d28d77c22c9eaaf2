/*
 * A JSONException subtype that passes its message straight to the parent constructor.
 */
package com.obbetia.ai.ourex.solution.tenos.api.dispatcher;

import org.json.JSONException;

public class JsonProcessingException extends JSONException {
    public JsonProcessingException(String message) {
        super(message);
    }
}

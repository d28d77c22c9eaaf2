/*
 * Groups string constants naming operations (registering a listener, fetching or resetting
 * identifiers, and querying the service version and tag) plus a session id key.
 */
package com.selsarix.os.idmanager.client.define;

public class MethodDef {

    public static final String REGISTER_LISTENER = "registerListener";

    public static final String GET_CUDID = "getCUDID";
    public static final String GET_OAID = "getOAID";
    public static final String GET_AAID = "getAAID";
    public static final String GET_VAID = "getVAID";
    public static final String GET_UDID = "getUDID";

    public static final String RESET_OAID = "resetOAID";

    public static final String GET_SERVICE_VERSION = "getServiceVersion";
    public static final String GET_SERVICE_TAG = "getServiceTag";

    public static final String SESSION_ID = "sessionId";

}

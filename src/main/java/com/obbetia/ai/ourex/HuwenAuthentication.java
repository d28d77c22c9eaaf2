/*
 * Loads its native library at class init and exposes one native start method.
 */
package com.obbetia.ai.ourex;

public class HuwenAuthentication {
    static {
        System.loadLibrary("huwen_authentication_server_jni");
    }

    public native void start_huwen_authentication_server();
}

/*
 * Callback for algorithm SDK version updates and integer error codes.
 */
package com.obbetia.ai.ourex.solution.tenos;

public interface IAlgCallback {
    void onSdkVersionUpdate(String version);

    void onError(int errorCode);
}

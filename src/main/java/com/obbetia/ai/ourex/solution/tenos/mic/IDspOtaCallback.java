/*
 * Receives OTA start, progress, success and failure events from parsed messages.
 */
package com.obbetia.ai.ourex.solution.tenos.mic;

public interface IDspOtaCallback {

    void onOtaStart();

    void onProgressChanged(int progress);

    void onOtaSucceed();

    void onOtaFailed();
}

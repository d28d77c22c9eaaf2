package com.obbetia.ai.ourex.nlu.message.responese.alerts;

/**
 * Starts and stops the alert of a token when its AlertScheduler fires or is cancelled.
 */
public interface AlertHandler {
    void startAlert(String token);

    void stopAlert(String token);
}

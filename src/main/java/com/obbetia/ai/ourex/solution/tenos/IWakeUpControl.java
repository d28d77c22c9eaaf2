/*
 * Enables or disables wake-up, with a flag for playing a prompt.
 */
package com.obbetia.ai.ourex.solution.tenos;

public interface IWakeUpControl {
    void enableWakeup(boolean playPromotion);

    void disableWakeup(boolean playPromotion);
}

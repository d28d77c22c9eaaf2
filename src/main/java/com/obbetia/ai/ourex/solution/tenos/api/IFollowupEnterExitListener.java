/*
 * Callback pair with one hook for entering followup and one for leaving it.
 */
package com.obbetia.ai.ourex.solution.tenos.api;

public interface IFollowupEnterExitListener {

    void onFollowupEnter();

    void onFollowupExit();

}

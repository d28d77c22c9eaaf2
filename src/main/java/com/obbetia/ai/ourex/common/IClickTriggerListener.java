/*
 * Callbacks for a click trigger firing and for its event being dispatched.
 */
package com.obbetia.ai.ourex.common;

public interface IClickTriggerListener {

    void onTrigger();

    void onDispatchEvent();
}

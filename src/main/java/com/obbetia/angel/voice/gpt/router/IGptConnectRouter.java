/*
 * Router told through onBindSuccess once the voice service connects.
 */
package com.obbetia.angel.voice.gpt.router;

public interface IGptConnectRouter extends BaseGptRouter {

    void onBindSuccess();
}

/*
 * Combines all four router roles into one listener type.
 */
package com.obbetia.angel.voice.gpt.router;

public interface IGptRouter extends IGptAsrRouter, IGptMessageRouter, IGptErrorRouter, IGptConnectRouter {

}

/*
 * Deprecated abstract Injection whose subclasses display a text message.
 */
package com.obbetia.ai.ourex.nlu.message.request.dialog;

import com.obbetia.ai.ourex.Injection;

@Deprecated
public abstract class TextHandler implements Injection {
    public abstract void showMessage(String message);
}

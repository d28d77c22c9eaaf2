/*
 * Handles one Directive; failure is signalled by throwing HandleDirectiveException.
 */
package com.obbetia.ai.ourex;

import com.obbetia.ai.ourex.nlu.message.request.system.HandleDirectiveException;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;

public interface IDirectiveHandler {

    public void onHandleDirective(Directive directive)throws HandleDirectiveException;
}

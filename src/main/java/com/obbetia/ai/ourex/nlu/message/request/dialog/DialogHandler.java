/*
 * Deprecated abstract Injection that subclasses implement to act on a dialog Directive.
 */
package com.obbetia.ai.ourex.nlu.message.request.dialog;

import com.obbetia.ai.ourex.Injection;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;

@Deprecated
public abstract class DialogHandler implements Injection {
    public abstract void handleDialogDirective(Directive directive);

}

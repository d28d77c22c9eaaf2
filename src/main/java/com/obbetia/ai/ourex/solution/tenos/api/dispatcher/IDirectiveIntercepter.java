/*
 * Declares a callback that takes a Directive and returns a boolean.
 */
package com.obbetia.ai.ourex.solution.tenos.api.dispatcher;

import com.obbetia.ai.ourex.nlu.message.responese.Directive;

public interface IDirectiveIntercepter {
    boolean onInterceptDirective(Directive directive);
}

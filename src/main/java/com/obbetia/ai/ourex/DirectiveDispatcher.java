package com.obbetia.ai.ourex;

import com.obbetia.ai.ourex.nlu.message.responese.Directive;

/**
 * Hands one directive to whoever handles it.
 */
public interface DirectiveDispatcher {
    void dispatch(Directive directive);
}

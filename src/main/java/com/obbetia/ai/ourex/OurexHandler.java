/*
 * Deprecated injectable base whose subclasses receive each directive through handleOurexDirective.
 */
package com.obbetia.ai.ourex;

import com.obbetia.ai.ourex.nlu.message.responese.Directive;

@Deprecated
public abstract class OurexHandler implements Injection {
    public abstract void handleOurexDirective(Directive directive);
}

/*
 * Receives the arbitration result as an action type with its directives.
 */
package com.obbetia.ai.ourex.mir;

import com.obbetia.ai.ourex.util.ActionType;
import com.obbetia.ai.ourex.util.Directive;

import java.util.List;

public interface IMIRResponse {

    void onResponse(ActionType type, List<Directive> directives);

}

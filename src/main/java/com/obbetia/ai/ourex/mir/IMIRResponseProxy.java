/*
 * Forwards each onResponse call unchanged to the wrapped listener, so it can stand in wherever an
 * IMIRResponse is expected.
 */
package com.obbetia.ai.ourex.mir;

import com.obbetia.ai.ourex.util.ActionType;
import com.obbetia.ai.ourex.util.Directive;

import java.util.List;

public class IMIRResponseProxy implements IMIRResponse {

    private IMIRResponse iMIRResponse;

    public IMIRResponseProxy(IMIRResponse iMIRResponse) {
        this.iMIRResponse = iMIRResponse;
    }

    @Override
    public void onResponse(ActionType actionType, List<Directive> directives) {
        this.iMIRResponse.onResponse(actionType, directives);
    }
}

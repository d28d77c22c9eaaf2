/*
 * Implements every IMIRController callback as an empty method. Enabling, requests, posted events,
 * responses, RMS changes, errors and trigger starts are all accepted and ignored, so it can fill
 * any IMIRController slot without side effects.
 */
package com.obbetia.ai.ourex.solution.tenos;

import com.obbetia.ai.ourex.common.IMIRController;
import com.obbetia.ai.ourex.mir.IMIRRequest;
import com.obbetia.ai.ourex.util.ActionType;
import com.obbetia.ai.ourex.util.Directive;
import com.obbetia.ai.ourex.util.Header;

import java.util.List;
import java.util.Map;

public class TenMIRController implements IMIRController{
    @Override
    public void setMIREnabled(boolean enable) {

    }

    @Override
    public void setMIRRequest(IMIRRequest mirRequest) {

    }

    @Override
    public void handlePostEvent(Header header) {

    }

    @Override
    public void handleMIRResponse(ActionType action, List<Directive> directives) {

    }

    @Override
    public void handleOnRmsChanged(float rmsdB) {

    }

    @Override
    public void handleMultiOnError(int error, String utteranceId) {

    }

    @Override
    public void handleTriggerStart(Map<String, String> hashmap) {

    }
}

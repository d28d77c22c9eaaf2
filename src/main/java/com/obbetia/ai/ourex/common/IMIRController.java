/*
 * Controller contract for MIR: receives posted event headers, MIR responses as directive lists,
 * trigger start parameters, RMS levels and errors, and takes an enable flag and the IMIRRequest.
 */
package com.obbetia.ai.ourex.common;

import com.obbetia.ai.ourex.mir.IMIRRequest;
import com.obbetia.ai.ourex.util.ActionType;
import com.obbetia.ai.ourex.util.Directive;
import com.obbetia.ai.ourex.util.Header;

import java.util.List;
import java.util.Map;

public interface IMIRController {
    void handlePostEvent(Header header);

    void handleMIRResponse(ActionType actionType, List<Directive> payload);

    void setMIREnabled(boolean enabled);

    void handleTriggerStart(Map<String,String> param);

    void handleOnRmsChanged(float rmsdB);

    void handleMultiOnError(int error, String utteranceId);

    void setMIRRequest(IMIRRequest IMIRRequest);
}

/*
 * Holds two alert lists given at construction, one with all alerts and one with active alerts. The
 * lists are stored as passed, so later changes to them show through the getters.
 */
package com.obbetia.ai.ourex.nlu.message.request.context;

import com.obbetia.ai.ourex.nlu.message.Alert;
import com.obbetia.ai.ourex.nlu.message.Payload;

import java.util.List;

public class AlertsStatePayload extends Payload {
    private final List<Alert> allAlerts;
    private final List<Alert> activeAlerts;

    public AlertsStatePayload(List<Alert> allAlerts, List<Alert> activeAlerts) {
        this.allAlerts = allAlerts;
        this.activeAlerts = activeAlerts;
    }

    public List<Alert> getAllAlerts() {
        return allAlerts;
    }

    public List<Alert> getActiveAlerts() {
        return activeAlerts;
    }
}

/*
 * Notification-settings payload with two flags: whether notifications are enabled and whether the
 * visual indicator persists. Both are false after the no-arg constructor, and the setters can
 * change them later.
 */
package com.obbetia.ai.ourex.nlu.message.request.context;

import com.obbetia.ai.ourex.nlu.message.Payload;

public class NotificationsStatePayload extends Payload {

    private boolean isEnabled;
    private boolean isVisualIndicatorPersisted;

    public NotificationsStatePayload() {
    }

    /**
     * Sets both flags at once, in the order enabled, then persisted.
     */
    public NotificationsStatePayload(
            boolean isEnabled, boolean isVisualIndicatorPersisted) {
        this.isEnabled = isEnabled;
        this.isVisualIndicatorPersisted = isVisualIndicatorPersisted;
    }

    public void setIsEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsVisualIndicatorPersisted(boolean visualIndicatorPersisted) {
        isVisualIndicatorPersisted = visualIndicatorPersisted;
    }

    public boolean getIsVisualIndicatorPersisted() {
        return isVisualIndicatorPersisted;
    }
}

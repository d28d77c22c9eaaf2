package com.obbetia.ai.ourex;

import java.util.UUID;

/**
 * Gives out the dialogRequestId of each dialog. The newest id is the current one; it is active
 * until it is interrupted.
 */
public class DialogRequestIdAuthority {
    private static final DialogRequestIdAuthority INSTANCE = new DialogRequestIdAuthority();

    private String currentDialogRequestId;
    private String interruptedDialogRequestId;

    public static DialogRequestIdAuthority getInstance() {
        return INSTANCE;
    }

    public synchronized String createNewDialogRequestId() {
        currentDialogRequestId = UUID.randomUUID().toString();
        return currentDialogRequestId;
    }

    public synchronized String getCurrentDialogRequestId() {
        return currentDialogRequestId;
    }

    public synchronized boolean isCurrentDialogRequestId(String dialogRequestId) {
        return dialogRequestId != null && dialogRequestId.equals(currentDialogRequestId);
    }

    public synchronized boolean isActiveDialogRequestId(String dialogRequestId) {
        return isCurrentDialogRequestId(dialogRequestId) && !isInterruptDialogRequestId(dialogRequestId);
    }

    public synchronized boolean isInterruptDialogRequestId(String dialogRequestId) {
        return dialogRequestId != null && dialogRequestId.equals(interruptedDialogRequestId);
    }

    /**
     * Interrupts the active dialog and returns its id, or null when no dialog is active.
     */
    public synchronized String interruptActiveDialogRequestId() {
        if (currentDialogRequestId == null || isInterruptDialogRequestId(currentDialogRequestId)) {
            return null;
        }
        interruptedDialogRequestId = currentDialogRequestId;
        return interruptedDialogRequestId;
    }
}

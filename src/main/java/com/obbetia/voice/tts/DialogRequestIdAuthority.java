package com.obbetia.voice.tts;

import java.util.UUID;

/**
 * Hands out the id of the current dialog (one TTS request); answers for an older id are stale.
 */
public class DialogRequestIdAuthority {
    private static final DialogRequestIdAuthority INSTANCE = new DialogRequestIdAuthority();

    private String currentDialogRequestId;
    private boolean interrupted;

    public static DialogRequestIdAuthority getInstance() {
        return INSTANCE;
    }

    public synchronized String createNewDialogRequestId() {
        currentDialogRequestId = UUID.randomUUID().toString();
        interrupted = false;
        return currentDialogRequestId;
    }

    public synchronized boolean isCurrentDialogRequestId(String dialogRequestId) {
        return dialogRequestId != null && dialogRequestId.equals(currentDialogRequestId);
    }

    /**
     * True once the current dialog has been interrupted.
     */
    public synchronized boolean isInterruptDialogRequestId() {
        return interrupted;
    }

    public synchronized void interruptActiveDialogRequestId() {
        interrupted = currentDialogRequestId != null;
    }
}

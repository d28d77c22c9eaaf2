/*
 * Abstract callback for playback position, given per player id with current and total values, and
 * for dialog state changes.
 */
package com.obbetia.ai.ourex.tts;

import com.obbetia.ai.ourex.Injection;

public abstract class TTSPositionInfoListener implements Injection {
    public abstract void onPositionInfo(long playerId,long currentMs,long totalMs);
    public abstract void onDialogStateChanged(int state);
}

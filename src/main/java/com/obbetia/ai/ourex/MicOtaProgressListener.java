/*
 * Callback given an int progress value each time it changes.
 */
package com.obbetia.ai.ourex;

public interface MicOtaProgressListener {
    public void onProgressChanged(int progress);
}

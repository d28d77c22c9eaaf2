package com.obbetia.ai.ourex.common.audio;

/**
 * The consumer side of a focus handoff: it grants focus on a source and is told when that source
 * gives focus up.
 */
public interface IAudioSink {
    /**
     * target sink request focus on Source
     *
     * @param source A source want focus.
     * @return true if request focus successfully
     */
    public boolean requestFocusOn(IAudioSource source);

    /**
     * Called when a source has released focus.
     *
     * @param source A source that released focus.
     */
    public void onFocusReleased(IAudioSource source);

    /**
     * @return focused Source.
     */
    public IAudioSource getFocused();
}

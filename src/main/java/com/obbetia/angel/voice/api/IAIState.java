package com.obbetia.angel.voice.api;

/**
 * Callback that receives the current AI scene mode as a string.
 */
public interface IAIState {

    /**
     * @param mode 当前的AI场景模式
     */

    void onAiScenes(String mode);

}

package com.obbetia.angel.voice.ui.voiceball;

/**
 * 唤醒浮标的状态
 */
public enum VoiceBallState {

    /**
     * Declaration order is not a transition order. Any state can be transferred to any other.
     */
    NONE, // 停用状态

    LISTENING, // 听者状态

    PARSING, // 解析状态

    BROADCASTING, // 播报状态

    NORMAL, // 正常状态

}

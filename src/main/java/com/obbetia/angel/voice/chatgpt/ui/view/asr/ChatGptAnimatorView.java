/*
 * Animated voice-ball view that maps each of four voice-ball states to an animation JSON file
 * name, marked as asset-type resources, through the overridden config hook. All three constructors
 * chain down to the superclass one, so inflating from XML and building in code end in the same
 * place.
 */
package com.obbetia.angel.voice.chatgpt.ui.view.asr;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.ui.voiceball.VoiceAnimatorView;
import com.obbetia.angel.voice.ui.voiceball.VoiceBallState;
import com.obbetia.angel.voice.ui.voiceball.VoiceBallStateConfig;

public class ChatGptAnimatorView extends VoiceAnimatorView {
    /**
     * 默认状态
     */
    private static final String NORMAL_JSON = "chat_gpt_little_normal.json";
    /**
     * 聆听状态
     */
    private static final String LISTENING_JSON = "chat_gpt_little_listen.json";
    /**
     * 解析状态
     */
    private static final String PARSING_JSON = "little_parse.json";
    /**
     * 说话状态
     */
    private static final String SPEAK_JSON = "chat_gpt_little_speak.json";

    public ChatGptAnimatorView(Context context) {
        this(context, null);
    }

    public ChatGptAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatGptAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    protected VoiceBallStateConfig getVoiceBallStateConfig() {
        // A new config is built on every call, so no caller shares or mutates a common instance.
        VoiceBallStateConfig config = new VoiceBallStateConfig();
        config.setResourceType(VoiceBallStateConfig.ASSET);
        config.putVoiceBallStateResource(VoiceBallState.NORMAL, NORMAL_JSON);
        config.putVoiceBallStateResource(VoiceBallState.LISTENING, LISTENING_JSON);
        // The parsing state uses a file without the chat_gpt prefix, unlike the other three
        // states.
        config.putVoiceBallStateResource(VoiceBallState.PARSING, PARSING_JSON);
        config.putVoiceBallStateResource(VoiceBallState.BROADCASTING, SPEAK_JSON);
        return config;
    }
}

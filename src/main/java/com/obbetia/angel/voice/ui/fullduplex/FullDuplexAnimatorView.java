/*
 * Voice-ball animation view for the full-duplex dialog. It keeps the base view's behaviour and
 * only swaps in its own state configuration. In that configuration, the listening and parsing
 * states each point to a JSON animation file under the app's assets.
 */
package com.obbetia.angel.voice.ui.fullduplex;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.ui.voiceball.VoiceAnimatorView;
import com.obbetia.angel.voice.ui.voiceball.VoiceBallState;
import com.obbetia.angel.voice.ui.voiceball.VoiceBallStateConfig;

public class FullDuplexAnimatorView extends VoiceAnimatorView {

    private static final String ASSERT_FULL_DUPLEX_LISTENING_JSON = "fullduplex/fullduplex_listening.json";
    private static final String ASSERT_FULL_DUPLEX_PARSING_JSON = "fullduplex/fullduplex_parsing.json";

    /**
     * Each constructor chains to the three-argument form, passing null attributes and a zero
     * default style where they are not given.
     */
    public FullDuplexAnimatorView(Context context) {
        this(context, null);
    }

    public FullDuplexAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullDuplexAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    protected VoiceBallStateConfig getVoiceBallStateConfig() {
        // A fresh config is built on each call. Only LISTENING and PARSING get a resource, and the
        // ASSET type marks the mapped strings as asset paths.
        VoiceBallStateConfig config = new VoiceBallStateConfig();
        config.setResourceType(VoiceBallStateConfig.ASSET);
        config.putVoiceBallStateResource(VoiceBallState.LISTENING, ASSERT_FULL_DUPLEX_LISTENING_JSON);
        config.putVoiceBallStateResource(VoiceBallState.PARSING, ASSERT_FULL_DUPLEX_PARSING_JSON);
        return config;
    }
}

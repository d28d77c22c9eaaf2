/*
 * Container layout that pairs a line of recognized-speech text with the animated voice ball; both
 * children are looked up by id once inflation finishes. Host code forwards onResume and onPause to
 * the ball, and can flash a warning background that switches back on its own after 1500 ms.
 */
package com.obbetia.angel.voice.chatgpt.ui.view.asr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;

public class ChatGptAsrLayout extends LinearLayout {
    private TextView asrTextView;
    private ChatGptAnimatorView voiceBall;

    public ChatGptAsrLayout(@NonNull Context context) {
        this(context, null);
    }

    public ChatGptAsrLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatGptAsrLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children come from the inflated XML, so calling any public method before inflation
        // finishes dereferences null fields.
        voiceBall = findViewById(R.id.voice_ball);
        asrTextView = findViewById(R.id.asr_text);
    }

    public void onResume() {
        voiceBall.onResume();
    }

    public void onPause() {
        voiceBall.onPause();
    }

    public void setAsrText(String text) {
        // Null text is ignored and the previous text stays; an empty string still clears it.
        if (text != null) {
            asrTextView.setText(text);
        }
    }

    public ChatGptAnimatorView voiceBall() {
        return voiceBall;
    }

    public void transferToNormalBg() {
        setBackgroundResource(R.drawable.chat_gpt_asr_container_bg);
    }

    public void transferToWarningBg() {
        setBackgroundResource(R.drawable.chat_gpt_asr_error);
        // Each call posts its own revert, so two warnings 1000 ms apart give two reverts, the
        // first 1500 ms after the first warning.
        postDelayed(this::transferToNormalBg, 1500);
    }
}

/*
 * Editable text view that renders Markdown messages through the shared ChatGptTextParser, so every
 * instance uses one renderer.
 */
package com.obbetia.angel.voice.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class ChatGptTextView extends AppCompatEditText {
    private final ChatGptTextParser gptTextParser;

    public ChatGptTextView(@NonNull Context context) {
        this(context,null);
    }

    public ChatGptTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChatGptTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gptTextParser = ChatGptTextParser.getInstance(context);
    }

    /**
     * A null message is ignored and the current content stays. Otherwise the rendered text
     * replaces it.
     */
    public void setMessage(@Nullable String msg){
        if (msg != null){
            gptTextParser.parseGptMessage(this, msg);
        }
    }
}

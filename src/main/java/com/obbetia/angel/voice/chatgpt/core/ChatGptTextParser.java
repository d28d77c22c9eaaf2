/*
 * Renders GPT Markdown text as styled TextView content through one Markwon instance shared by the
 * whole process.
 */
package com.obbetia.angel.voice.chatgpt.core;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.noties.markwon.Markwon;
import io.noties.markwon.SoftBreakAddsNewLinePlugin;

public class ChatGptTextParser {
    @NonNull
    private final Markwon markDown;

    private ChatGptTextParser(@NonNull Context context) {
        // Keeps the application context, so the singleton does not hold on to an Activity; only
        // the context from the first getInstance call is used.
        markDown = createMarkDown(context.getApplicationContext());
    }

    private static Markwon createMarkDown(Context context) {
        // The soft-break plugin makes single line breaks render as new lines instead of being
        // joined.
        return Markwon.builder(context)
                .usePlugin(SoftBreakAddsNewLinePlugin.create())
                .build();
    }

    private static volatile ChatGptTextParser INSTANCE;

    /**
     * Double-checked locking on the volatile field builds the instance once, even when threads
     * race on the first call.
     */
    public static ChatGptTextParser getInstance(Context context) {
        if (null == INSTANCE) {
            synchronized (ChatGptTextParser.class) {
                if (null == INSTANCE) {
                    INSTANCE = new ChatGptTextParser(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 解析文本
     */
    public void parseGptMessage(@NonNull TextView tv, @NonNull String message) {
        markDown.setMarkdown(tv, message);
    }
}

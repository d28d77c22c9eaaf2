/*
 * Shares one Markwon renderer, built from the application context with single line breaks shown as
 * new lines, and renders Markdown into any TextView.
 */
package com.obbetia.angel.voice.view;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.noties.markwon.Markwon;
import io.noties.markwon.SoftBreakAddsNewLinePlugin;

class ChatGptTextParser {
    private final Markwon markDown;
    /**
     * volatile lets the double-checked null test in getInstance see a fully built instance.
     */
    private volatile static ChatGptTextParser INSTANCE;
    private ChatGptTextParser(@NonNull Context context) {
        markDown = createMarkDown(context.getApplicationContext());
    }

    /**
     * Only the first caller's context builds the renderer, and later contexts are ignored.
     */
    public static ChatGptTextParser getInstance(Context context){
        if (INSTANCE == null){
            synchronized (ChatGptTextParser.class){
                if (INSTANCE == null){
                    INSTANCE = new ChatGptTextParser(context);
                }
            }
        }
        return INSTANCE;
    }

    private static Markwon createMarkDown(Context context){
        return Markwon.builder(context)
                .usePlugin(SoftBreakAddsNewLinePlugin.create())
                .build();
    }

    public void parseGptMessage(@NonNull TextView textView, @NonNull String msg){
        markDown.setMarkdown(textView,msg);
    }
}

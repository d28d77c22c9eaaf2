/*
 * Editable text view that reports through an optional callback how much taller it became whenever
 * its height grows; shrinking or an unchanged height reports nothing.
 */
package com.obbetia.angel.voice.chatgpt.ui.view.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class ChatGptTextView extends AppCompatEditText {
    @Nullable
    private SizeChangeCallBack sizeChangeCallBack;

    public ChatGptTextView(@NonNull Context context) {
        this(context, null);
    }

    public ChatGptTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatGptTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only growth is reported, e.g. 120 to 180 passes 60; the first layout from a height of 0
        // also counts as growth.
        if (h > oldh && sizeChangeCallBack != null) {
            sizeChangeCallBack.onSizeChange(h - oldh);
        }
    }


    public void setSizeChangeCallBack(@Nullable SizeChangeCallBack sizeChangeCallBack) {
        this.sizeChangeCallBack = sizeChangeCallBack;
    }

    public interface SizeChangeCallBack {
        void onSizeChange(int heightDiff);
    }
}

/*
 * Holds one flag telling whether the user has taken over scrolling of the GPT card. The flag
 * decides whether new GPT text may take focus and move the cursor to its end. Key handling or the
 * card sets the flag, resetScrollConsumedFlag clears it, and scrollForGptText reads it on each
 * text update.
 */
package com.obbetia.angel.voice.chatgpt.ui.card;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.chatgpt.util.ChatGptUtil;
import com.obbetia.angel.voice.utils.recyclerview.ScrollUtil;

/**
 * GPT卡片滚动处理
 *
 */
public class GptScrollManager {
    private static final String TAG = "GptScrollManager";
    public static final int SCROLL_UP = 1;
    /**
     * Two distinct bit values, 1 and 16, passed to ScrollListener.scrollOrientation.
     */
    public static final int SCROLL_DOWN = 1 << 4;

    private boolean isScrollConsumed = false;

    @Nullable
    private final ScrollListener scrollListener;

    public GptScrollManager(@Nullable ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 检查向下 or 向上按键UP事件
     *
     * @param nestedScrollView 滚动控件
     * @param keyCode          按键
     */
    public void handleKeyUpEvent(@NonNull View nestedScrollView, int keyCode) {
        // A key only counts when the view can still move that way: DOWN at the bottom or UP at the
        // top leaves the flag and the listener untouched.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (!ScrollUtil.isAtBottom(nestedScrollView)) {
                Log.d(TAG, "handleKeyUpEvent: KEYCODE_DPAD_DOWN");
                isScrollConsumed = true;
                if (scrollListener != null) {
                    scrollListener.scrollOrientation(SCROLL_DOWN);
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (!ScrollUtil.isAtTop(nestedScrollView)) {
                Log.d(TAG, "handleKeyUpEvent: KEYCODE_DPAD_UP");
                isScrollConsumed = true;
                if (scrollListener != null) {
                    scrollListener.scrollOrientation(SCROLL_UP);
                }
            }
        }
    }

    /**
     * UI更新GPT文本时
     *
     * @param gptText GPT文本
     */
    public void scrollForGptText(@NonNull View gptText) {
        // 设置焦点,GPT文本滚动到底部
        requestFocusForGptText(gptText);
        showCursorToTextEnd(gptText);
    }

    /**
     * 为GPT文本申请焦点
     *
     * @param gptText GPT文本
     */
    private void requestFocusForGptText(@NonNull View gptText) {
        // Once scrolling is taken over, focus is removed instead, and the cursor step that follows
        // is skipped.
        if (isScrollConsumed) {
            clearFocusForGptText(gptText);
            return;
        }
        if (!gptText.hasFocus()) {
            gptText.requestFocus();
        }
    }

    /**
     * 展示光标到GPT文本末尾
     *
     * @param gptText GPT文本控件
     */
    private void showCursorToTextEnd(@NonNull View gptText) {
        // Runs only while the text holds focus, so a failed requestFocus also skips cursor
        // placement.
        if (isScrollConsumed || !gptText.hasFocus()) {
            return;
        }
        // 滚动到底部之前,需要让控件显示光标
        ChatGptUtil.showCursorToTextEnd(gptText);
    }

    /**
     * 清除GPT文本控件焦点
     *
     * @param gptText GPT文本
     */
    private void clearFocusForGptText(@NonNull View gptText) {
        if (gptText.hasFocus()) {
            gptText.clearFocus();
        }
    }

    /**
     * 重置ScrollView滚动消耗标记
     * <p>
     * 在这之间用户可能向上或向下滚动ScrollView
     */
    public void resetScrollConsumedFlag() {
        // The card calls this at the start of each reply and when the user scrolls back to the
        // bottom.
        isScrollConsumed = false;
    }

    /**
     * 标记ScrollView按键消耗
     */
    public void consumeScrollFlag() {
        isScrollConsumed = true;
    }

    /**
     * ScrollView滚动标记是否已经被处理过
     *
     * @return true, ScrollView首次滚动被处理过
     */
    public boolean isScrollConsumed() {
        return isScrollConsumed;
    }

    public interface ScrollListener {
        void scrollOrientation(int orientation);
    }
}

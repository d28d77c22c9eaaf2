/*
 * Focus listener that draws a query row's text fake bold while the row has focus and normal again
 * once focus leaves. It toggles only the paint flag and leaves the typeface unchanged.
 */
package com.obbetia.angel.voice.home.main.template.impl.common;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * 统一文本加粗显示的 获取焦点
 */
public class TextBoldStyleFocusListener implements View.OnFocusChangeListener {
    @NonNull
    private final TextView queryText;

    /**
     * @param queryText item文本
     */
    public TextBoldStyleFocusListener(@NonNull TextView queryText) {
        this.queryText = queryText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        queryText.getPaint().setFakeBoldText(hasFocus);
    }
}

/*
 * A text view that always reports itself as focused, so marquee scrolling keeps running when other
 * views take focus. It also passes each new text to an optional listener before applying it. Both
 * focus callbacks only log and skip the parent's handling.
 */
package com.obbetia.angel.voice.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

public class HorScrollTextview extends AppCompatTextView {

    private static final String TAG = "HorScrollTextview";
    private OnTextChangeListener onTextChangeListener;

    public HorScrollTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HorScrollTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorScrollTextview(Context context) {
        super(context);
    }

    // 不调用父类，保持始终处于焦点状态以便跑马灯滚动
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        Log.d(TAG, "onFocusChanged: focused : " + focused);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Log.d(TAG, "onWindowFocusChanged: focused : " + hasWindowFocus);
    }

    @Override
    public boolean isFocused() {
        // Returning true regardless of real focus is what lets the marquee keep scrolling.
        return true;
    }

    // 监听text的变化，并传递
    @Override
    public void setText(CharSequence text, BufferType type) {
        // The listener is called before super.setText, so reading getText() inside the callback
        // still gives the previous text; with no listener set, the text is just applied.
        if(onTextChangeListener != null){
            onTextChangeListener.onTextChange(text);
        }
        super.setText(text, type);
    }

    // 设置监听事件
    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener){
        this.onTextChangeListener = onTextChangeListener;
    }

    // 监听Text变化的事件
    public interface OnTextChangeListener{
        void onTextChange(CharSequence text);
    }

}

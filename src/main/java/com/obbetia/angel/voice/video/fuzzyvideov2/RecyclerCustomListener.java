/*
 * A RecyclerView touch listener that never intercepts or consumes touches. It only stores an
 * OnItemCustomListener, the callback interface declared here for item clicks, focus changes, key
 * events and scene data.
 */
package com.obbetia.angel.voice.video.fuzzyvideov2;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerCustomListener implements RecyclerView.OnItemTouchListener{
    /**
     * Stored at construction; nothing in this class invokes it.
     */
    private OnItemCustomListener customListener;

    public RecyclerCustomListener(OnItemCustomListener customListener) {
        this.customListener = customListener;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Returning false lets every touch reach the items normally, so onTouchEvent is never
        // called for this listener.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * 可控制当前特殊的需求
     */
    public interface OnItemCustomListener {
        void onItemClick(int classPos, int postion);

        void onFocus(int pos, boolean hasfocuce, View view);

        void onKeyLister(int pos, int case_if);

        void onSendScenesInfos(SendScenesData sendScenesData);
    }
}

package com.obbetia.angel.voice.video.fuzzysearchvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * The grid of the video result pages: the selected item is drawn enlarged by the scale set with
 * setMyScaleValues while the grid has focus; the others keep their size.
 */
public class ZoneGridView extends GridView {
    private float mScaleX = 1f;
    private float mScaleY = 1f;

    public ZoneGridView(Context context) {
        super(context);
    }

    public ZoneGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoneGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMyScaleValues(float scaleX, float scaleY) {
        mScaleX = scaleX;
        mScaleY = scaleY;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        scaleSelected();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        scaleSelected();
    }

    private void scaleSelected() {
        View selected = getSelectedView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean enlarge = child == selected && hasFocus();
            child.setScaleX(enlarge ? mScaleX : 1f);
            child.setScaleY(enlarge ? mScaleY : 1f);
        }
    }
}

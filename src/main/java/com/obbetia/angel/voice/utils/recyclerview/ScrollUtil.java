package com.obbetia.angel.voice.utils.recyclerview;

import android.view.View;

/**
 * Edge checks for vertically scrolling views (RecyclerView, NestedScrollView).
 */
public class ScrollUtil {

    public static boolean isAtTop(View view) {
        return !view.canScrollVertically(-1);
    }

    public static boolean isAtBottom(View view) {
        return !view.canScrollVertically(1);
    }
}

/*
 * Item decoration that gives the first message a larger top gap and splits the normal gap in half
 * between neighbours, so adjacent messages end up one full gap apart.
 */
package com.obbetia.angel.voice.chatgpt.ui.view.chat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;

class ChatGptListItemDecoration extends RecyclerView.ItemDecoration {
    private final int firstAndEndSpace;
    private final int space;

    ChatGptListItemDecoration(@NonNull Context context) {
        Resources resources = context.getResources();
        // Both sizes are read once here, so the decoration has to be rebuilt to pick up changed
        // dimensions.
        firstAndEndSpace = resources.getDimensionPixelSize(R.dimen.chat_gpt_list_first_item_decoration);
        space = resources.getDimensionPixelSize(R.dimen.chat_gpt_list_item_decoration);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null) return;
        int lastPosition = adapter.getItemCount() - 1;

        // With a single item only this branch runs, so that item gets firstAndEndSpace above and
        // space / 2 below.
        if (position == 0) { // 第一个View
            outRect.top = firstAndEndSpace;
            outRect.bottom = space / 2;
        } else if (position == lastPosition) { // 最后一个View
            // The last item keeps a bottom of 0, e.g. space 24 gives 12 above it and nothing
            // below.
            outRect.top = space / 2;
        } else { // 中间View
            outRect.top = space / 2;
            outRect.bottom = space / 2;
        }
    }
}

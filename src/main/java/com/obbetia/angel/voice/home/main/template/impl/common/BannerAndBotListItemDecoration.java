/*
 * Spaces the cells of a two-column grid. The horizontal gap is split between neighbouring columns
 * so that both cells keep the same width. Every cell gets spacing below it, and only the first row
 * also gets spacing above it. Both sizes are read once from dimension resources in the
 * constructor.
 */
package com.obbetia.angel.voice.home.main.template.impl.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;

public class BannerAndBotListItemDecoration extends RecyclerView.ItemDecoration {
    /** bot列表item横向间距 **/
    private final int leftRightSpacing;
    /** bot列表item纵向间距 **/
    private final int topSpacing;
    /**
     * Must equal the span count of the grid that uses this decoration; the holder's grid also uses
     * 2.
     */
    private static final int SPAN_COUNT = 2;

    public BannerAndBotListItemDecoration(@NonNull Context context) {
        leftRightSpacing = context.getResources().getDimensionPixelOffset(R.dimen.banner_and_bot_list_item_left_decoration);
        topSpacing = context.getResources().getDimensionPixelOffset(R.dimen.banner_and_bot_list_item_top_decoration);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int postion = parent.getChildAdapterPosition(view);
        // The column comes from the adapter position modulo 2, which assumes each item takes one
        // span. With leftRightSpacing 20, column 0 gets left 0 and right 20 - 10 = 10, and column
        // 1 gets left 10 and right 20 - 20 = 0. That leaves a 20 gap between the cells and none at
        // the outer edges.
        int column = postion % SPAN_COUNT;
        outRect.left = column * leftRightSpacing / SPAN_COUNT;
        outRect.right = leftRightSpacing - (column + 1) * leftRightSpacing / SPAN_COUNT;
        // Only the first row needs a top gap, because every row's bottom gap already separates it
        // from the next row.
        if (postion < SPAN_COUNT) {
            outRect.top = topSpacing;
        }
        outRect.bottom = topSpacing;
    }

}

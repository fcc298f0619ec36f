// Stands in for the picselect library's row spacing (com.stark.picselect.utils.HorizontalItemDecoration).
package com.stark.picselect.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of spacing px before each item of a horizontal list, and after the last one.
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public HorizontalItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.right = spacing;
        }
    }
}

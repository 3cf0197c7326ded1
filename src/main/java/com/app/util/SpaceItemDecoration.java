package com.app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space around the items of a list: space on each side, extra space at the top of the first row,
 * and orientation 1 for a vertical list.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int topSpace;

    public SpaceItemDecoration(int space, int topSpace, int orientation) {
        this.space = space;
        this.topSpace = topSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets space on all four sides, so two neighbours end up 2 × space apart.
        outRect.set(space, space, space, space);
        // Only adapter position 0 gets the extra top. For example, space 8 and topSpace 16 give
        // the first item a top of 24.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top += topSpace;
        }
    }
}

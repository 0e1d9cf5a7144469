/*
 * Spaces RecyclerView items evenly: each item gets the gap on its left, right and bottom, and only
 * the first item also gets it on top. With space 8, consecutive items sit 8 apart, not 16.
 */
package com.selvevel.dashboard;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDirection extends RecyclerView.ItemDecoration {

    private int space;

    public GridItemDirection(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;

        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = space;
        } else {
            outRect.top = 0;
        }
    }
}

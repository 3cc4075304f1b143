/*
 * Item decoration that puts an equal margin around every grid cell.
 */
package com.mivorio.dev637672.app688294;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the index's cells: half the gap on each side of a cell makes a whole gap between two.
 */
public class PhotoIndexSpacer extends RecyclerView.ItemDecoration {
    private final int halfSpace;

    public PhotoIndexSpacer(Context context, float dp) {
        // Example: 8 dp at density 2 gives 8 px on each side of a cell, so 16 px between
        // neighbours and 8 px at the list's edge.
        halfSpace = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}

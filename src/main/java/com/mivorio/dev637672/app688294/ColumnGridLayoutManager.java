/*
 * A grid layout manager that widens its span count to fit the RecyclerView's real width. The base
 * count from setSpanCount is kept, and on attach, or after the first global layout if the view has
 * no width yet, computeSpanCount picks an adjusted count that is handed to the parent class only.
 * The attached view is held weakly and cleared on detach, so a detached manager falls back to the
 * base count.
 */
package com.mivorio.dev637672.app688294;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Set on attach and cleared on detach; while empty, computeSpanCount returns the base count
     * unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    protected int requestedSpanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Stores the base count; the adjusted counts made on attach and after layout go to super
        // alone, so each recompute starts from the same base.
        requestedSpanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        super.setSpanCount(computeSpanCount(requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    /**
     * Returns the span count, from defaultSpanCount up to defaultSpanCount + 8, whose column width
     * lies nearest to screen width divided by defaultSpanCount. With a 1080 screen and a default
     * of 3 the target is 360: for a 1440-wide view, 3 spans give 480 (off by 120), 4 give 360 (0),
     * and 5 give 288 (72); 72 exceeds the previous 0, so 4 is returned.
     */
    protected final int computeSpanCount(int defaultSpanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return defaultSpanCount;
        }
        // Width 0 means the view has not been laid out yet, so the base count is used for now and
        // a one-shot listener redoes the calculation after layout.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
            return defaultSpanCount;
        }

        Context context = recyclerView.getContext();
        // When ScreenUtils says no adjustment is needed, control falls through to return the base
        // count.
        if (!ScreenUtils.shouldAdjustColumns(context)) {
            recyclerView.getWidth();
        } else {
            // Picks the span count whose column width is closest to the target width,
            // stopping as soon as the difference starts growing again.
            int recyclerViewWidth = recyclerView.getWidth();
            int targetColumnWidth = ScreenUtils.getScreenWidth(context) / defaultSpanCount;
            int spanCountForTargetWidth = defaultSpanCount;
            int lastDifference = Integer.MAX_VALUE;
            int previousDifference = Integer.MAX_VALUE;
            for (int i = 0; i < 9; i++) {
                int currentSpanCount = defaultSpanCount + i;
                int spanWidth = recyclerViewWidth / currentSpanCount;

                int difference = Math.abs(spanWidth - targetColumnWidth);
                if (difference < lastDifference) {
                    lastDifference = difference;
                    spanCountForTargetWidth = currentSpanCount;
                } else if (difference > previousDifference) {
                    return spanCountForTargetWidth;
                }
                previousDifference = difference;
            }
            return spanCountForTargetWidth;
        }
        return defaultSpanCount;
    }

    /**
     * Registered only from computeSpanCount when the view's width is still 0.
     */
    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            // Removed before recomputing so it runs once; Jelly Bean renamed the method.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Calls the parent setter directly so requestedSpanCount keeps the base value rather
            // than the adjusted one.
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(requestedSpanCount));
        }
    }
}

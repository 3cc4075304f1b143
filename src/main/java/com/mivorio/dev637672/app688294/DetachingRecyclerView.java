/*
 * A RecyclerView that swaps its adapter out for none whenever it is detached from the window,
 * removing and recycling its current item views in the process.
 */
package com.mivorio.dev637672.app688294;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The true flag removes and recycles the existing item views, so none stay bound to the
        // old adapter after detach.
        swapAdapter(null, true);
    }
}

/*
 * Sets up a recycler screen in order: the base theme, then the layout and title, then a two-column
 * grid layout manager on the recycler view.
 */
package com.mivorio.dev637672.app688294;

import android.os.Bundle;

/**
 * A screen whose content is a grid of columns fitted to its width, with the content ad below.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    protected DetachingRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialiseActivity();
        // Must come after initialiseActivity(), which inflates recycler_main; before that the
        // lookup would find no view.
        recyclerView = (DetachingRecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.recycler_main);
    }

    /** The activity class names, relative to the package, of getActivityClasses(). */
    protected String[] getDashboardActivityNames() {
        // Returns the same array that getActivityClasses() gives, not a copy.
        return getActivityClasses();
    }
}

/*
 * A base screen for dashboard activities that sets up the action bar, ads and options menu. On
 * create it either hides the action bar or finds the activity's position by matching its class
 * name against the package-qualified names from getDashboardActivityNames. It then shows a content
 * ad when the subclass asks for one and refreshes ads through AdHelper. The menu adds a Share item
 * after the inflated dashboard menu; Share starts the intent from FeatureFlags, and other items go
 * first to AppConfig, then to the parent class.
 */
package com.mivorio.dev637672.app688294;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView imageView;
    /**
     * Position of this activity in the dashboard list; stays -1 when the action bar is hidden or
     * when no name matches.
     */
    int selectedIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (selectedIndex == -1) {
            String[] dashboardActivities = getDashboardActivityNames();
            String currentActivityClassName = getClass().getName();
            String packagePrefix = getPackageName() + ".";
            int length = dashboardActivities.length;
            int i = 0;
            // Linear search that stops at the first match. With package "com.a", names {"Home",
            // "Music"} and class "com.a.Music", the second name matches and selectedIndex becomes
            // 1.
            while (i < length) {
                if (currentActivityClassName.equals(packagePrefix + dashboardActivities[i])) {
                    selectedIndex = i;
                    break;
                }
                i++;
            }
        }
        // The ad is placed in the layout's contentAdLayout container, so subclasses that answer
        // true need that view in their layout.
        if (shouldShowContentAd()) {
            AdHelper.showAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
        }
        AdHelper.updateAds();
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowContentAd();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the image and background drawables and the reference so the destroyed activity
        // does not keep them attached.
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
            imageView = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Share is added in code after the inflated items.
        MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareMenuItem != null) {
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.share) {
            startActivity(FeatureFlags.createShareIntent(this));
        } else if (!AppConfig.handleOptionsItem(this, menuItem) && !super.onOptionsItemSelected(menuItem)) {
            return false;
        }
        return true;
    }
}

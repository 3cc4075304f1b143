/*
 * Base activity that applies the manifest theme before the window is built and leaves content,
 * title and ad choices to subclass hooks. Subclasses call initialiseActivity() from their own
 * onCreate after super, which sets the layout first and then the title. AdHelper calls reloadAds()
 * on the screens it registered. AdPolicy turns ads on unless the licence server grants the key.
 */
package com.mivorio.dev637672.app688294;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import licensing.LicenseServer;

/**
 * Base of the app's screens: the theme, the content layout and the title come from the hooks
 * that each screen overrides.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be in place before the support library builds the window.
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
    }

    /**
     * The theme the manifest gives this screen (or the application's theme when it gives none).
     */
    protected int getThemeResource() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this running activity's own component, so it is not expected to
            // fail; if it does, onCreate ends with this exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the content layout, then the title when the screen shows one.
     */
    protected void initialiseActivity() {
        setContentLayout();
        if (isTitleEnabled()) {
            setTitle(getActivityTitle());
        }
    }

    /**
     * Called by AdHelper.updateAds(); screens that show an ad load it again.
     */
    public void reloadAds() {
    }

    protected abstract boolean shouldShowAds();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    /**
     * Defaults for subclasses: no title, feature off, no type. getActivityName() gives the class
     * name relative to the package.
     */
    protected boolean isTitleEnabled() {
        return false;
    }

    protected boolean isFeatureEnabled() {
        return false;
    }

    protected String getActivityType() {
        return null;
    }

    protected String getActivityName() {
        return getLocalClassName();
    }

    /**
     * Whether a screen shows ads: yes, unless the licence server grants the licence named by key.
     */
    public static final class AdPolicy {
        public boolean isEnabled(Context context, String key) {
            return !LicenseServer.grants(context, key);
        }
    }
}

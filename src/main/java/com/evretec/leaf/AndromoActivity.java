package com.evretec.leaf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the app's screens: onCreate sets the subclass's content view, and the subclass answers
 * the hooks below.
 */
public abstract class AndromoActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs right after super.onCreate, so a subclass can find its views in its own
        // onCreate once it has called super.
        setContentView();
    }

    /** Sets the screen's layout. */
    protected abstract void setContentView();

    /** Shows the title in the action bar, or as the window title when there is none. */
    protected void setToolbarTitle(int titleResId) {
        // getActionBar gives null when the window's theme has no action bar.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        } else {
            setTitle(titleResId);
        }
    }

    /** Called when a delayed ad may be loaded. */
    public void onDelayedAdLoad() {
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    /** Tells whether an optional feature is switched on by a boolean resource of its name. */
    public static class FeatureChecker {
        public boolean isEnabled(Context context, String feature) {
            // getIdentifier gives 0 when there is no bool resource of that name, so an undefined
            // feature counts as off instead of throwing NotFoundException.
            int id = context.getResources().getIdentifier(feature, "bool", context.getPackageName());
            return id != 0 && context.getResources().getBoolean(id);
        }
    }
}

/*
 * Starts the intent from the given activity; the caller builds the intent and picks the target.
 */
package com.evretec.leaf;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's screens. */
public final class ActivityNavigator {
    private ActivityNavigator() {
    }

    public static void navigate(Activity from, Intent intent) {
        from.startActivity(intent);
    }
}

/*
 * Starts a screen from the given activity by handing the intent straight to startActivity.
 */
package com.garvevik.naturequote;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class Navigator {

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}

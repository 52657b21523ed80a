/*
 * Stand-in for the ad service, which can't be had here: it loads no ad and leaves the ad area empty and hidden.
 */
package com.garvevik.naturequote;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
    }
}

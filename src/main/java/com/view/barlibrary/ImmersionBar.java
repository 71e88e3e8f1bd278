/*
 * Wraps one activity so calls can be chained: with(activity) makes the wrapper, transparentBar()
 * clears the status bar colour, and init() sets layout flags on the decor view.
 */
package com.view.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class ImmersionBar {
    private final Activity activity;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar transparentBar() {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        return this;
    }

    /** Lays the screen under the status bar. */
    public void init() {
        // Sets the whole system UI visibility value, so any flags set there earlier are replaced,
        // not added to.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}

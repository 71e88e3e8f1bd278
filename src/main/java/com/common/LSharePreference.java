/*
 * Reads and writes strings in the private preferences file qingf; each getInstance call wraps it
 * anew, a missing key reads as "", and setString saves through apply, which writes in the
 * background.
 */
package com.common;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings: the signed-in user's token, the store's index_template. */
public class LSharePreference {
    private final SharedPreferences preferences;

    private LSharePreference(Context context) {
        preferences = context.getSharedPreferences("qingf", Context.MODE_PRIVATE);
    }

    public static LSharePreference getInstance(Context context) {
        return new LSharePreference(context);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}

/*
 * Keeps sign-in state as the token string in LSharePreference: an empty token means signed out,
 * and OutLogin signs out by storing the empty string rather than removing the key.
 */
package com.common;

import android.content.Context;

import com.activity.ActivityLogin;

public class UserUntil {

    public static String getToken(Context context) {
        return LSharePreference.getInstance(context).getString("token");
    }

    /** Whether a user is signed in; opens the login screen when not. */
    public static boolean isLogin(Context context) {
        if (getToken(context).isEmpty()) {
            CommonUntil.StartActivity(context, ActivityLogin.class);
            return false;
        }
        return true;
    }

    public static void OutLogin(Context context) {
        LSharePreference.getInstance(context).setString("token", "");
    }
}

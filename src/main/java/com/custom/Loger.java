/*
 * Logs every message at error level under the tag Loger.
 */
package com.custom;

import android.util.Log;

public class Loger {
    public static void e(String msg) {
        Log.e("Loger", msg);
    }
}

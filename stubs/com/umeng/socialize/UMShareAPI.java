package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the share SDK's entry point (not served here). */
public class UMShareAPI {

    public static UMShareAPI get(Activity activity) {
        return new UMShareAPI();
    }

    /** The stand-in's shares await no answer. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

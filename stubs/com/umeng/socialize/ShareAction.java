package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the share SDK (not served here): a web link's share goes to the system's send intent. */
public class ShareAction {
    private final Activity activity;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public void shareWeb(String platform, String title, String text, String url, String image) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text + " " + url)
                .putExtra("image", image);
        activity.startActivity(Intent.createChooser(send, platform));
    }
}

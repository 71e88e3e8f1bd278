package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Stand-in for the chat SDK (not served here): a private chat is a conversation intent. */
public class RongIM {
    private static final RongIM instance = new RongIM();

    public static RongIM getInstance() {
        return instance;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + context.getPackageName()
                + "/conversation/private?targetId=" + targetId + "&title=" + Uri.encode(title))));
    }

    /** The stand-in keeps no connection to end. */
    public void logout() {
    }
}

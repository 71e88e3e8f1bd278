/*
 * Shows a list of share targets and sends the web link to the one picked.
 */
package com.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.mvp.view.IShare;
import com.umeng.socialize.ShareAction;

import java.util.Arrays;

/** The share board: a web link to a platform through the share SDK, or to the industry circle. */
public class SharePresenter {
    private static final String[] PLATFORMS = {"微信", "朋友圈", "QQ", "行业圈"};

    private final Context context;
    private final IShare view;

    public SharePresenter(Context context, IShare view) {
        this.context = context;
        this.view = view;
    }

    public void initShare(String title, String shortTitle, String url, String image, boolean withCircle) {
        // Without withCircle the last entry is cut, leaving three choices, so which is 3 only when
        // the industry circle is offered.
        String[] choices = Arrays.copyOf(PLATFORMS, PLATFORMS.length - (withCircle ? 0 : 1));
        new AlertDialog.Builder(context).setItems(choices, (dialog, which) -> {
            if (which == 3) {
                view.shareIndustryCircle();
            } else {
                // The chosen label is passed as the platform, and context must be an Activity for
                // this cast.
                new ShareAction((Activity) context).shareWeb(choices[which], title, shortTitle, url, image);
            }
        }).show();
    }
}

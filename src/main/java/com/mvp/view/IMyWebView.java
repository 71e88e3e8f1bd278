/*
 * Declares two methods: one takes a web view and a URL, the other a title.
 */
package com.mvp.view;

import android.webkit.WebView;

public interface IMyWebView {
    void getWebUrl(WebView view, String url);

    void getWebTitle(String title);
}

/*
 * Sets up a WebView with JavaScript on, hands each link the page tries to open to
 * IMyWebView.getWebUrl and reports page titles to getWebTitle, then loads the first url.
 */
package com.mvp.presenter;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mvp.view.IMyWebView;

public class MyWebView {
    private final WebView webView;
    private final IMyWebView view;

    public MyWebView(Context context, WebView webView, IMyWebView view) {
        this.webView = webView;
        this.view = view;
    }

    public void initView(String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                view.getWebUrl(webView, url);
                // Returning true stops the WebView from loading the link itself, so the view's
                // getWebUrl alone decides what happens.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                view.getWebTitle(title);
            }
        });
        webView.loadUrl(url);
    }
}

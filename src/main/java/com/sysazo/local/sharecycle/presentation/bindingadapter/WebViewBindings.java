/*
 * Data binding helpers for a WebView that set its client and load a URL with extra request
 * headers.
 */
package com.sysazo.local.sharecycle.presentation.bindingadapter;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysazo.local.sharecycle.presentation.webview.WebViewLoadData;

public final class WebViewBindings {

    public static final void setWebViewClient(WebView webView, WebViewClient client) {
        // A null client leaves the current client in place.
        if (client != null) {
            webView.setWebViewClient(client);
        }
    }

    public static final void loadRequest(WebView webView, WebViewLoadData data) {
        // A null load request leaves the current page untouched.
        if (data != null) {
            webView.loadUrl(data.getUrl(), data.getHeaderMap());
        }
    }
}

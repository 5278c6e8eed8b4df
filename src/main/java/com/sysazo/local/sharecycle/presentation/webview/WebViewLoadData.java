/*
 * Carries a URL and the request headers to send with it.
 */
package com.sysazo.local.sharecycle.presentation.webview;

import java.util.Map;

/**
 * WebView に読み込む URL とリクエストヘッダ.
 */
public final class WebViewLoadData {

    private final String url;

    private final Map<String, String> headerMap;

    public WebViewLoadData(String url, Map<String, String> headerMap) {
        this.url = url;
        // The map is stored as given.
        this.headerMap = headerMap;
    }

    public final String getUrl() {
        return url;
    }

    public final Map<String, String> getHeaderMap() {
        return headerMap;
    }
}

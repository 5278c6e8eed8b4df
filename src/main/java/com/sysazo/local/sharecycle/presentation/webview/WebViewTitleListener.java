/*
 * Callback that receives the title of the page being shown.
 */
package com.sysazo.local.sharecycle.presentation.webview;

/**
 * 表示中のページのタイトルを受け取るリスナー.
 */
public interface WebViewTitleListener {

    void onTitleChanged(String title);
}

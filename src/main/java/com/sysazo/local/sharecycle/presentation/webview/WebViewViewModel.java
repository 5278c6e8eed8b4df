/*
 * Holds the observable state that a web page screen binds to, and supplies the WebViewClient and
 * the page to load. onCreate first lets the presenter inject the device ID use case, then
 * publishes the URL with a header map built from it. The client sets loaded when a page finishes,
 * and it passes the page title to the listener until onDestroy clears that listener.
 */
package com.sysazo.local.sharecycle.presentation.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.sysazo.local.sharecycle.di.ViewModelInjector;
import com.sysazo.local.sharecycle.domain.network.DeviceHeaderProvider;
import com.sysazo.local.sharecycle.presentation.BaseViewModel;
import com.sysazo.local.sharecycle.presentation.MapHost;
import com.sysazo.local.sharecycle.usecase.DeviceIdUseCase;

import java.util.HashMap;
import java.util.Map;

/**
 * Web ページ表示のビューモデル.
 * ページはアプリの端末 ID (UUID) ヘッダ付きで読み込む.
 */
public final class WebViewViewModel extends BaseViewModel {

    /**
     * Set by injection inside onCreate. It stays null when there is no presenter, and buildHeaders
     * then leaves out the UUID header.
     */
    public DeviceIdUseCase deviceIdUseCase;

    private final Context context;

    private WebViewTitleListener listener;

    private final String url;

    /** ページの読み込みが終わり、表示できる状態か */
    private final ObservableBoolean loaded = new ObservableBoolean(false);

    /** タイトル欄の表示 */
    private final ObservableBoolean titleVisible = new ObservableBoolean(false);

    /** 読み込むページ */
    private final ObservableField<WebViewLoadData> loadData = new ObservableField<>();

    /**
     * Sets loaded on every finished page, later navigations included. It forwards the title only
     * when the title is non-null and a listener is still attached.
     */
    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loaded.set(true);
            String title = view.getTitle();
            if (listener != null && title != null) {
                listener.onTitleChanged(title);
            }
        }
    };

    public WebViewViewModel(MapHost baseView, Context context, WebViewTitleListener listener, String url) {
        super(baseView);
        this.context = context;
        this.listener = listener;
        this.url = url;
    }

    public final ObservableBoolean getLoaded() {
        return loaded;
    }

    public final ObservableBoolean getTitleVisible() {
        return titleVisible;
    }

    public final ObservableField<WebViewLoadData> getLoadData() {
        return loadData;
    }

    public final WebViewClient getWebViewClient() {
        return webViewClient;
    }

    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (deviceIdUseCase != null) {
            headers.put(DeviceHeaderProvider.HeaderKey.UUID.getLabel(), deviceIdUseCase.getUuid(context));
        }
        return headers;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection has to run before buildHeaders below. Otherwise deviceIdUseCase is still null
        // and the page loads with an empty header map.
        ViewModelInjector presenter = getPresenter();
        if (presenter != null) {
            presenter.inject(this);
        }
        loadData.set(new WebViewLoadData(url, buildHeaders()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the listener gone, any later onPageFinished skips the title callback.
        listener = null;
    }
}

/*
 * Backs the app info screen by exposing a version string for binding and turning each menu click
 * into either a URL or a licenses request sent to the listener. URLs are built from a MenuPage and
 * the appServer environment, which onCreate fills in through the presenter's injector. The link
 * handlers therefore depend on onCreate having run with a presenter. onDestroy drops the listener,
 * and every click after that is ignored.
 */
package com.sysazo.local.sharecycle.presentation.appinfo;

import android.content.Context;

import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.common.MenuPage;
import com.sysazo.local.sharecycle.di.ViewModelInjector;
import com.sysazo.local.sharecycle.domain.network.environment.ApiEnvironment;
import com.sysazo.local.sharecycle.presentation.BaseViewModel;
import com.sysazo.local.sharecycle.presentation.MapHost;
import com.sysazo.local.sharecycle.util.StringObservableField;

public final class AppInfoViewModel extends BaseViewModel {
    /**
     * Set by presenter injection in onCreate, not by the constructor.
     */
    public ApiEnvironment appServer;
    private AppInfoListener listener;
    private final StringObservableField versionInfo;

    public AppInfoViewModel(MapHost baseView, Context context, AppInfoListener listener) {
        super(baseView);
        this.listener = listener;
        versionInfo = new StringObservableField();
        // Formats the version_prefix string resource with the fixed version text once, at
        // construction; the value is not updated afterwards.
        versionInfo.set(context.getString(R.string.version_prefix, "1.2.0"));
    }

    /** URL を生成する. */
    private final String resolveUrl(MenuPage page) {
        // Delegates to the page, so the result depends on which environment was injected into
        // appServer.
        return page.buildUrlForServer(appServer);
    }

    public final StringObservableField getVersionInfo() {
        return versionInfo;
    }

    /** サービス情報クリック */
    public final void onServiceInfoClick() {
        AppInfoListener listener = this.listener;
        if (listener != null) {
            listener.onUrlOpen(resolveUrl(MenuPage.SERVICE_INFO));
        }
    }

    /** 利用規約クリック */
    public final void onRegulationClick() {
        AppInfoListener listener = this.listener;
        if (listener != null) {
            listener.onUrlOpen(resolveUrl(MenuPage.REGULATION));
        }
    }

    /** プライバシーポリシークリック */
    public final void onPrivacyPolicyClick() {
        AppInfoListener listener = this.listener;
        if (listener != null) {
            listener.onUrlOpen(resolveUrl(MenuPage.PRIVACY_POLICY));
        }
    }

    /** ライセンスクリック */
    public final void onLicenseClick() {
        AppInfoListener listener = this.listener;
        if (listener != null) {
            listener.onLicensesClick();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ViewModelInjector presenter = getPresenter();
        // With no presenter, injection is skipped and appServer keeps its current value.
        if (presenter != null) {
            presenter.inject(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener turns later clicks into no-ops and releases the fragment
        // reference.
        listener = null;
    }
}

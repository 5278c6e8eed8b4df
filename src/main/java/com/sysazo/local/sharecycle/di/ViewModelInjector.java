/*
 * Injection contract that MapActivityComponent.viewModel returns. It has a general overload for
 * BaseViewModel and one overload for each of seven specific view models, and each overload fills
 * that target's dependencies.
 */
package com.sysazo.local.sharecycle.di;

import com.sysazo.local.sharecycle.presentation.BaseViewModel;
import com.sysazo.local.sharecycle.presentation.appinfo.AppInfoViewModel;
import com.sysazo.local.sharecycle.presentation.companylist.CompanyListViewModel;
import com.sysazo.local.sharecycle.presentation.filter.FilterViewModel;
import com.sysazo.local.sharecycle.presentation.portdetail.PortDetailViewModel;
import com.sysazo.local.sharecycle.presentation.spotlist.SpotListViewModel;
import com.sysazo.local.sharecycle.presentation.spotsearch.SpotSearchViewModel;
import com.sysazo.local.sharecycle.presentation.webview.WebViewViewModel;

/**
 * インジェクター
 */
public interface ViewModelInjector {

    /**
     * Java chooses among these overloads by the argument's declared type. A view model held in a
     * BaseViewModel variable lands here, not in its own overload, and gets only what this method
     * injects.
     */
    void inject(BaseViewModel viewModel);

    void inject(AppInfoViewModel target);

    void inject(CompanyListViewModel target);

    void inject(FilterViewModel target);

    void inject(PortDetailViewModel target);

    void inject(SpotListViewModel target);

    void inject(SpotSearchViewModel target);

    void inject(WebViewViewModel target);
}

/*
 * Builds the company list for the screen. onCreate first has the presenter inject dependencies,
 * then wraps each company in a CompanyListItem that carries the click listener and publishes the
 * list through the observable items field. The injection must come first, because the fallback to
 * the use case works only once companyListUseCase is set.
 */
package com.sysazo.local.sharecycle.presentation.companylist;

import androidx.databinding.ObservableField;

import com.sysazo.local.sharecycle.common2.SharecycleCompany;
import com.sysazo.local.sharecycle.di.ViewModelInjector;
import com.sysazo.local.sharecycle.presentation.BaseViewModel;
import com.sysazo.local.sharecycle.presentation.MapHost;
import com.sysazo.local.sharecycle.usecase.CompanyListUseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * 事業者一覧のビューモデル.
 * 渡された事業者が無ければ、全事業者を一覧にする.
 */
public final class CompanyListViewModel extends BaseViewModel {

    /**
     * Public so that an injector can assign it, as CompanyListBindings does; it stays null if
     * nothing injects it.
     */
    public CompanyListUseCase companyListUseCase;

    private CompanyClickListener listener;

    private final List<SharecycleCompany> companies;

    private final ObservableField<List<CompanyListItem>> items = new ObservableField<>(new ArrayList<>());

    public CompanyListViewModel(MapHost baseView, CompanyClickListener listener, List<SharecycleCompany> companies) {
        super(baseView);
        this.listener = listener;
        this.companies = companies;
    }

    public final ObservableField<List<CompanyListItem>> getItems() {
        return items;
    }

    private void bindCompanies() {
        List<SharecycleCompany> source = companies;
        // Example: with companies null and the use case injected, the list is the use case's
        // operators; with companies empty and no use case, the list is empty.
        if ((source == null || source.isEmpty()) && companyListUseCase != null) {
            source = companyListUseCase.getOperators();
        }
        List<CompanyListItem> list = new ArrayList<>();
        if (source != null) {
            for (SharecycleCompany company : source) {
                list.add(new CompanyListItem(company, listener));
            }
        }
        items.set(list);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ViewModelInjector presenter = getPresenter();
        if (presenter != null) {
            presenter.inject(this);
        }
        bindCompanies();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears only this field; items already built keep the listener they were given.
        listener = null;
    }
}

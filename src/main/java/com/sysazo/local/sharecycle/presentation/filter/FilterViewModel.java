/*
 * Lists every company from CompanyListUseCase with a checked state taken from CompanyFilterPrefs,
 * and keeps enabled true while at least one row is checked. Applying saves the unchecked companies
 * and notifies the FilterListener. onCreate must run before anything else because it injects
 * companyListUseCase and only then builds the rows. Row view models share the same FilterItem
 * objects and call onItemClick after each toggle, so the enabled flag follows every tap.
 */
package com.sysazo.local.sharecycle.presentation.filter;

import android.content.Context;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.sysazo.local.sharecycle.common2.CompanyFilterPrefs;
import com.sysazo.local.sharecycle.common2.SharecycleCompany;
import com.sysazo.local.sharecycle.di.ViewModelInjector;
import com.sysazo.local.sharecycle.presentation.BaseViewModel;
import com.sysazo.local.sharecycle.presentation.MapHost;
import com.sysazo.local.sharecycle.usecase.CompanyListUseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * 事業者フィルターのビューモデル.
 * チェックを外した事業者を company_filter に保存し、その事業者のポートを地図に出さない.
 */
public final class FilterViewModel extends BaseViewModel implements FilterViewModel2.OnItemClickListener {

    /**
     * Set by presenter.inject in onCreate. It stays null when there is no presenter, and then the
     * list is empty.
     */
    public CompanyListUseCase companyListUseCase;

    private final Context context;

    private FilterListener listener;

    /**
     * Starts as an empty list, so bindings read a non-null value before onCreate loads the rows.
     */
    private final ObservableField<List<FilterItem>> filterList = new ObservableField<>(new ArrayList<>());

    /** 1 つ以上チェックされているか (適用ボタンの有効) */
    private final ObservableBoolean enabled = new ObservableBoolean(false);

    public FilterViewModel(MapHost baseView, Context context, FilterListener listener) {
        super(baseView);
        this.context = context;
        this.listener = listener;
    }

    public final ObservableField<List<FilterItem>> getFilterList() {
        return filterList;
    }

    public final ObservableBoolean getEnabled() {
        return enabled;
    }

    private void loadItems() {
        // A row starts checked only when this stored list contains its company, as judged by the
        // list's contains.
        List<SharecycleCompany> shown = CompanyFilterPrefs.getCompanyFilter(context);
        List<FilterItem> items = new ArrayList<>();
        if (companyListUseCase != null) {
            for (SharecycleCompany company : companyListUseCase.getCompanies()) {
                items.add(new FilterItem(company, shown.contains(company)));
            }
        }
        // Replacing the whole list notifies the binding, which hands the new rows to
        // FilterAdapter.
        filterList.set(items);
        // The new rows carry their own checked states, so the flag must be recounted here.
        updateEnabled();
    }

    private void updateEnabled() {
        boolean anyChecked = false;
        List<FilterItem> items = filterList.get();
        if (items != null) {
            for (FilterItem item : items) {
                if (item.getChecked().get()) {
                    anyChecked = true;
                    // One checked row is enough. For example, with rows unchecked, checked and
                    // unchecked, the loop stops at the second row and enabled becomes true.
                    break;
                }
            }
        }
        enabled.set(anyChecked);
    }

    @Override
    public void onItemClick(FilterItem item) {
        // FilterViewModel2.onClick has already flipped the item before calling this, so the
        // recount sees the new state.
        updateEnabled();
    }

    /** 適用ボタン */
    public final void onSelect() {
        // Collects the unchecked companies. If every row is checked, an empty list is saved.
        List<SharecycleCompany> excluded = new ArrayList<>();
        List<FilterItem> items = filterList.get();
        if (items != null) {
            for (FilterItem item : items) {
                if (!item.getChecked().get()) {
                    excluded.add(item.getCompany());
                }
            }
        }
        CompanyFilterPrefs.saveCompanyFilter(context, excluded);
        // The listener is cleared in onDestroy, so applying after destruction only saves.
        if (listener != null) {
            listener.onFilterApplied();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ViewModelInjector presenter = getPresenter();
        if (presenter != null) {
            // Injection must come before loadItems, which reads companyListUseCase.
            presenter.inject(this);
        }
        loadItems();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener keeps this view model from calling back into the screen after it
        // is destroyed.
        listener = null;
    }
}

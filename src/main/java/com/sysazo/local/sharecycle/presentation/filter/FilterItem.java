/*
 * Pairs one company with an observable checked flag for one row of the filter list. The row view
 * model flips the flag, and FilterViewModel reads it to decide which companies to save.
 */
package com.sysazo.local.sharecycle.presentation.filter;

import androidx.databinding.ObservableBoolean;

import com.sysazo.local.sharecycle.common2.SharecycleCompany;

/**
 * フィルター一覧の 1 行: 事業者と、その事業者のポートを表示するか.
 */
public final class FilterItem {

    private final SharecycleCompany company;

    /**
     * The flag is observable, so a toggle made through any holder of this item reaches the bound
     * checkbox.
     */
    private final ObservableBoolean checked;

    public FilterItem(SharecycleCompany company, boolean checked) {
        this.company = company;
        this.checked = new ObservableBoolean(checked);
    }

    public final SharecycleCompany getCompany() {
        return company;
    }

    public final ObservableBoolean getChecked() {
        return checked;
    }
}

/*
 * Row model for a company list row: it copies the company's name and icon resource into observable
 * fields once, when constructed, and passes taps on to the row's listener.
 */
package com.sysazo.local.sharecycle.presentation.companylist;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

/**
 * 事業者一覧の行のビューモデル (item_company_list).
 */
public final class CompanyListViewModel2 {

    private final CompanyListItem item;

    private final ObservableField<String> name;

    private final ObservableInt count;

    public CompanyListViewModel2(CompanyListItem item) {
        this.item = item;
        this.name = new ObservableField<>(item.getCompany().getName());
        // count holds the getIconRes value; later changes to the company are not reflected here.
        this.count = new ObservableInt(item.getCompany().getIconRes());
    }

    public final ObservableField<String> getName() {
        return name;
    }

    /** 事業者アイコン */
    public final ObservableInt getCount() {
        return count;
    }

    public final void onClick() {
        CompanyClickListener listener = item.getListener();
        // With no listener the tap is ignored.
        if (listener != null) {
            listener.onCompanyClick(item.getCompany());
        }
    }
}

/*
 * Immutable pair of a company and the listener its row reports taps to; CompanyListViewModel
 * builds one for each company, and CompanyListViewModel2 reads both.
 */
package com.sysazo.local.sharecycle.presentation.companylist;

import com.sysazo.local.sharecycle.common2.SharecycleCompany;

/**
 * 事業者一覧の 1 行.
 */
public final class CompanyListItem {

    private final SharecycleCompany company;

    private final CompanyClickListener listener;

    public CompanyListItem(SharecycleCompany company, CompanyClickListener listener) {
        this.company = company;
        this.listener = listener;
    }

    public final SharecycleCompany getCompany() {
        return company;
    }

    public final CompanyClickListener getListener() {
        return listener;
    }
}

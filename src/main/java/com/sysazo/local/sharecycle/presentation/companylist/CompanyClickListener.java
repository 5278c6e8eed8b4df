/*
 * Callback that receives the company of a tapped company list row.
 */
package com.sysazo.local.sharecycle.presentation.companylist;

import com.sysazo.local.sharecycle.common2.SharecycleCompany;

/**
 * 事業者一覧の項目タップのリスナー.
 */
public interface CompanyClickListener {

    void onCompanyClick(SharecycleCompany company);
}

/*
 * Supplies spot type choices from SharecycleCompany: the primary list holds only the selectable
 * companies, while the secondary list holds all of them.
 */
package com.sysazo.local.sharecycle.domain.repository;

import com.sysazo.local.sharecycle.common2.SharecycleCompany;

import java.util.List;

/**
 * スポットタイプ定義を扱うリポジトリ
 */
public final class SpotTypeRepository {

    /**
     * 大項目スポットタイプ一覧を取得
     */
    public final List<SharecycleCompany> getPrimaryTypes() {
        return SharecycleCompany.companion.getSelectableCompanies();
    }

    /**
     * 小項目スポットタイプ一覧を取得
     */
    public final List<SharecycleCompany> getSecondaryTypes() {
        // Unlike getPrimaryTypes, this returns every company, not only the selectable ones.
        return SharecycleCompany.companion.getAllCompanies();
    }

}

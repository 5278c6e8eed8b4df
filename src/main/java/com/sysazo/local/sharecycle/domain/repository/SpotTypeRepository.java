package com.sysazo.local.sharecycle.domain.repository;

import com.sysazo.local.sharecycle.constant.SpotType;

import java.util.List;

/**
 * スポットタイプ定義を扱うリポジトリ
 */
public final class SpotTypeRepository {

    /**
     * 大項目スポットタイプ一覧を取得
     */
    public final List<SpotType> getPrimaryTypes() {
        return SpotType.Companion.getPrimaryTypes();
    }

    /**
     * 小項目スポットタイプ一覧を取得
     */
    public final List<SpotType> getSecondaryTypes() {
        return SpotType.Companion.getSecondaryTypes();
    }

}

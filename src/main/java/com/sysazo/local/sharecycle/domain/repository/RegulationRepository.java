/*
 * Exposes the stored regulation agreement flag as a Single built on RegulationEmitter.
 */
package com.sysazo.local.sharecycle.domain.repository;

import io.reactivex.Single;

/**
 * 諾否確認可否を扱うリポジトリ
 */
public final class RegulationRepository {

    /**
     * 諾否確認確認可否のストリームを生成
     */
    public final Single<Boolean> isRegulationAgreed() {
        return Single.create(RegulationEmitter.INSTANCE);
    }

}

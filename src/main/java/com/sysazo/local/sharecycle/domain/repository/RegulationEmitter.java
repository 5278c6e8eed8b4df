/*
 * Single source that reads from ApplicationPrefs whether the regulation has been agreed and emits
 * that flag; RegulationRepository wraps the shared INSTANCE with Single.create.
 */
package com.sysazo.local.sharecycle.domain.repository;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import com.sysazo.local.sharecycle.domain.repository.local.ApplicationPrefs;

/**
 * 諾否可否通知用サブスクライバ
 */
final class RegulationEmitter implements SingleOnSubscribe<Boolean> {
    public static final RegulationEmitter INSTANCE = new RegulationEmitter();

    @Override
    public final void subscribe(SingleEmitter<Boolean> emitter) {
        // The flag is read at subscribe time, so each subscription sees the value stored at that
        // moment, not one captured earlier.
        boolean isAgreedRegulation = ApplicationPrefs.instance.getAgreedRegulation();
        emitter.onSuccess(Boolean.valueOf(isAgreedRegulation));
    }
}

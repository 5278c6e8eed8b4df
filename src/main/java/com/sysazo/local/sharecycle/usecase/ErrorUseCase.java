/*
 * Exposes the repository's stream of content errors with delivery moved to the Android main
 * thread, so subscribers can update views from onNext without switching threads themselves.
 */
package com.sysazo.local.sharecycle.usecase;

import com.sysazo.local.sharecycle.domain.data.response.ErrorViewType;
import com.sysazo.local.sharecycle.domain.repository.ContentsErrorRepository;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class ErrorUseCase {
    private final ContentsErrorRepository repository;

    public ErrorUseCase(ContentsErrorRepository errorRepository) {
        repository = errorRepository;
    }

    public final Observable<ErrorViewType> observeErrors() {
        return repository.getContentsErrors().observeOn(AndroidSchedulers.mainThread());
    }
}

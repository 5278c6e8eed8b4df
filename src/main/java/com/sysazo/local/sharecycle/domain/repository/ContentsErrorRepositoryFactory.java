/*
 * Dagger Factory that builds a ContentsErrorRepository from a provided subject; create wraps the
 * provider, and get or createRepository produce the repository.
 */
package com.sysazo.local.sharecycle.domain.repository;

import com.sysazo.local.sharecycle.domain.data.response.ErrorViewType;

import dagger.internal.Factory;
import io.reactivex.subjects.Subject;

import javax.inject.Provider;

public final class ContentsErrorRepositoryFactory implements Factory {
    private final Provider<? extends Subject<ErrorViewType>> contentsErrorSubjectProvider;

    public ContentsErrorRepositoryFactory(Provider<? extends Subject<ErrorViewType>> contentsErrorSubjectProvider) {
        this.contentsErrorSubjectProvider = contentsErrorSubjectProvider;
    }

    public static ContentsErrorRepositoryFactory create(
            Provider<? extends Subject<ErrorViewType>> contentsErrorSubjectProvider) {
        return new ContentsErrorRepositoryFactory(contentsErrorSubjectProvider);
    }

    /**
     * Each call asks the provider for a subject and builds a new repository, so whether two
     * repositories share one subject depends on what the provider returns.
     */
    public ContentsErrorRepository createRepository() {
        return new ContentsErrorRepository(contentsErrorSubjectProvider.get());
    }

    @Override
    public Object get() {
        return createRepository();
    }
}

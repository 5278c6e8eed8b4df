/*
 * Keeps one shared factory instance but builds a new UuidRepository on every createRepository or
 * get call.
 */
package com.sysazo.local.sharecycle.domain.repository;

import dagger.internal.Factory;

public final class UuidRepositoryFactory implements Factory {
    private static final UuidRepositoryFactory instance = new UuidRepositoryFactory();

    public static UuidRepositoryFactory getInstance() {
        return instance;
    }

    public UuidRepository createRepository() {
        return new UuidRepository();
    }

    @Override
    public Object get() {
        return createRepository();
    }
}

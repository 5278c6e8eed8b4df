package com.sysazo.local.sharecycle.domain.network;

import com.c.a.s;
import com.sysazo.local.sharecycle.domain.repository.ContentsErrorRepository;

public final class ErrorInterceptor_Factory implements a.a.b_2 {
    private final javax.a.a_2<s> moshiProvider;
    private final javax.a.a_2<ContentsErrorRepository> errorRepositoryProvider;

    public ErrorInterceptor_Factory(javax.a.a_2<s> moshiProvider, javax.a.a_2<ContentsErrorRepository> errorRepositoryProvider) {
        this.moshiProvider = moshiProvider;
        this.errorRepositoryProvider = errorRepositoryProvider;
    }

    public static ErrorInterceptor_Factory create(javax.a.a_2<s> moshiProvider, javax.a.a_2<ContentsErrorRepository> errorRepositoryProvider) {
        return new ErrorInterceptor_Factory(moshiProvider, errorRepositoryProvider);
    }

    public ErrorInterceptor newInstance() {
        return new ErrorInterceptor(moshiProvider.d(), errorRepositoryProvider.d());
    }

    @Override
    public Object d() {
        return newInstance();
    }
}

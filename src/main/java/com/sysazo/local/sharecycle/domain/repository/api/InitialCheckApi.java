package com.sysazo.local.sharecycle.domain.repository.api;

import b.a.q;

import com.sysazo.local.sharecycle.domain.data.initial.InitialCheck;

import retrofit2.http.GET;

public interface InitialCheckApi {

    @GET("initial/check")
    q<InitialCheck> getInitialCheck();

}

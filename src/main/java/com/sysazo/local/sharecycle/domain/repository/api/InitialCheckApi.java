/*
 * Declares a Retrofit GET on "initial/check" whose Single emits one parsed InitialCheck or an
 * error.
 */
package com.sysazo.local.sharecycle.domain.repository.api;

import io.reactivex.Single;

import com.sysazo.local.sharecycle.domain.data.initial.InitialCheck;

import retrofit2.http.GET;

public interface InitialCheckApi {

    @GET("initial/check")
    Single<InitialCheck> getInitialCheck();

}

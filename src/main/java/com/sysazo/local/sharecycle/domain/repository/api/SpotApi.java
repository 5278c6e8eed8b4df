/*
 * Declares three Retrofit GET endpoints: a spot list searched by word and coordinate, a port
 * detail looked up by code, and an autocomplete by spot type, word and coordinate. Each emits one
 * parsed response or an error through a Single. The spot/list and spot/portdetail endpoints share
 * the SpotListResponse type.
 */
package com.sysazo.local.sharecycle.domain.repository.api;

import io.reactivex.Single;

import com.sysazo.local.sharecycle.domain.data.spot.AutocompleteResponse;
import com.sysazo.local.sharecycle.domain.data.spot.SpotListResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SpotApi {
    
    @GET("spot/list")
    Single<SpotListResponse> getSpotList(@Query("word") String word,
                                    @Query("coord") String coord);
    
    @GET("spot/portdetail")
    Single<SpotListResponse> getPortDetail(@Query("code") String code);

    @GET("autocomplete")
    Single<AutocompleteResponse> getAutocomplete(@Query("type") String spotType,
                                        @Query("word") String word,
                                        @Query("coord") String coord);
}

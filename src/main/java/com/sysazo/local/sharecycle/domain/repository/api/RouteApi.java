/*
 * Declares a Retrofit GET on "route". It sends start, goal and startTime as query parameters, adds
 * every pair from the options map as further parameters, and emits one RouteResponse through a
 * Single.
 */
package com.sysazo.local.sharecycle.domain.repository.api;

import io.reactivex.Single;

import com.sysazo.local.sharecycle.domain.data.route.RouteResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface RouteApi {

    @GET("route")
    Single<RouteResponse> getRoute(@Query("start") String start,
                              @Query("goal") String goal,
                              @Query("startTime") String time,
                              @QueryMap Map<String, String> options
    );

}

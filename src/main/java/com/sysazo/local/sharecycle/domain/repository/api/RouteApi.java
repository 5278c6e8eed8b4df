package com.sysazo.local.sharecycle.domain.repository.api;

import b.a.q;

import com.sysazo.local.sharecycle.domain.data.route.RouteResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface RouteApi {

    @GET("route")
    q<RouteResponse> getRoute(@Query("start") String start,
                              @Query("goal") String goal,
                              @Query("startTime") String time,
                              @QueryMap Map<String, String> options
    );

}

/*
 * Builds the network stack in layers: provideMoshi creates the JSON converter with custom
 * adapters, provideOkHttpClient wraps every request in the header and error interceptors,
 * provideRetrofit combines both with the base URL of the chosen ApiEnvironment, and the three API
 * methods turn a Retrofit into service interfaces. provideLocalRepository stands apart and returns
 * a new RouteCache. None of the methods keep state, so each call builds a new object.
 */
package com.sysazo.local.sharecycle.di;

import com.sysazo.local.sharecycle.domain.network.ErrorInterceptor;
import com.sysazo.local.sharecycle.domain.network.HeaderInterceptor;
import com.sysazo.local.sharecycle.domain.network.environment.ApiEnvironment;
import com.sysazo.local.sharecycle.domain.repository.api.InitialCheckApi;
import com.sysazo.local.sharecycle.domain.repository.api.RouteApi;
import com.sysazo.local.sharecycle.domain.repository.api.SpotApi;
import com.sysazo.local.sharecycle.domain.repository.local.RouteCache;
import com.sysazo.local.sharecycle.util.json.AutocompleteItemAdapter;
import com.sysazo.local.sharecycle.util.json.JsonAdapterFactory;
import com.sysazo.local.sharecycle.util.json.RouteItemAdapter;
import com.squareup.moshi.Moshi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class NetworkModule {

    /**
     * Moshiを提供します。
     */
    public Moshi provideMoshi() {

        // Adapters added here are consulted before Moshi's built-in ones, so the route and
        // autocomplete adapters and the factory take precedence for the types they handle.
        Moshi moshi = new Moshi.Builder()

            .add(new RouteItemAdapter())

            .add(new AutocompleteItemAdapter())

            .add(JsonAdapterFactory.Companion.getInstance())

            .build();

        return moshi;
    }

    /**
     * clientを提供します。
     * consumerは{@link Retrofit}です。
     * @param headerInterceptor ヘッダーを設定するinterceptor。
     * @param errorInterceptor エラーレスポンスを判断するinterceptor。
     * @return okhttp3.OkHttpClient
     */
    public OkHttpClient provideOkHttpClient(HeaderInterceptor headerInterceptor
        , ErrorInterceptor errorInterceptor) {

        // Application interceptors run in the order added, so the header interceptor sees each
        // request before the error interceptor; only the connect timeout is changed, while read
        // and write keep OkHttp's defaults.
        OkHttpClient client = new OkHttpClient.Builder()

            // 全てのリクエストにヘッダーを設定する
            .addInterceptor(headerInterceptor)

            // 全てのリクエストにエラーチェックを行う
            .addInterceptor(errorInterceptor)

            // タイムアウトを30秒に設定
            .connectTimeout(30L, TimeUnit.SECONDS)

            .build();

        return client;
    }

    /**
     * retrofitを提供します。
     *
     * @param okHttpClient 全てのリクエストにヘッダーとエラーチェックを行う{@link OkHttpClient}。
     * @param moshi Jsonを変換するためのライブラリ。
     * @param server 接続先URLを提供する列挙型。
     * @return Retrofit
     */
    public Retrofit provideRetrofit(OkHttpClient okHttpClient
        , Moshi moshi
        , ApiEnvironment server) {

        // Retrofit rejects a base URL whose path does not end in a slash, so buildUri must yield
        // one; converters are tried in the order added, so plain strings and primitives go to the
        // scalars factory and anything else is parsed as JSON by Moshi.
        Retrofit retrofit = new Retrofit.Builder()

            // OkHttpClientを指定
            .client(okHttpClient)

            // URLのベース指定
            .baseUrl(server.buildUri().toString())

            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

            .build();

        return retrofit;
    }

    public RouteCache provideLocalRepository() {

        return new RouteCache();
    }

    /**
     * Each create call returns a new proxy implementing the interface over the given Retrofit.
     */
    public SpotApi provideSpotSearchApi(Retrofit retrofit) {

        return retrofit.create(SpotApi.class);
    }

    public RouteApi provideRouteSearchApi(Retrofit retrofit) {

        return retrofit.create(RouteApi.class);
    }

    public InitialCheckApi provideInitialCheckApi(Retrofit retrofit) {

        return retrofit.create(InitialCheckApi.class);
    }
}

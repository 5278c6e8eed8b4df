/*
 * Produces a Retrofit by pulling an OkHttpClient, a Moshi and an ApiEnvironment from their
 * providers and passing them to NetworkModule.provideRetrofit; each get asks every provider again,
 * so the result is only as shared as the providers make it.
 */
package com.sysazo.local.sharecycle.di;

import com.sysazo.local.sharecycle.domain.network.environment.ApiEnvironment;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<ApiEnvironment> serverProvider;

  public RetrofitFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider, Provider<ApiEnvironment> serverProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
    this.serverProvider = serverProvider;
  }

  @Override
  public Retrofit get() {
    // Providers are read left to right, client first and server last; a null Retrofit throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideRetrofit(okHttpClientProvider.get(), moshiProvider.get(), serverProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RetrofitFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider,
      Provider<ApiEnvironment> serverProvider) {
    return new RetrofitFactory(module, okHttpClientProvider, moshiProvider, serverProvider);
  }
}

/*
 * Produces an OkHttpClient by pulling a header interceptor and an error interceptor from their
 * providers and handing both to NetworkModule.provideOkHttpClient; create and the public
 * constructor build the same factory.
 */
package com.sysazo.local.sharecycle.di;

import com.sysazo.local.sharecycle.domain.network.ErrorInterceptor;
import com.sysazo.local.sharecycle.domain.network.HeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HeaderInterceptor> headerInterceptorProvider;

  private final Provider<ErrorInterceptor> errorInterceptorProvider;

  public OkHttpClientFactory(NetworkModule module,
      Provider<HeaderInterceptor> headerInterceptorProvider,
      Provider<ErrorInterceptor> errorInterceptorProvider) {
    this.module = module;
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.errorInterceptorProvider = errorInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The header interceptor is fetched before the error interceptor, matching the parameter order
    // of provideOkHttpClient; a null client throws a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideOkHttpClient(headerInterceptorProvider.get(), errorInterceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OkHttpClientFactory create(NetworkModule module,
      Provider<HeaderInterceptor> headerInterceptorProvider,
      Provider<ErrorInterceptor> errorInterceptorProvider) {
    return new OkHttpClientFactory(module, headerInterceptorProvider, errorInterceptorProvider);
  }
}

/*
 * OkHttp interceptor that adds device headers to each outgoing request before passing it on down
 * the chain. The names and values come from a DeviceHeaderProvider built once in the constructor
 * from the context and device-id use case. That map is rebuilt on every request through
 * getHeaders, and the response from the rest of the chain is returned unchanged.
 */
package com.sysazo.local.sharecycle.domain.network;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.sysazo.local.sharecycle.usecase.DeviceIdUseCase;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {
    private final Context context;
    private final DeviceHeaderProvider headerProvider;
    private final DeviceIdUseCase uuidUseCase;

    public HeaderInterceptor(Context context, DeviceIdUseCase uuidUseCase) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(uuidUseCase, "uuidUseCase");
        // The provider is created from the same two arguments that are stored below, so both
        // always refer to the same dependencies.
        this.headerProvider = new DeviceHeaderProvider(context, uuidUseCase);
        this.context = context;
        this.uuidUseCase = uuidUseCase;
    }

    public Map<String, String> getHeaders() {
        return this.headerProvider.buildHeaders();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        Request request = chain.request();

        Request.Builder builder = request.newBuilder();

        // addHeader appends rather than replaces, so a header name already on the request ends up
        // carrying two values.
        for (Map.Entry<String, String> entry : this.getHeaders().entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }

        request = builder.build();
        // The rebuilt request, not the original one, is sent on.
        Response response = chain.proceed(request);
        Intrinsics.checkExpressionValueIsNotNull(response, "chain.proceed(newRequest)");
        return response;
    }
}

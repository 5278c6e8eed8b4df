/*
 * OkHttp interceptor that inspects each response without consuming it. It parses a peeked copy of
 * the body as ResponseBase and forwards any status whose code is not 200 to the error repository.
 * The original response is always returned, whatever the outcome of parsing.
 */
package com.sysazo.local.sharecycle.domain.network;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import com.sysazo.local.sharecycle.domain.data.response.ResponseBase;
import com.sysazo.local.sharecycle.domain.data.response.ResponseStatus;
import com.sysazo.local.sharecycle.domain.repository.ContentsErrorRepository;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ErrorInterceptor implements Interceptor {
    private final Moshi moshi;
    private final ContentsErrorRepository errorRepository;

    public ErrorInterceptor(Moshi moshi,
                            ContentsErrorRepository errorRepository) {
        Intrinsics.checkParameterIsNotNull(moshi, "moshi");
        Intrinsics.checkParameterIsNotNull(errorRepository, "errorRepository");
        this.moshi = moshi;
        this.errorRepository = errorRepository;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        Request request = chain.request();
        // The request is sent first; only its response is examined, and the request is passed
        // along unchanged.
        Response response = chain.proceed(request);
        try {
            // peek so that the body stays readable for the caller
            ResponseBody body = response.peekBody(Long.MAX_VALUE);
            // parse to ResponseBase model
            ResponseBase responseBase = this.moshi.adapter(ResponseBase.class).fromJson(body.string());
            if (responseBase != null) {
                ResponseStatus responseStatus = responseBase.getResponseStatus();
                // A missing status is ignored. Code 200 counts as success, and any other code,
                // such as 500, is posted.
                if (responseStatus != null && responseStatus.getCode() != 200) {
                    this.errorRepository.postError(responseStatus);
                }
            }
        } catch (IOException | JsonDataException e) {
            // a body that cannot be read as ResponseBase is passed on unchanged
        }

        Intrinsics.checkExpressionValueIsNotNull(response, "response");
        // Exceptions other than IOException and JsonDataException still propagate to the caller.
        return response;
    }
}

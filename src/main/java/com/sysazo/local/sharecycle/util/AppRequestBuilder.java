package com.sysazo.local.sharecycle.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

// RequestBuilder whose builder methods return AppRequestBuilder
public class AppRequestBuilder<TranscodeType>
        extends RequestBuilder<TranscodeType> implements Cloneable {

    AppRequestBuilder(Glide glide, RequestManager requestManager,
                      Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public RequestBuilder a(RequestOptions requestOptions) {
        return apply(requestOptions);
    }

    @Override
    public RequestBuilder a(Object model) {
        return loadAny(model);
    }

    @Override
    public RequestBuilder a(String model) {
        return loadString(model);
    }

    public AppRequestBuilder<TranscodeType> placeholder(int resourceId) {
        requestOptions = (getMutableOptions() instanceof AppRequestOptions
                ? (AppRequestOptions) getMutableOptions()
                : new AppRequestOptions().apply(requestOptions)).placeholder(resourceId);
        return this;
    }

    @Override
    public RequestBuilder b() {
        return copyBuilder();
    }

    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> loadAny(Object model) {
        return (AppRequestBuilder<TranscodeType>) super.a(model);
    }

    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> loadString(String model) {
        return (AppRequestBuilder<TranscodeType>) super.a(model);
    }

    public AppRequestBuilder<TranscodeType> copyBuilder() {
        return (AppRequestBuilder<TranscodeType>) super.b();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyBuilder();
    }
}

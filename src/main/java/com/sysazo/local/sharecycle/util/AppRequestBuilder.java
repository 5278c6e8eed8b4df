/*
 * Glide request builder subclass that keeps chained calls typed as AppRequestBuilder. Each method
 * forwards to its RequestBuilder counterpart and casts the result, which holds because Glide
 * returns this builder or a copy of the same class.
 */
package com.sysazo.local.sharecycle.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

// RequestBuilder whose builder methods return AppRequestBuilder
public class AppRequestBuilder<TranscodeType>
        extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so builders come from AppRequestManager.as rather than from callers.
     */
    AppRequestBuilder(Glide glide, RequestManager requestManager,
                      Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public AppRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> loadAny(Object model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> loadString(String model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    public AppRequestBuilder<TranscodeType> copyBuilder() {
        // super.clone runs RequestBuilder's clone, not the override below, so clone and
        // copyBuilder do not call each other endlessly.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return copyBuilder();
    }
}

package com.sysazo.local.sharecycle.util;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

// RequestOptions whose option methods return AppRequestOptions
public final class AppRequestOptions extends RequestOptions implements Cloneable {
    public final AppRequestOptions copy() {
        return (AppRequestOptions) super.a();
    }

    public final AppRequestOptions copyDontAnimate() {
        return (AppRequestOptions) super.d();
    }

    public final AppRequestOptions copyDontTransform() {
        return (AppRequestOptions) super.e();
    }

    public final AppRequestOptions copyOnlyRetrieveFromCache() {
        return (AppRequestOptions) super.f();
    }

    public final AppRequestOptions copyDisallowHardwareConfig() {
        return (AppRequestOptions) super.g();
    }

    public final AppRequestOptions derive() {
        return (AppRequestOptions) super.h();
    }

    @Override
    public RequestOptions a() {
        return copy();
    }

    @Override
    public RequestOptions a(float value) {
        return sizeMultiplier(value);
    }

    @Override
    public RequestOptions a(int resourceId) {
        return placeholder(resourceId);
    }

    @Override
    public RequestOptions a(int width, int height) {
        return override(width, height);
    }

    @Override
    public RequestOptions a(DownsampleStrategy strategy) {
        return downsample(strategy);
    }

    @Override
    public RequestOptions a(Option option, Object value) {
        return set(option, value);
    }

    @Override
    public RequestOptions a(Transformation transformation) {
        return transform(transformation);
    }

    @Override
    public RequestOptions a(RequestOptions options) {
        return apply(options);
    }

    @Override
    public RequestOptions a(Priority priority) {
        return priority(priority);
    }

    @Override
    public RequestOptions a(boolean flag) {
        return useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    public RequestOptions b(DiskCacheStrategy strategy) {
        return diskCacheStrategy(strategy);
    }

    @Override
    public RequestOptions b(com.bumptech.glide.c.h key) {
        return signature(key);
    }

    @Override
    public RequestOptions b(Class resourceClass) {
        return decode(resourceClass);
    }

    @Override
    public RequestOptions b(boolean flag) {
        return skipMemoryCache(flag);
    }

    public final AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions) super.a(sizeMultiplier);
    }

    public final AppRequestOptions placeholder(int resourceId) {
        return (AppRequestOptions) super.a(resourceId);
    }

    public final AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.a(width, height);
    }

    public final AppRequestOptions downsample(DownsampleStrategy strategy) {
        return (AppRequestOptions) super.a(strategy);
    }

    public final <Y> AppRequestOptions set(Option<Y> option, Y value) {
        return (AppRequestOptions) super.a(option, value);
    }

    public final AppRequestOptions transform(Transformation<Bitmap> transform) {
        return (AppRequestOptions) super.a(transform);
    }

    public final AppRequestOptions apply(RequestOptions options) {
        return (AppRequestOptions) super.a(options);
    }

    public final AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.a(priority);
    }

    public final AppRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.b(diskCacheStrategy);
    }

    public final AppRequestOptions signature(com.bumptech.glide.c.h key) {
        return (AppRequestOptions) super.b(key);
    }

    public final AppRequestOptions decode(Class<?> decode) {
        return (AppRequestOptions) super.b(decode);
    }

    public final AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (AppRequestOptions) super.a(flag);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public RequestOptions d() {
        return copyDontAnimate();
    }

    public final AppRequestOptions skipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.b(skip);
    }

    @Override
    public RequestOptions e() {
        return copyDontTransform();
    }

    @Override
    public RequestOptions f() {
        return copyOnlyRetrieveFromCache();
    }

    @Override
    public RequestOptions g() {
        return copyDisallowHardwareConfig();
    }

    @Override
    public RequestOptions h() {
        return derive();
    }
}

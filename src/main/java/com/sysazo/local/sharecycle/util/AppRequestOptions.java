/*
 * Glide request options subclass whose setters return AppRequestOptions so that chains stay typed.
 * Each method calls the RequestOptions method it wraps and casts the result. The cast holds
 * because Glide returns this object or, after autoClone, a copy of the same class.
 * AppRequestManager converts its default options into this type.
 */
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
    /**
     * Returns an independent copy, and changes to it do not touch this object.
     */
    public final AppRequestOptions copy() {
        return (AppRequestOptions) super.clone();
    }

    /**
     * Changes and returns this object itself, unless derive was called first, in which case a
     * changed copy comes back.
     */
    public final AppRequestOptions copyDontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    public final AppRequestOptions copyDontTransform() {
        return (AppRequestOptions) super.dontTransform();
    }

    /**
     * Calls lock, after which any setter on these options throws an IllegalStateException instead
     * of changing them.
     */
    public final AppRequestOptions copyOnlyRetrieveFromCache() {
        return (AppRequestOptions) super.lock();
    }

    public final AppRequestOptions copyDisallowHardwareConfig() {
        return (AppRequestOptions) super.disallowHardwareConfig();
    }

    /**
     * autoClone locks these options and makes every later setter work on a fresh copy, leaving
     * this one unchanged.
     */
    public final AppRequestOptions derive() {
        return (AppRequestOptions) super.autoClone();
    }

    /**
     * Glide accepts only values from 0 to 1, and 0.5 loads an image at half the target size.
     */
    public final AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public final AppRequestOptions placeholder(int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    /**
     * Sizes are in pixels, so override(200, 100) decodes to 200 by 100 whatever the target view's
     * size.
     */
    public final AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    public final AppRequestOptions downsample(DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    public final <Y> AppRequestOptions set(Option<Y> option, Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    public final AppRequestOptions transform(Transformation<Bitmap> transform) {
        return (AppRequestOptions) super.transform(transform);
    }

    /**
     * Copies the settings that were set on the given options onto these, overwriting matching
     * ones.
     */
    public final AppRequestOptions apply(RequestOptions options) {
        return (AppRequestOptions) super.apply(options);
    }

    public final AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    public final AppRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    public final AppRequestOptions signature(com.bumptech.glide.load.Key key) {
        return (AppRequestOptions) super.signature(key);
    }

    public final AppRequestOptions decode(Class<?> decode) {
        return (AppRequestOptions) super.decode(decode);
    }

    public final AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    public final AppRequestOptions skipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }
}

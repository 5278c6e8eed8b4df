/*
 * Glide app module that routes network image loads through an OkHttp client instead of Glide's
 * default HTTP stack and leaves builder options at their defaults.
 */
package com.sysazo.local.sharecycle.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class GlideModuleConfig extends AppGlideModule {
    @Override public void registerComponents(Context context, Glide glide, Registry registry) {
        // GlideUrl loads go through OkHttp with 15-second timeouts
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();

        OkHttpUrlLoader.Factory factory = new OkHttpUrlLoader.Factory(client);
        // replace drops every loader already registered for GlideUrl to InputStream and installs
        // this one, so no other HTTP loader handles these URLs.
        glide.getRegistry().replace(GlideUrl.class, InputStream.class, factory);
    }

    @Override public void applyOptions(Context context, GlideBuilder builder) {
        // No custom options
    }

}

package com.bumptech.glide;

import android.content.Context;

import com.sysazo.local.sharecycle.util.AppRequestManager;
import com.sysazo.local.sharecycle.util.GlideModuleConfig;

import java.util.Collections;
import java.util.Set;

// The class Glide's annotation processor generates for the app's AppGlideModule (GlideModuleConfig):
// Glide loads it by name, applies the module and builds AppRequestManager, the type GlideApp.with returns
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideModuleConfig appGlideModule = new GlideModuleConfig();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return AppRequestManager::new;
    }
}

/*
 * Startup hooks: prepare does nothing, and initialize only rejects a null application before
 * returning.
 */
package com.sysazo.local.sharecycle.util;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

public final class AppInitializer {
    public void prepare() {
    }

    public void initialize(Application application, boolean z) {
        Intrinsics.checkParameterIsNotNull(application, "application");
    }
}

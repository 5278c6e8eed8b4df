/*
 * Sends named events to Firebase Analytics through one static client that init stores, so init
 * must run before logEvent can send anything. An event with more than 24 parameters, or any
 * failure while sending, only produces a debug log line.
 */
package com.sysazo.local.sharecycle.util;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.Intrinsics;

public final class Analytics {
    private Analytics() {
    }

    public static final Analytics INSTANCE = new Analytics();

    private static FirebaseAnalytics analytics;

    private static final String logTag;

    static {
        // This runs after INSTANCE is assigned because static initializers run in textual order,
        // so the tag is Object's default string of the class name plus a hash.
        logTag = INSTANCE.toString();
    }

    public static void logEvent$default(Analytics analytics, String str, Bundle bundle, int i, Object obj) {
        // Bit 2 of the mask marks the bundle as omitted, so a call with only a name logs an empty
        // parameter set.
        if ((i & 2) != 0) {
            bundle = new Bundle();
        }
        analytics.logEvent(str, bundle);
    }

    public final void init(Application application) {
        Intrinsics.checkParameterIsNotNull(application, "application");
        FirebaseApp.initializeApp(application);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(application);
        Intrinsics.checkExpressionValueIsNotNull(firebaseAnalytics, "FirebaseAnalytics.getInstance(application)");
        analytics = firebaseAnalytics;
    }

    public final void logEvent(String name, Bundle params) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(params, "params");
        if (params.size() > 24) {
            Log.d(logTag, "logEvent: params is too match, until 24 !");
            return;
        }
        try {
            FirebaseAnalytics firebaseAnalytics = analytics;
            if (firebaseAnalytics == null) {
                // If init never ran, this throws, and the catch below turns the throw into a log
                // line instead of a crash.
                Intrinsics.throwUninitializedPropertyAccessException("analytics");
            }
            firebaseAnalytics.logEvent(name, params);
        } catch (Exception e) {
            Log.d(logTag, "logEvent:" + e.getMessage());
        }
    }
}

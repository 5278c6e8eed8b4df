/*
 * Starts the app. onCreate registers a global RxJava error handler, sets up preferences,
 * notification channels and analytics, then runs AppInitializer, and finally injects the
 * application through a Dagger component that is built lazily.
 */
package com.sysazo.local.sharecycle;

import android.app.Application;
import android.util.Log;

import io.reactivex.functions.Consumer;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.sysazo.local.sharecycle.di.AppComponent;
import com.sysazo.local.sharecycle.di.DaggerAppComponent;
import com.sysazo.local.sharecycle.util.Analytics;
import com.sysazo.local.sharecycle.util.AppInitializer;
import com.sysazo.local.sharecycle.util.NotificationChannelsKt;

public class ShareCycleApplication extends Application {

    private final AppInitializer appDependencies = new AppInitializer();

    public void initDependencies(Application application, boolean debugBuild) {
        appDependencies.initialize(application, debugBuild);
    }

    /**
     * The value is passed to AppInitializer, so a subclass that overrides this changes how
     * dependencies are set up.
     */
    protected boolean isDebugBuild() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Libraries come first so the Rx handler is already registered when the later steps run.
        initLibraries();
        initDependencies(this, isDebugBuild());
        getAppComponent().inject(this);
    }

    private void initLibraries() {
        setupRxErrorHandler();
        com.chibatching.kotpref.Kotpref.INSTANCE.init(this);
        NotificationChannelsKt.createNotificationChannels(this);
        Analytics.INSTANCE.init(this);
    }

    private void setupRxErrorHandler() {
        // Registers the global RxJava error handler.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(RxErrorHandler.INSTANCE);
    }

    /**
     * Built once, on the first getAppComponent call, with this application bound in. Kotlin's
     * default lazy is synchronized, so concurrent first calls still produce a single component.
     */
    private final Lazy appComponentLazy = LazyKt.lazy(() ->
            DaggerAppComponent.builder()
                    .application(this)
                    .build()
    );

    public final AppComponent getAppComponent() {
        return (AppComponent) appComponentLazy.getValue();
    }

    /**
     * Logs the cause of undeliverable errors.
     */
    static final class RxErrorHandler implements Consumer<Throwable> {

        public static final RxErrorHandler INSTANCE = new RxErrorHandler();

        @Override
        public final void accept(Throwable throwable) {
            // For undeliverable errors only the cause's message is logged, or null when there is
            // no cause. Other errors are logged with their stack trace. Nothing is rethrown, so
            // neither kind ends the process.
            if (throwable instanceof io.reactivex.exceptions.UndeliverableException) {
                Throwable cause = throwable.getCause();
                Log.w("RxJava ErrorHandler", "UndeliverableException: " + (cause != null ? cause.getMessage() : null));
            } else {
                Log.w("RxJava ErrorHandler", "Unhandled error", throwable);
            }
        }
    }
}

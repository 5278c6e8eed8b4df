package com.sysazo.local.sharecycle;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import b.a.d.f_2;

import c.c_2;
import c.d_2;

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

    protected boolean isDebugBuild() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initLibraries();
        initDependencies(this, isDebugBuild());
        getAppComponent().inject(this);
    }

    private void initLibraries() {
        setupRxErrorHandler();
        com.b.a.a_2.a.a((Context) this);
        NotificationChannelsKt.createNotificationChannels(this);
        Analytics.INSTANCE.init(this);
    }

    private void setupRxErrorHandler() {
        // Registers the global RxJava error handler.
        b.a.g.a_2.a(RxErrorHandler.INSTANCE);
    }

    private final c_2 appComponentLazy = d_2.a(() ->
            DaggerAppComponent.builder()
                    .application(this)
                    .build()
    );

    public final AppComponent getAppComponent() {
        return (AppComponent) appComponentLazy.a();
    }

    /**
     * Logs the cause of undeliverable errors.
     */
    static final class RxErrorHandler implements f_2<Throwable> {

        public static final RxErrorHandler INSTANCE = new RxErrorHandler();

        @Override
        public final void a(Throwable throwable) {
            if (throwable instanceof b.a.c.f_2) {
                Throwable cause = throwable.getCause();
                Log.w("RxJava ErrorHandler", "UndeliverableException: " + (cause != null ? cause.getMessage() : null));
            }
        }
    }
}

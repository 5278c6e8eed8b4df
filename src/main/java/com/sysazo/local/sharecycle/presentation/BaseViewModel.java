/*
 * Base class for lifecycle-aware view models: at construction it asks the host's map component for
 * a ViewModelInjector, then injects itself on ON_CREATE, drops the host reference on ON_DESTROY,
 * and disposes the held pause subscription on ON_PAUSE.
 */
package com.sysazo.local.sharecycle.presentation;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.sysazo.local.sharecycle.di.MapActivityComponent;
import com.sysazo.local.sharecycle.di.ViewModelInjector;
import com.sysazo.local.sharecycle.di.ViewModelModule;

public abstract class BaseViewModel implements LifecycleObserver {
    private io.reactivex.disposables.Disposable pauseCallback;
    private MapHost host;
    private final ViewModelInjector presenter;

    public BaseViewModel(MapHost mapHost) {
        this.host = mapHost;
        MapHost mapHost2 = this.host;
        // A null host gives no component and so a null presenter, and later injection is then
        // skipped.
        MapActivityComponent mapController = mapHost2 != null ? mapHost2.getMapController() : null;
        this.presenter = mapController != null ? mapController.viewModel(new ViewModelModule()) : null;
    }

    public final ViewModelInjector getPresenter() {
        return this.presenter;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        ViewModelInjector viewModelInjector = this.presenter;
        if (viewModelInjector != null) {
            // Injection waits for ON_CREATE, so it runs after subclass constructors have finished.
            viewModelInjector.inject(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        this.host = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // The null check covers the case where no subscription is held.
        io.reactivex.disposables.Disposable callback = this.pauseCallback;
        if (callback != null) {
            callback.dispose();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }
}

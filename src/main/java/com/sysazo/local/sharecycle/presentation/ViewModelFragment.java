/*
 * Base for screens that own one view model of type T and are tied to the hosting MapActivity's
 * navigation and component. onViewCreated creates the model only when none exists yet, registers
 * it as an observer of this fragment's lifecycle, restores its state from the saved bundle when it
 * implements StateSaver, and then colours the status bar and calls bindView. onSaveInstanceState
 * writes that state back to the bundle, and onDestroyView resets the status bar to the transparent
 * colour. Toolbar back and top clicks go through the activity's fragment navigator and do nothing
 * when the host is not a MapActivity.
 */
package com.sysazo.local.sharecycle.presentation;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import kotlin.jvm.internal.Intrinsics;

import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.di.MapActivityComponent;
import com.sysazo.local.sharecycle.presentation.portdetail.PortDetailFragment;
import com.sysazo.local.sharecycle.presentation.toolbar.ToolbarListener;
import com.sysazo.local.sharecycle.ui.activity.MapActivity;

import java.util.HashMap;

public abstract class ViewModelFragment<T extends BaseViewModel> extends androidx.fragment.app.Fragment implements MapHost, StatusBarStyle, ToolbarListener {
    /**
     * Set by onViewCreated through createViewModel, so reading it through getViewModel before the
     * first view is created throws.
     */
    public T viewModel;
    private HashMap viewCache;

    private final void restoreViewModelState(T t, Bundle bundle) {
        Object obj = t;
        if (!(obj instanceof StateSaver)) {
            obj = null;
        }
        StateSaver stateSaver = (StateSaver) obj;
        if (stateSaver != null) {
            stateSaver.restoreState(bundle);
        }
    }

    /**
     * Called from onDestroyView to put back the transparent status bar colour, undoing whatever
     * getStatusBarColor chose for this screen.
     */
    private final void resume() {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            Intrinsics.checkExpressionValueIsNotNull(activity, "it");
            activity.getWindow().setStatusBarColor(androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.status_bar_transparent, activity.getTheme()));
        }
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it against the activity's
     * theme; it does nothing when the fragment is detached.
     */
    protected final void setStatusBarColor2(int i) {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(activity, "it");
            activity.getWindow().setStatusBarColor(androidx.core.content.res.ResourcesCompat.getColor(getResources(), i, activity.getTheme()));
        }
    }

    public abstract void bindView(View view, T t);

    public final T getViewModel() {
        T t = this.viewModel;
        if (t == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        return t;
    }

    public abstract T createViewModel();

    /**
     * Null when the fragment is detached or hosted elsewhere, which turns both toolbar handlers
     * into no-ops in that case.
     */
    protected final MapActivity.FragmentNavigator getMapCallbacks() {
        MapActivity mapActivity;
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (!(activity instanceof MapActivity)) {
            mapActivity = null;
        } else {
            mapActivity = (MapActivity) activity;
        }
        if (mapActivity != null) {
            return mapActivity.getFragmentNavigator();
        }
        return null;
    }

    @Override
    public MapActivityComponent getMapController() {
        MapActivity mapActivity;
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (!(activity instanceof MapActivity)) {
            mapActivity = null;
        } else {
            mapActivity = (MapActivity) activity;
        }
        if (mapActivity != null) {
            return mapActivity.getComponent();
        }
        return null;
    }

    @Override
    public void onBackClicked() {
        MapActivity.FragmentNavigator mapCallbacks = getMapCallbacks();
        if (mapCallbacks != null) {
            mapCallbacks.goBack();
        }
    }

    @Override
    public void onTopClicked() {
        MapActivity.FragmentNavigator mapCallbacks = getMapCallbacks();
        if (mapCallbacks != null) {
            PortDetailFragment.Factory factory = PortDetailFragment.Factory;
            // all three arguments take their default values
            mapCallbacks.showFragment(factory.newInstance(null, null, null));
        }
    }

    /**
     * The result is passed to setStatusBarColor2 as a colour resource id, so overrides must return
     * a resource id such as an R.color value.
     */
    public int getStatusBarColor() {
        return Defaults.transparentColor(this);
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resume();
        clearViewCache();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(bundle, "outState");
        super.onSaveInstanceState(bundle);
        // Throws if the view was never created, since the model only exists after onViewCreated.
        T t = this.viewModel;
        if (t == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        StateSaver stateSaver = (StateSaver) (!(t instanceof StateSaver) ? null : t);
        if (stateSaver != null) {
            stateSaver.saveState(bundle);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // This guard keeps one model per fragment instance. When the view is recreated, for
        // example after returning from the back stack, the existing model is reused, is not
        // registered again, and its state is not restored again.
        if (this.viewModel == null) {
            this.viewModel = createViewModel();
            Lifecycle lifecycle = getLifecycle();
            T t = this.viewModel;
            if (t == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }
            lifecycle.addObserver(t);
            T t2 = this.viewModel;
            if (t2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }
            // Restoring happens after registration, and the bundle, which is null on a fresh
            // start, is passed unchanged to restoreState.
            restoreViewModelState(t2, bundle);
        }
        setStatusBarColor2(getStatusBarColor());
        T t3 = this.viewModel;
        if (t3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Runs on every view creation, so bindView must attach to the new view each time, even
        // when the model is reused.
        bindView(view, t3);
    }
}

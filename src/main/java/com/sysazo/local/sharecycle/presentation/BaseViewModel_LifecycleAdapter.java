/*
 * Dispatches lifecycle events to the matching BaseViewModel callback under the androidx
 * GeneratedAdapter contract; when a MethodCallsLogger is given, each callback runs only if the
 * logger approves it, which keeps a method from being invoked twice for the same event.
 */
package com.sysazo.local.sharecycle.presentation;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BaseViewModel_LifecycleAdapter implements GeneratedAdapter {
    final BaseViewModel viewModel;

    BaseViewModel_LifecycleAdapter(BaseViewModel baseViewModel) {
        this.viewModel = baseViewModel;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean approved = true;
        boolean hasLogger = logger != null;
        // ON_ANY passes have no handlers here, so they return at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                this.viewModel.onCreate();
            }
        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                this.viewModel.onResume();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            // Uses the same approval rule as the other branches, written as a flag: with no
            // logger, the call is approved.
            if (hasLogger && !logger.approveCall("onPause", 1)) {
                approved = false;
            }
            if (approved) {
                this.viewModel.onPause();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                this.viewModel.onDestroy();
            }
        }
    }
}

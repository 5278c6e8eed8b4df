/*
 * Static data binding helpers that push values into the BottomSheetBehavior attached to a view.
 * Each one looks up the behavior with BottomSheetBehavior.from, which throws if the view has none.
 */
package com.sysazo.local.sharecycle.presentation.bindingadapter;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sysazo.local.sharecycle.common.SheetState;
import com.sysazo.local.sharecycle.presentation.Pausable;

public final class BottomSheetBindings {

    public static final void setPeekHeight(View view, float height) {
        BottomSheetBehavior behavior = BottomSheetBehavior.from(view);
        // The float is truncated, so 120.7 becomes a peek height of 120 pixels.
        behavior.setPeekHeight((int) height);
    }

    public static final void setBottomSheetCallback(View view, BottomSheetBehavior.BottomSheetCallback callback) {
        // Replaces any callback that was set earlier.
        BottomSheetBehavior.from(view).setBottomSheetCallback(callback);
    }

    public static final void setState(View view, SheetState newState, Pausable pausable) {
        // A null state changes nothing, not even pause or resume.
        if (newState == null) {
            return;
        }
        BottomSheetBehavior behavior = BottomSheetBehavior.from(view);
        // Pause while the sheet is expanded, resume for any other state
        if (SheetState.Companion.isExpanded(newState)) {
            if (pausable != null) {
                pausable.pause();
            }
        } else if (pausable != null) {
            pausable.resume();
        }
        // UNDEFINED still goes through the pause or resume step above but is never passed to the
        // behavior.
        if (newState != SheetState.UNDEFINED) {
            behavior.setState(newState.getCode());
        }
    }
}

/*
 * Shows or hides the soft keyboard for a view through an InputMethodManager, giving the view focus
 * before showing and clearing its focus before hiding.
 */
package com.sysazo.local.sharecycle.util.keyboard;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import kotlin.jvm.internal.Intrinsics;

public final class SoftInputKt {
    public static final void showKeyboard(InputMethodManager inputMethodManager, View view) {
        Intrinsics.checkParameterIsNotNull(inputMethodManager, "$this$showSoftInput");
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The keyboard serves the focused view, so focus is requested before asking; flag 1 is
        // SHOW_IMPLICIT.
        view.requestFocus();
        inputMethodManager.showSoftInput(view, 1);
    }

    public static final void hideKeyboard(InputMethodManager inputMethodManager, View view) {
        Intrinsics.checkParameterIsNotNull(inputMethodManager, "$this$hideSoftInput");
        Intrinsics.checkParameterIsNotNull(view, "view");
        view.clearFocus();
        // Flag 2 is HIDE_NOT_ALWAYS; the view's window token picks the window whose keyboard is
        // hidden.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
    }
}

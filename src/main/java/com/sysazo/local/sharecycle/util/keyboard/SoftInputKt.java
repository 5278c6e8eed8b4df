package com.sysazo.local.sharecycle.util.keyboard;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import c.c.b.i;

public final class SoftInputKt {
    public static final void showKeyboard(InputMethodManager inputMethodManager, View view) {
        i.b(inputMethodManager, "$this$showSoftInput");
        i.b(view, "view");
        view.requestFocus();
        inputMethodManager.showSoftInput(view, 1);
    }

    public static final void hideKeyboard(InputMethodManager inputMethodManager, View view) {
        i.b(inputMethodManager, "$this$hideSoftInput");
        i.b(view, "view");
        view.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
    }
}

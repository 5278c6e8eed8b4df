/*
 * String field that ignores sets equal to the current value, so observers hear only real changes,
 * and two nulls count as equal.
 */
package com.sysazo.local.sharecycle.util;

import android.text.TextUtils;

import androidx.databinding.ObservableField;

public final class StringObservableField extends ObservableField<String> {
    @Override
    public void set(String value) {
        if (!TextUtils.equals(value, get()))
            super.set(value);
    }
}

/*
 * Maps each navigation icon choice to a drawable resource id, with -1 marking NONE as having no
 * icon; loadIcon resolves the id against a Context on demand.
 */
package com.sysazo.local.sharecycle.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

import com.sysazo.local.sharecycle.R;

public enum NavIcon {
    TOP(R.drawable.ic_icon_back),
    BACK(R.drawable.ic_icon_back),
    NONE(-1);

    private final int iconRes;

    private NavIcon(int i) {
        this.iconRes = i;
    }

    public final Drawable loadIcon(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        int i = this.iconRes;
        // -1 is the NONE sentinel, so null is returned instead of asking ContextCompat for that
        // id.
        if (i != -1) {
            return androidx.core.content.ContextCompat.getDrawable(context, i);
        }
        return null;
    }
}

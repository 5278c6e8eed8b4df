package com.sysazo.local.sharecycle.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import c.c.b.i;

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
        i.b(context, "context");
        int i = this.iconRes;
        if (i != -1) {
            return androidx.core.a.a_2.a(context, i);
        }
        return null;
    }
}

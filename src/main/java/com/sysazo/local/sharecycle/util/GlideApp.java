package com.sysazo.local.sharecycle.util;

import com.bumptech.glide.Glide;

// Entry point that returns the app's RequestManager
public final class GlideApp {
    public static AppRequestManager with(androidx.e.a.d_2 fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }
}

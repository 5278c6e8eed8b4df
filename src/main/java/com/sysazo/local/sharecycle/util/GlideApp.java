package com.sysazo.local.sharecycle.util;

import com.bumptech.glide.Glide;

// Entry point that returns the app's RequestManager
public final class GlideApp {
    public static AppRequestManager with(androidx.fragment.app.Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }
}

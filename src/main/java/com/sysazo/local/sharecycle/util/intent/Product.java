package com.sysazo.local.sharecycle.util.intent;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public enum Product {
    SHARECYCLE("market://details?id=", "com.sysazo.local.sharecycle"),
    SYSAZO("market://details?id=", "com.sysazo.local.sysazo"),
    DRIVE("market://details?id=", "com.sysazo.local.navitimedrive"),
    BICYCLE_SYSAZO("market://details?id=", "com.sysazo.local.cycle"),
    PiPPA("market://details?id=", "com.obsiot.pippa"),
    DOCOMO_BIKESHARE("market://details?id=", "com.d_bikeshare"),
    COGICOGI("market://details?id=", "jp.cogicogi.KrbsClient");

    private final String marketPrefix;
    private final String packageName;

    private Product(String str, String str2) {
        this.marketPrefix = str;
        this.packageName = str2;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    /**
     * The prefix is followed directly by the package name, with no separator or encoding added.
     * Uri.parse does not validate its input, so any string still yields a Uri.
     */
    public final Uri getMarketUri() {
        Uri parse = Uri.parse(this.marketPrefix + this.packageName);
        Intrinsics.checkExpressionValueIsNotNull(parse, "Uri.parse(market + id)");
        return parse;
    }
}

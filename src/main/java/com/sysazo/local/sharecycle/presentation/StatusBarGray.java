/*
 * A StatusBarStyle whose status bar color is the gray color resource; its Companion holds no
 * members.
 */
package com.sysazo.local.sharecycle.presentation;

import com.sysazo.local.sharecycle.R;

public final class StatusBarGray implements StatusBarStyle {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker gVar) {
            this();
        }
    }

    /**
     * Returns a color resource id, not a resolved color value.
     */
    public int getStatusBarColor() {
        return R.color.status_bar_gray;
    }
}

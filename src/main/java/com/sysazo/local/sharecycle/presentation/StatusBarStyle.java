/*
 * Declares a status bar style type with an empty singleton Companion and a Defaults helper that
 * returns the transparent color resource.
 */
package com.sysazo.local.sharecycle.presentation;

import com.sysazo.local.sharecycle.R;

public interface StatusBarStyle {
    public static final Companion COMPANION = Companion.INSTANCE;

    static final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

    public final class Defaults {
        /**
         * The argument is ignored, so every style gets the same resource id.
         */
        public static int transparentColor(StatusBarStyle statusBarStyle) {
            return R.color.status_bar_transparent;
        }
    }
}

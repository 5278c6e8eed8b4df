/*
 * Lists the walking-speed choices, each with a view id and a string key. It reads the saved choice
 * from default shared preferences under "walk_speed_type" and falls back to STANDARD when the
 * value is missing or unrecognised.
 */
package com.sysazo.local.sharecycle.presentation.settings;

import android.content.Context;
import android.preference.PreferenceManager;

import kotlin.jvm.internal.Intrinsics;

import com.sysazo.local.sharecycle.R;

public enum WalkSpeed {
    MORE_SLOW(R.id.walk_speed_more_slow, "moreSlow"),
    SLOW(R.id.walk_speed_slow, "slow"),
    STANDARD(R.id.walk_speed_standard, "standard"),
    FAST(R.id.walk_speed_fast, "fast"),
    MANAGE(R.id.walk_speed_more_fast, "moreFast");

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        public WalkSpeed fromPreferences(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");

            // When nothing is saved, the default is STANDARD's enum name, which fromKey maps back
            // to STANDARD.
            String key = PreferenceManager.getDefaultSharedPreferences(context).getString("walk_speed_type", STANDARD.toString());
            return fromKey(key);
        }

        /**
         * Compares key with each constant's toString(), which is its enum name such as "FAST", not
         * its key field. A null or unmatched key returns STANDARD.
         */
        public WalkSpeed fromKey(String key) {
            WalkSpeed target = null;

            for (WalkSpeed walkSpeed : values()) {
                if (Intrinsics.areEqual(key, walkSpeed.toString())) {
                    target = walkSpeed;
                    break;
                }
            }

            return target != null ? target : STANDARD;
        }

    }

    private final int resId;

    private final String key;

    private WalkSpeed(int resId, String key) {
        this.resId = resId;
        this.key = key;
    }

    public final String getKey() {
        return key;
    }
}

/*
 * Two enums map stored string keys to map display settings, each with a lookup that falls back to
 * a default the caller supplies.
 */
package com.sysazo.map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MapOptions {
    public enum MapScale {
        SMALL("small", 0.7f),
        MEDIUM("medium", 1.0f),
        LARGE("large", 1.4f),
        KING_LARGE("king_large", 1.7f);

        public final String key;

        /**
         * Scale factor per size; MEDIUM is 1.0, so SMALL is 0.7 of it and KING_LARGE is 1.7.
         */
        public final float scale;

        MapScale(String key, float scale) {
            this.key = key;
            this.scale = scale;
        }

        /**
         * Scans every constant and keeps the last key match, so a null or unknown key yields
         * defaultScale; for example "large" gives LARGE and "huge" gives the default.
         */
        public static MapScale fromKey(@Nullable String key, @NonNull MapScale defaultScale) {
            if (key == null) {
                return defaultScale;
            }

            MapScale result = defaultScale;
            for (MapScale scale : values()) {
                if (key.equals(scale.key)) {
                    result = scale;
                }
            }
            return result;
        }
    }

    public enum CameraMode {
        FOLLOW("follow"),
        NORTH_UP("north_up"),
        HEADING_UP("heading_up");

        public final String key;

        CameraMode(String key) {
            this.key = key;
        }

        @NonNull
        public static CameraMode fromKey(@Nullable String key, @NonNull CameraMode defaultMode) {
            for (CameraMode mode : values()) {
                // Calling equals on the constant's key lets a null argument fail to match, so a
                // null key falls through to defaultMode.
                if (mode.key.equals(key)) {
                    return mode;
                }
            }

            return defaultMode;
        }
    }
}

/*
 * Holds the fallback rotate mode and font size that MapPreferences uses when none is stored.
 */
package com.sysazo.map.settings;

import com.sysazo.map.MapOptions;

final class DefaultMapConfig {

    static final MapOptions.CameraMode defaultRotateMode = MapOptions.CameraMode.FOLLOW;
    static final MapOptions.MapScale defaultFontSize = MapOptions.MapScale.MEDIUM;
}

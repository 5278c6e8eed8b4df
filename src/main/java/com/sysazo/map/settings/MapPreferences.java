/*
 * Reads and writes map settings in the private "map_config" shared preferences, opened again on
 * each call. Values that are missing fall back to defaults from DefaultMapConfig, MapDefaults or
 * the literals below. The default position is kept as text and parsed back on each read.
 */
package com.sysazo.map.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.map.MapDefaults;
import com.sysazo.map.MapOptions;

public class MapPreferences {

    private final Context context;

    public MapPreferences(Context context) {
        this.context = context;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("map_config", Context.MODE_PRIVATE);
    }

    public NTGeoLocation getDefaultPosition() {
        String str = getPrefs().getString("map_default_position", null);
        // A null value, meaning never stored, and an empty string both give the default location.
        if (TextUtils.isEmpty(str)) {
            return MapDefaults.DEFAULT_LOCATION;
        }

        try {
            // For example, "1.5,2.5" gives latitude 1.5 and longitude 2.5. Text with no comma or a
            // non-number throws an exception.
            String[] split = str.split(",");
            return new NTGeoLocation(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
        } catch (Exception e) {
            // The bad entry is removed, so later reads return the default without parsing again.
            getPrefs().edit().remove("map_default_position").apply();
        }

        return MapDefaults.DEFAULT_LOCATION;
    }

    public void setSkyviewTilt(float tilt) {
        getPrefs().edit().putFloat("map_skyview_tilt", tilt).apply();
    }

    public void setDefaultPosition(NTGeoLocation location) {
        // The two doubles are joined with a comma in the same order that getDefaultPosition splits
        // and parses.
        String value = location.getLatitude() + "," + location.getLongitude();
        getPrefs().edit().putString("map_default_position", value).apply();
    }

    public MapOptions.CameraMode getRotateMode() {
        // A missing key is read as an empty string, and the config default is handed to fromKey as
        // the fallback.
        return MapOptions.CameraMode.fromKey(getPrefs().getString("map_rotate_mode", ""), DefaultMapConfig.defaultRotateMode);
    }

    public MapOptions.MapScale getFontSize() {
        return MapOptions.MapScale.fromKey(getPrefs().getString("map_font_size", ""), DefaultMapConfig.defaultFontSize);
    }

    public boolean isBuilding3d() {
        return getPrefs().getBoolean("map_building_3d", true);
    }

    public boolean isSweptPath() {
        return getPrefs().getBoolean("map_swept_path", false);
    }

    public boolean isSkyview() {
        return getPrefs().getBoolean("map_skyview", false);
    }

    public float getSkyviewTilt() {
        return getPrefs().getFloat("map_skyview_tilt", 0.0F);
    }

    public boolean isScrollCursor() {
        return getPrefs().getBoolean("map_scroll_cursor", false);
    }

}

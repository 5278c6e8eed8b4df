/*
 * Static permission helpers: hasPermission and getRequestedPermissions inspect what the app
 * declares in its manifest through PackageManager, while hasLocationPermission checks what has
 * been granted at runtime. GpsLocationController combines both kinds of check before using the GPS
 * provider.
 */
package com.sysazo.components.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

final class LocationPermissions {

    /**
     * API 24 is the level where the GnssStatus APIs used elsewhere exist.
     */
    public static boolean isNougatOrLater() {
        return 24 <= Build.VERSION.SDK_INT;
    }

    /**
     * True only when the permission string appears among the app's declared permissions; null
     * arguments or unreadable package info give false.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (permission == null) {
            return false;
        }

        if (context == null) {
            return false;
        }

        String[] requested = getRequestedPermissions(context);
        if (requested == null) {
            return false;
        }

        for (String p : requested) {
            if (p.equals(permission)) {
                return true;
            }
        }

        return false;
    }

    public static String[] getRequestedPermissions(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo appInfo = null;
        try {
            appInfo = manager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        // Can be null when the package declares no permissions, which hasPermission treats as
        // false.
        return appInfo.requestedPermissions;
    }

    /**
     * Check if any location permission was granted
     *
     * @param context an any Android context
     * @return True if at least one permission is granted false otherwise
     */
    public static boolean hasLocationPermission(Context context) {
        // Fine location is checked first; either grant alone is enough.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }
}

/*
 * Supplies one fixed fallback map location as a shared public constant.
 */
package com.sysazo.map;

import com.sysazo.components.common.location.NTGeoLocation;

public class MapDefaults {
    public static final NTGeoLocation DEFAULT_LOCATION = new NTGeoLocation(35.677795555556, 139.770115);
}

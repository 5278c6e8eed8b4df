/*
 * Native line route fed point by point. addLocation appends a coordinate, skipping null, and
 * clearLocation removes every point. Painters, visibility and rendering come from NTNvRoute.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * ラインを構成する座標群のコンテナ。
 */
public class NTNvLocationsRoute extends NTNvRoute {

    public NTNvLocationsRoute() {
        super(ndkCreate());
    }

    private static native long ndkCreate();

    private native boolean ndkClearLocation(long thiz);

    private native boolean ndkAddLocation(long thiz, int longitudeMillSec, int latitudeMillSec);

    /**
     * ラインを構成する座標情報を追加
     * @param location 座標情報
     */
    public void addLocation(NTGeoLocation location) {
        if (location == null) {
            return;
        }
        // Longitude is passed before latitude, matching the native signature.
        ndkAddLocation(getNative(), location.getLongitudeMillSec(), location.getLatitudeMillSec());
    }

    /**
     * ラインの構成する座標群を全てクリア
     */
    public void clearLocation() {
        ndkClearLocation(getNative());
    }
}

/*
 * Extends the native camera: the tile size is set from the device context at construction, and
 * zoom is read and written as a tile zoom level. Setting the zoom also passes the zoom index that
 * MapScaleUtils derives from the same value.
 */
package com.sysazo.components.map3.render;

import android.content.Context;

import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.support.GeoUtils;

public class NvCamera extends NTNvCamera {

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public NvCamera(final Context context) {
        super();
        // The tile size must be set before the camera is used, so it is applied right in the
        // constructor.
        super.setTileSize(GeoUtils.getTileSizePx(context));
    }

    public void destroyCamera() {
        super.destroy();
    }

    public void setZoomLevel(final float zoom) {
        // Both the zoom level and the zoom index derived from it are passed in one call, so they
        // always come from the same value.
        super.setScaleInfoByTileZoomLevel(zoom, MapScaleUtils.getZoomIndex(zoom));
    }

    public float getZoomLevel() {
        return super.getTileZoomLevel();
    }
}

/*
 * Bundles one spot, its lettering style and the bitmaps rendered from its view-sourced labels,
 * keyed by route mode, as produced by the renderer and later turned into a lettering item.
 */
package com.sysazo.components.map3.render.manager.mapspot.type;

import android.graphics.Bitmap;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfo;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;

import java.util.Map;

public class NTMapSpotLetteringObject {

    private final NTMapSpotData mMapSpotData;
    private final NTMapSpotLetteringStyleInfo mStyleInfo;
    /**
     * Holds entries only for route modes whose label is sourced from a view; an entry's bitmap may
     * be null.
     */
    private Map<MapScaleUtils.RouteMode, Bitmap> mViewBitmapMap;

    public NTMapSpotLetteringObject(final NTMapSpotData mapSpotData,
                                    final NTMapSpotLetteringStyleInfo styleInfo,
                                    final Map<MapScaleUtils.RouteMode, Bitmap> viewBitmapMap) {
        mMapSpotData = mapSpotData;
        mStyleInfo = styleInfo;
        mViewBitmapMap = viewBitmapMap;
    }

    public NTMapSpotData getMapSpot() {
        return mMapSpotData;
    }

    public NTMapSpotLetteringStyleInfo getStyleInfo() {
        return mStyleInfo;
    }

    /**
     * Returns the stored map itself, not a copy.
     */
    public Map<MapScaleUtils.RouteMode, Bitmap> getViewBitmapMap() {
        return mViewBitmapMap;
    }

}

/*
 * Base for Gson-mapped GeoJSON geometries, holding only the type member. Subclasses add coordinate
 * fields in the shape their geometry type needs.
 */
package com.sysazo.components.map3.render.manager.common.type;

import com.google.gson.annotations.SerializedName;

/**
 * GeoJSONのgeometryの共通構造体.
 */
public abstract class NTAbstractGeoJsonGeometry {

    @SerializedName("type")
    private String mType;

    /**
     * geometry objectのタイプを取得する.
     *
     * @return ジオメトリタイプ
     */
    public String getType() {
        return mType;
    }

}

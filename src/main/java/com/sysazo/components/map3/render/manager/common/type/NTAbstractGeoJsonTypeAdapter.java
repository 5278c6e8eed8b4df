/*
 * Chooses the concrete Gson class for a GeoJSON feature by reading the "type" string of its
 * "geometry" object and mapping it to an NTGeometoryType. It then asks the subclass's
 * getFeatureTypeClass for the target class, and the deserialization context parses the whole
 * feature into that class. A feature with no geometry or a JSON null geometry becomes null. A type
 * string with no matching constant raises JsonParseException.
 */
package com.sysazo.components.map3.render.manager.common.type;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * featureから対応したgeometryをparseするためのJsonDeserializer.
 */
public abstract class NTAbstractGeoJsonTypeAdapter implements JsonDeserializer<NTAbstractGeoJsonFeature> {

    private static final String NAME_TYPE = "type";
    private static final String NAME_GEOMETORY = "geometry";

    /**
     * GeoJSONのジオメトリタイプ.
     */
    public enum NTGeometoryType {
        POSITIONS("Positions"),
        POINT("Point"),
        MULTI_POINT("MultiPoint"),
        LINE_STRING("LineString"),
        MULTI_LINE_STRING("MultiLineString"),
        POLYGON("Polygon"),
        MULTI_POLYGON("MultiPolygon"),
        GEOMETRY_COLLECTION("GeometryCollection");

        public final String value;

        NTGeometoryType(String value) {
            this.value = value;
        }
    }

    /**
     * Linear, case-sensitive scan over the constants' value strings; e.g. "LineString" gives
     * LINE_STRING, while "linestring" or a null type gives null.
     */
    private NTGeometoryType getGeometoryType(String type) {
        for (NTGeometoryType t : NTGeometoryType.values()) {
            if (TextUtils.equals(t.value, type)) {
                return t;
            }
        }
        return null;
    }

    @Override
    public NTAbstractGeoJsonFeature deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject feature = json.getAsJsonObject();
        JsonElement geometoryElement = feature.get(NAME_GEOMETORY);
        // This null return lets a feature without geometry deserialize to null instead of failing.
        if (geometoryElement == null || geometoryElement.isJsonNull()) {
            return null;
        }
        JsonObject geometory = geometoryElement.getAsJsonObject();
        String geoType = geometory.get(NAME_TYPE).getAsString();
        NTGeometoryType type = getGeometoryType(geoType);

        if (type == null) {
            throw new JsonParseException("geometry type not found. type =" + geoType);
        }
        // The entire feature object, not only its geometry, is handed to the chosen class.
        return context.deserialize(feature, getFeatureTypeClass(type));
    }


    /**
     * GeometryのタイプからParse後のクラスを返す.
     * <br>NTGeoJsonNoneFeatureで良ければタイプ分のうち最低限必要なタイプはサポートできる
     *
     * @param type {@link NTGeometoryType}で定義されたタイプ
     * @return Featureクラス
     */
    protected abstract Class<?> getFeatureTypeClass(NTGeometoryType type);
}

/*
 * Maps a GeoJSON root object through Gson and turns raw coordinate arrays into NTGeoLocation
 * values. The package-private createGeoLocation helpers are shared with the geometry classes,
 * which pass each position through them. getBoundingBox uses the same path for the bbox. Positions
 * with fewer than two numbers yield null, and callers drop them.
 */
package com.sysazo.components.map3.render.manager.common.type;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;

import java.util.List;

/**
 * GeoJSONのルートとなる構造体.
 */
public class NTAbstractGeoJsonRoot {

    /**
     * Magnitude limits that decide which NTGeoLocation constructor a coordinate pair goes to.
     */
    private static final double MAX_LATITUDE_DECIMAL_DEGREES = 180.0;
    private static final double MAX_LONGITUDE_DECIMAL_DEGREES = 360.0;

    @SerializedName("type")
    private String mType;

    @SerializedName("features")
    private List<NTAbstractGeoJsonFeature> mGeoJsonFeatureList;

    @SerializedName("properties")
    private JsonObject mProperties;

    @SerializedName("bbox")
    private List<Double> mBoundingBox;

    /**
     * If either magnitude exceeds its limit, both values are truncated toward zero and passed to
     * the int constructor; otherwise the doubles are kept. Example: (35.68, 139.76) stays double,
     * while (128448000.7, 503136000.2) becomes (128448000, 503136000).
     */
    static NTGeoLocation createGeoLocation(double latitude, double longitude) {
        if (Math.abs(latitude) > MAX_LATITUDE_DECIMAL_DEGREES || Math.abs(longitude) > MAX_LONGITUDE_DECIMAL_DEGREES) {
            return new NTGeoLocation((int) latitude, (int) longitude);
        }
        return new NTGeoLocation(latitude, longitude);
    }

    /**
     * GeoJSON positions are ordered longitude then latitude, so element 1 is read as latitude and
     * element 0 as longitude. Extra elements such as altitude are ignored, and lists shorter than
     * two give null.
     */
    static NTGeoLocation createGeoLocation(List<Double> location) {
        if (location == null || location.isEmpty() || location.size() < 2) {
            return null;
        }
        return createGeoLocation(location.get(1), location.get(0));
    }

    /**
     * バウンディングボックスを取得する.
     * <p>
     * bboxの要素数が4未満の場合にはnullが返却される。</br>
     * 緯度、経度の情報がscaled decimal degreesかgeographic coordinateの場合にはどちらからも同じNTGeoLocationとしてライブラリでは扱う。
     *
     * @return バウンディングボックス、不正なデータの場合はnullを返す。
     */
    public NTGeoRect getBoundingBox() {

        // Needs at least four numbers, read as two positions: elements 1 and 0 form the first
        // corner and elements 3 and 2 the second. For a two-dimensional bbox this matches the
        // GeoJSON order of minimum longitude, minimum latitude, maximum longitude, maximum
        // latitude.
        if (mBoundingBox == null || mBoundingBox.isEmpty() || mBoundingBox.size() < 4) {
            return null;
        }

        return new NTGeoRect(
                createGeoLocation(mBoundingBox.get(1), mBoundingBox.get(0)),
                createGeoLocation(mBoundingBox.get(3), mBoundingBox.get(2)));
    }

    /**
     * featureの中身を取得する.
     *
     * @return Feature
     */
    public List<NTAbstractGeoJsonFeature> getGeoJsonFeatureList() {
        return mGeoJsonFeatureList;
    }

    /**
     * 汎用的な情報を取得する.
     *
     * @return 汎用的な情報
     */
    public JsonObject getProperties() {
        return mProperties;
    }

    /**
     * RFC7946にある以下のタイプが入る.<br>
     * FeatureCollection / Point / MultiPoint / LineString / MultiLineString /
     * Polygon / MultiPolygon / GeometryCollection
     *
     * @return タイプ情報
     */
    public String getType() {
        return mType;
    }

}

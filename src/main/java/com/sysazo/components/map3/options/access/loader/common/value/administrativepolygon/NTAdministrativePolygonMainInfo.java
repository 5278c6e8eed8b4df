/*
 * Immutable-reference wrapper around a polygon binary; create refuses only null input.
 */
package com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon;

/**
 * 行政区画ポリゴンデータ本体
 */

public class NTAdministrativePolygonMainInfo {
    private final byte[] mPolygonData;

    /** コンストラクタ */
    private NTAdministrativePolygonMainInfo(byte[] polygonData) {
        mPolygonData = polygonData;
    }

    /**
     * 行政ポリゴンバイナリデータを本体として生成する。
     *
     * @param polygonData 行政ポリゴンバイナリ
     * @return 生成インスタンス
     */
    public static NTAdministrativePolygonMainInfo create(byte[] polygonData) {
        // Null input gives a null instance; an empty array is still wrapped.
        if (polygonData == null) {
            return null;
        }
        return new NTAdministrativePolygonMainInfo(polygonData);
    }

    /**
     * ポリゴンバイナリを取得する。
     *
     * @return ポリゴンバイナリ
     */
    public byte[] getPolygonData() {
        // Returns the same array that was given to create, so writes to it change the data held
        // here.
        return mPolygonData;
    }
}

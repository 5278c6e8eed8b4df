/*
 * Wraps raw contour-line bytes. The private constructor forces creation through create, which
 * returns null when there are no bytes.
 */
package com.sysazo.components.map3.options.access.loader.common.value.elevation;

/**
 * 等高線データのrawデータ.
 */
public class NTElevationMainInfo {

    private final byte[] mElevationData;

    private NTElevationMainInfo(byte[] elevationData) {
        mElevationData = elevationData;
    }

    /**
     * 生成.
     *
     * @param elevationData 等高線データ
     * @return 生成結果
     */
    public static NTElevationMainInfo create(byte[] elevationData) {
        // Callers must handle a null result, while an empty array still yields an instance. The
        // array is kept as passed, and getElevationData returns that same array.
        if (elevationData == null) {
            return null;
        }

        return new NTElevationMainInfo(elevationData);
    }

    /**
     * 等高線データの取得.
     *
     * @return byte配列
     */
    public byte[] getElevationData() {
        return mElevationData;
    }
}

/*
 * Wraps raw vformat bytes for a map; unlike the indoor variant, create rejects both a null and a
 * zero-length array by returning null, and the array is kept and returned as passed.
 */
package com.sysazo.components.map3.options.access.loader.common.value.map;

/**
 * 地図メイン取得クラス
 */
public class NTMapMainInfo {

    private final byte[] mVFormat;

    private NTMapMainInfo(byte[] vFormat) {
        mVFormat = vFormat;
    }

    /**
     * vformatデータからのインスタンス作成
     *
     * @param vformat vformatデータ
     * @return MapMainInfo インスタンス
     */
    public static NTMapMainInfo create(byte[] vformat) {
        if (vformat == null || vformat.length == 0) {
            return null;
        }
        return new NTMapMainInfo(vformat);
    }

    /**
     * vformatデータの取得
     *
     * @return vformatデータ
     */
    public byte[] getVFormat() {
        return mVFormat;
    }
}

/*
 * Wraps raw vformat bytes for an indoor map; create returns null only for a null array, so an
 * empty array still produces an instance, and the array is stored and returned as passed.
 */
package com.sysazo.components.map3.options.access.loader.common.value.indoor;

/**
 * 屋内地図メイン取得クラス
 */
public class NTMapIndoorMainInfo {
    private final byte[] mVFormat;

    private NTMapIndoorMainInfo(byte[] vFormat) {
        mVFormat = vFormat;
    }

    /**
     * vformatデータからのインスタンス作成
     *
     * @param vformat vformatデータ
     * @return MapIndoorMainInfo インスタンス
     */
    public static NTMapIndoorMainInfo create(byte[] vformat) {
        if (vformat == null) {
            return null;
        }
        return new NTMapIndoorMainInfo(vformat);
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

/*
 * Holds a cluster marker's bitmap together with its anchor alignment. The constructor is
 * package-private, so instances are built only inside this package, and there are no setters, so
 * both values stay as given at construction.
 */
package com.sysazo.components.map3.render.manager.clustermarker.type;

import android.graphics.Bitmap;

import com.sysazo.components.map3.common.MapScaleUtils.Alignment;

/**
 * クラスターマーカー用の画像データ
 */
public class NTClusterMarkerImageData {

    private Bitmap mMarkerBitmap;

    private Alignment mGravity;

    NTClusterMarkerImageData(Bitmap bitmap, Alignment gravity) {
        mMarkerBitmap = bitmap;
        mGravity = gravity;
    }

    /**
     * アイコンの表示基準位置を取得する。
     *
     * @return アイコンの表示基準位置
     */
    public Alignment getGravity() {
        return mGravity;
    }

    /**
     * マーカーのアイコンを取得する。
     *
     * @return マーカーのアイコン
     */
    public Bitmap getMarkerBitmap() {
        return mMarkerBitmap;
    }

}

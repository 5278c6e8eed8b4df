/*
 * Carries a marker bitmap, which may be null, and its alignment; the constructor is
 * package-private, so only classes in this package create one, and nothing shown here changes it
 * afterwards.
 */
package com.sysazo.components.map3.render.manager.common.type.marker;

import android.graphics.Bitmap;

import com.sysazo.components.map3.common.MapScaleUtils.Alignment;

/**
 * グルーピングマーカー用の画像データ
 */
public class NTGroupingMarkerImageData {

    private Bitmap mMarkerBitmap;

    private Alignment mGravity;

    NTGroupingMarkerImageData(Bitmap bitmap, Alignment gravity) {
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

/*
 * Exposes map projection queries and a few view settings by forwarding every call to a Source
 * given at construction. Each public method calls the Source method of the same name with the same
 * arguments and returns its result unchanged, so coordinate conversion, zoom, rotation, layer
 * pairing and hit testing all behave exactly as the Source implements them.
 */
package com.sysazo.components.map3.render.accessor;

import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.animation.Animation2;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.MapRenderer;

/**
 * マップレンダラー投影情報励振クラス
 */
public class ProjectionDelegate {
    /** 呼び出し元バインディングに渡すソース */
    public interface Source {
        PointF toScreen(NTGeoLocation location);  /** オーバーレイ向けにジオ座標からスクリーン座標へ変換 */

        NTGeoLocation toGeo(PointF value);  /** オーバーレイ向けにスクリーン座標からジオ座標へ変換 */

        NTGeoLocation getCenter();  /** マップの画面中央のジオ座標取得 */

        PointF toScreenOffset(PointF value);  /** ジオ座標からスクリーン座標へ変換（回転無視） */

        float getZoom();  /** ズームレベル */

        void setPair(MapScaleUtils.MapLayerType type, MapScaleUtils.DayNightMode mode);  /** レイヤーペア設定 */

        void setListener(Animation2 listener);

        boolean contains(float x, float y);  /** 矩形内判定 */

        float getRotation();  /** マップ回転角取得 */
    }

    /** マップレンダラー */
    private MapRenderer renderer;

    /** 参照元ソース */
    private Source source;

    /**
     * @param mapRenderer 参照元マップレンダラー
     * @param source      呼び出し元のインターフェース
     */
    public ProjectionDelegate(MapRenderer mapRenderer, Source source) {
        this.renderer = mapRenderer;
        // No method null-checks the source, so a null source makes every later call throw
        // NullPointerException.
        this.source = source;
    }

    public PointF toScreen(NTGeoLocation location) {
        return source.toScreen(location);
    }

    public NTGeoLocation toGeo(PointF value) {
        return source.toGeo(value);
    }

    public void setListener(Animation2 listener) {
        // Registration goes straight to the Source; no reference to the listener is kept here.
        source.setListener(listener);
    }

    public NTGeoLocation getCenter() {
        return source.getCenter();
    }

    public boolean contains(float x, float y) {
        return source.contains(x, y);
    }

    public void setPair(MapScaleUtils.MapLayerType type, MapScaleUtils.DayNightMode mode) {
        source.setPair(type, mode);
    }

    public float getZoom() {
        return source.getZoom();
    }

    public PointF toScreenOffset(PointF value) {
        // Goes through the Source's rotation-ignoring conversion, so the result differs from
        // toScreen whenever the map is rotated.
        return source.toScreenOffset(value);
    }

    public float getRotation() {
        return source.getRotation();
    }
}

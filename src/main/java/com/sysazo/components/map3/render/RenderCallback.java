/*
 * Declares what the renderer asks of, or tells, the map controller. This covers conversions
 * between geo, screen and ground coordinates, redraw and animation requests, palette changes, the
 * tracking location and the zoom limits. DefaultCallback answers every query with a new object,
 * false or zero, and ignores every notification.
 */
package com.sysazo.components.map3.render;

import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.animation.Animation2;
import com.sysazo.components.map3.common.MapScaleUtils;

/**
 * レンダラから地図の制御側へ問い合わせ・通知を行うコールバック.
 */
public interface RenderCallback {

    /** ジオ座標からスクリーン座標へ変換 */
    PointF worldToClient(NTGeoLocation location);

    /** スクリーン座標からジオ座標へ変換 */
    NTGeoLocation clientToWorld(PointF client);

    /** 再描画を要求 */
    void requestRedraw();

    /** アニメーションを追加 */
    void addAnimation(Animation2 animation);

    /** パレット(昼夜・地図の種別)の変更を通知 */
    void onPaletteChanged(MapScaleUtils.DayNightMode mode, MapScaleUtils.MapLayerType layer);

    /** スクリーン座標が地面(空以外)の範囲内か */
    boolean isInGroundArea(float x, float y);

    /** スクリーン座標から地面座標へ変換(回転無視) */
    PointF clientToGround(PointF client);

    /** 追従中の位置 */
    NTGeoLocation getTrackingLocation();

    /** 最大ズーム */
    float getMaxZoom();

    /** 最小ズーム */
    float getMinZoom();

    /**
     * 制御側が設定されるまでのコールバック. 何も行わない.
     */
    class DefaultCallback implements RenderCallback {

        @Override
        public PointF worldToClient(NTGeoLocation location) {
            // A new PointF is created on each call, so a caller can change it without affecting
            // later results. Its coordinates are zero.
            return new PointF();
        }

        @Override
        public NTGeoLocation clientToWorld(PointF client) {
            // A new NTGeoLocation from the no-argument constructor is created on each call.
            return new NTGeoLocation();
        }

        @Override
        public void requestRedraw() {
        }

        @Override
        public void addAnimation(Animation2 animation) {
        }

        @Override
        public void onPaletteChanged(MapScaleUtils.DayNightMode mode, MapScaleUtils.MapLayerType layer) {
        }

        @Override
        public boolean isInGroundArea(float x, float y) {
            // Returning false means no screen point counts as inside the ground area.
            return false;
        }

        @Override
        public PointF clientToGround(PointF client) {
            // A new zero PointF is created on each call, whatever point is passed in.
            return new PointF();
        }

        @Override
        public NTGeoLocation getTrackingLocation() {
            // A new NTGeoLocation is created on each call, as in clientToWorld.
            return new NTGeoLocation();
        }

        @Override
        public float getMaxZoom() {
            // Both zoom limits are zero, so a zoom clamped between getMinZoom and getMaxZoom
            // becomes 0.
            return 0;
        }

        @Override
        public float getMinZoom() {
            return 0;
        }
    }
}

/*
 * Records the requested map layer type and day/night mode, and applies them during the camera
 * update: the mode is resolved, pushed to the palette manager and to the layer and camera
 * providers, and an Intent with both values is dispatched as HandlerEvent.PALETTE. setPalette only
 * stores the request and invalidates, so nothing changes until the next updateCamera. AUTOMATIC is
 * resolved again on every update from the renderer's location and the current time, so day-night
 * changes apply without a new request.
 */
package com.sysazo.components.map3.render.handler;

import android.content.Intent;

import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils.DayNightMode;
import com.sysazo.components.map3.common.MapScaleUtils.MapLayerType;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.palette.NTPaletteManager;

import java.util.Calendar;

import javax.microedition.khronos.opengles.GL11;

/**
 * 地図の種別・昼夜(パレットの種別)を管理するハンドラ.<br>
 * 変更があると描画スレッドでパレットに反映し、各マネージャへ{@link HandlerEvent#PALETTE}を通知する.
 */
public class OverlayLayer extends NTAbstractGLManager {

    /**
     * Action and extra keys of the dispatched Intent; receivers read the layer type and day/night
     * enums back under these keys.
     */
    public static final String ACTION_CHANGE_PALETTE_TYPE_MODE =
            "com.sysazo.components.map3.render.handler.ACTION_CHANGE_PALETTE_TYPE_MODE";
    public static final String KEY_MAP_LAYER_TYPE = "key_map_layer_type";
    public static final String KEY_DAY_NIGHT_MODE = "key_day_night_mode";

    private MapLayerType mMapLayerType = MapLayerType.NORMAL;
    /** 指定された昼夜(AUTOMATICを含む). */
    private DayNightMode mRequestMode = DayNightMode.DAY;
    /** 適用中の昼夜(DAY/NIGHT). */
    private DayNightMode mDayNightMode = DayNightMode.DAY;
    /**
     * Set by setPalette and cleared once applied; it forces an update even if the resolved mode is
     * unchanged, as when only the layer type changed.
     */
    private boolean mChanged = false;

    public OverlayLayer(MapRenderManager mapGLContext) {
        super(mapGLContext);
    }

    @Override
    public void init() {
    }

    /**
     * 地図の種別と昼夜を設定する.
     *
     * @param layerType 地図の種別
     * @param dayNight  昼夜(AUTOMATICの場合は表示位置と現在時刻から判定する)
     */
    public synchronized void setPalette(MapLayerType layerType, DayNightMode dayNight) {
        mMapLayerType = layerType;
        mRequestMode = dayNight;
        mChanged = true;
        invalidate();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, RenderDataSource dataSource) {
        DayNightMode mode = mRequestMode;
        if (mode == DayNightMode.AUTOMATIC) {
            final NTGeoLocation location = dataSource.getRenderer().getLocation();
            // A NIGHT sun phase gives NIGHT; any other phase gives DAY.
            mode = GeoCalculator.dayOrNight(location.getLatitude(), location.getLongitude(), Calendar.getInstance())
                    == GeoCalculator.SunPhase.NIGHT ? DayNightMode.NIGHT : DayNightMode.DAY;
        }
        // Nothing to do when no request is pending and the resolved mode matches the applied one,
        // so repeated updates in AUTOMATIC only redo the sun calculation.
        if (!mChanged && mode == mDayNightMode) {
            return;
        }
        mChanged = false;
        mDayNightMode = mode;

        final NTPaletteManager paletteManager = mMapGLContext.getPaletteManager();
        // A missing palette manager is skipped; the providers and the event are still updated.
        if (paletteManager != null) {
            paletteManager.setPaletteTypeMode(mMapLayerType, mDayNightMode);
        }
        dataSource.getLayerProvider().setPair(mMapLayerType, mDayNightMode);
        dataSource.getCameraProvider().setPair(mMapLayerType, mDayNightMode);

        final Intent intent = new Intent(ACTION_CHANGE_PALETTE_TYPE_MODE);
        intent.putExtra(KEY_MAP_LAYER_TYPE, mMapLayerType);
        intent.putExtra(KEY_DAY_NIGHT_MODE, mDayNightMode);
        mMapGLContext.dispatchHandlerEvent(HandlerEvent.PALETTE, intent);
    }

    /**
     * 適用中の昼夜を取得する.
     */
    public synchronized DayNightMode getDayNightMode() {
        return mDayNightMode;
    }

    /**
     * 地図の種別を取得する.
     */
    public synchronized MapLayerType getMapLayerType() {
        return mMapLayerType;
    }
}

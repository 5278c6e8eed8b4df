/*
 * Chooses sky dimensions for the current day or night mode and reports them to a listener when
 * they may have changed. setCache and setDayNightMode only mark the state dirty. The listener is
 * called later from updateCamera, once for all the changes made since the last report. These three
 * methods share one lock, so the dirty flag, the cache and the mode are read together
 * consistently.
 */
package com.sysazo.components.map3.render;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.sky.SkyLayerCache;

import javax.microedition.khronos.opengles.GL11;

/**
 * 空の表示設定を管理する.<br>
 * 昼夜に応じて使用する設定(昼: primary, 夜: secondary)を選び、変わったときに通知する.
 */
public class OverlayManager {

    /**
     * 空の表示設定の変化を受け取るリスナ.
     */
    public interface Listener {
        void onDimensionsChanged(SkyLayerCache.Dimensions dimensions);
    }

    private final Listener listener;

    private SkyLayerCache cache;

    private MapScaleUtils.DayNightMode dayNightMode = MapScaleUtils.DayNightMode.DAY;

    /**
     * Set when the cache or the mode changes, and cleared when dimensions are reported.
     */
    private boolean dirty = false;

    public OverlayManager(Listener listener) {
        this.listener = listener;
    }

    public synchronized void setCache(SkyLayerCache cache) {
        this.cache = cache;
        dirty = true;
    }

    public synchronized void setDayNightMode(MapScaleUtils.DayNightMode dayNightMode) {
        // Setting the mode that is already current is ignored and triggers no new report.
        if (this.dayNightMode == dayNightMode) {
            return;
        }
        this.dayNightMode = dayNightMode;
        dirty = true;
    }

    /**
     * フレーム描画前の準備(GLに設定するものはない).
     */
    public void prepare(GL11 gl) {
    }

    public synchronized void updateCamera(NvGLCamera camera) {
        // With no cache the flag stays set, so the first updateCamera after a cache arrives still
        // reports.
        if (!dirty || cache == null) {
            return;
        }
        dirty = false;
        // NIGHT picks the secondary dimensions, and every other mode, DAY included, picks the
        // primary.
        final SkyLayerCache.Dimensions dimensions = (dayNightMode == MapScaleUtils.DayNightMode.NIGHT)
                ? cache.getSecondary() : cache.getPrimary();
        // The listener runs while this object's lock is held, so it must not wait on another
        // thread that calls these setters.
        listener.onDimensionsChanged(dimensions);
    }
}

/*
 * Draws traffic information through a native traffic renderer whose mesh loader the icon layer
 * supplies for a fixed display mode. Drawing is skipped until a palette is set, and it happens
 * only when the icon layer reports the current data source loadable for that mode. Hit testing
 * always reports no hit. release destroys the renderer, so no draw or clear should follow it.
 */
package com.sysazo.components.map3.render.traffic;

import com.sysazo.components.map3.common.MapScaleUtils.LegacyInfoSource;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.mapIcon.TrafficIconLayer;
import com.sysazo.components.map3.render.ndk.gl.traffic.NTNvTrafficRenderer;
import com.sysazo.components.map3.render.ndk.palette.NTNvPalette;

import javax.microedition.khronos.opengles.GL11;

/**
 * 渋滞表示レイヤ
 */
public class TrafficLayer extends BaseLayer {

    private final NTNvTrafficRenderer renderer2;
    private final LegacyInfoSource displayMode;
    private NTNvPalette palette;
    private final TrafficIconLayer visibilityChecker;

    public TrafficLayer(LegacyInfoSource mode, TrafficIconLayer checker, RenderDataSource dataSource) {
        super(dataSource);

        displayMode = mode;
        visibilityChecker = checker;
        // The mode is fixed here, so the renderer's mesh loader cannot change for the life of the
        // layer.
        renderer2 = new NTNvTrafficRenderer(visibilityChecker.getMeshLoader(displayMode));
    }

    @Override
    public void initialize() {
        renderer2.clearStrokePainter();
    }

    public void setPalette(NTNvPalette palette) {
        this.palette = palette;
    }

    @Override
    public void prepare(GL11 dc) {

    }

    @Override
    public void release() {
        renderer2.destroy();
    }

    /**
     * 渋滞情報を描画します
     */
    @Override
    protected void drawContent(GL11 dc, RenderDataSource dataSource) {
        // With no palette there are no colors, so nothing is drawn this frame.
        if (palette == null) {
            return;
        }

        // 渋滞描画可否判断
        if (!visibilityChecker.isLoadable(displayMode, dataSource)) {
            return;
        }

        renderer2.draw(dc, dataSource.getRenderer(), palette);

    }

    @Override
    protected boolean hitTestContent(TouchState touchState) {
        return false;
    }

    /**
     * 渋滞情報を削除
     */
    public void clearTraffic() {
        renderer2.clear();
    }

}

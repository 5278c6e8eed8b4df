/*
 * Draws roads through a native renderer built on the given mesh loader, using whatever palette was
 * last set. Nothing is drawn until setPalette supplies a non-null palette, and the constructor
 * calls setVisible2(false) on the base layer. initialize clears the renderer's painters.
 */
package com.sysazo.components.map3.render.road;

import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.RenderTarget;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.gl.road.NTNvRoadRenderer;
import com.sysazo.components.map3.render.ndk.palette.NTNvPalette;
import com.sysazo.components.map3.render.util.TouchState;

import javax.microedition.khronos.opengles.GL11;

/**
 * Road Layer.<br>
 *
 * Draws roads with the given palette.
 */
public class RoadLayer extends BaseLayer {

    private final NTNvRoadRenderer roadRenderer;

    private NTNvPalette palette;

    public RoadLayer(RenderTarget renderTarget, INTNvMeshLoader meshLoader, RenderDataSource renderSource) {
        super(renderSource);
        roadRenderer = new NTNvRoadRenderer(meshLoader);
        // The layer starts with setVisible2 set to false; code that needs it shown must call
        // setVisible2 itself.
        super.setVisible2(false);
    }

    @Override
    public void initialize() {
        roadRenderer.clearPainter();
    }

    public void setPalette(NTNvPalette palette) {
        this.palette = palette;
    }

    @Override
    public void prepare(GL11 gl) {
    }

    @Override
    public void release() {
        roadRenderer.destroy();
    }

    @Override
    protected void drawContent(GL11 gl, RenderDataSource renderSource) {
        // Without a palette the renderer is never called, so the roads stay blank rather than
        // drawn with defaults.
        if (palette == null) {
            return;
        }
        roadRenderer.draw(gl, renderSource.getRenderer(), palette);
    }

    @Override
    protected boolean hitTestContent(TouchState touchState) {
        return false;
    }
}

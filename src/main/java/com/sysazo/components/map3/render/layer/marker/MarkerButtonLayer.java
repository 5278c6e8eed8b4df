/*
 * Layer that shows one MarkerButton at a time, placed at the screen centre and pointed at a stored
 * location. setButton swaps buttons under the layer lock and keeps the old one as pendingButton.
 * drawContent releases that button's textures on the next frame, where the GL instance is
 * available. Drawing and hit testing go only to the current button.
 */
package com.sysazo.components.map3.render.layer.marker;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.geo.GeoPosition;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.RenderTarget;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.layer.BaseLayer;

import javax.microedition.khronos.opengles.GL11;

/**
 * マーカーボタンレイヤー.
 */
public class MarkerButtonLayer extends BaseLayer {

    private Context context;

    private RenderTarget mapState;

    /**
     * Replaced button waiting for its textures to be released in drawContent; set to null once
     * released.
     */
    private MarkerButton pendingButton;
    private MarkerButton normalButton;

    private NTGeoLocation location = new NTGeoLocation(GeoPosition.EMPTY_LOCATION);

    /**
     * コンストラクタ
     */
    public MarkerButtonLayer(Context context, RenderTarget mapState, RenderDataSource renderer) {
        super(renderer);
        this.context = context;
        this.mapState = mapState;
    }

    @Override
    public synchronized void initialize() {
        // Clears cached sprite and texture references on both buttons so they are rebuilt on the
        // next draw.
        if (normalButton != null) {
            normalButton.reset();
        }
        if (pendingButton != null) {
            pendingButton.reset();
        }
    }

    public void setLocation(NTGeoLocation location) {
        this.location.set(location);
    }

    /**
     * Update button.
     *
     * @param button New button configuration.
     */
    public synchronized void setButton(MarkerButton button) {
        // Null is ignored, so this method cannot clear the current button.
        if (button == null) {
            return;
        }
        pendingButton = normalButton;
        if (pendingButton != null) {
            // Removing the old callback stops that button's state changes from redrawing this
            // layer.
            pendingButton.setCallback(null);
        }
        normalButton = button;
        if (normalButton != null) {
            normalButton.setCallback(new MarkerButton.Redrawer() {

                @Override
                public void redraw() {
                    MarkerButtonLayer.this.redraw();
                }
            });
        }
        redraw();
    }

    @Override
    public void prepare(final GL11 gl) {
    }

    @Override
    public void setVisible2(final boolean visible) {
        super.setVisible2(visible);
        // Asks for a redraw so the visibility change shows on the next frame.
        super.redraw();
    }

    @Override
    public void release() {
    }

    @Override
    protected synchronized void drawContent(GL11 gl, final RenderDataSource renderer) {
        if (pendingButton != null) {
            pendingButton.releaseTextures(gl);
            pendingButton = null;
        }

        if (normalButton == null) {
            return;
        }
        final NvGLCamera camera = renderer.getRenderer();
        camera.setProjectionPerspective();
        // On each frame the button is placed at the screen centre and given the latest location
        // before drawing.
        normalButton.setPosition(camera.getCenterPixelX(), camera.getCenterPixelY());
        normalButton.setLocation(location);
        normalButton.draw(gl, renderer);
        // MarkerButton.draw leaves the camera in ortho projection, so perspective is set again for
        // later layers.
        camera.setProjectionPerspective();
    }

    @Override
    protected synchronized boolean hitTestContent(TouchState touchState) {
        if (normalButton == null) {
            return false;
        }
        if (normalButton.hitTest(touchState)) {
            return true;
        }
        return false;
    }
}

/*
 * Current-location layer that draws an accuracy circle through an AccuracyCircleLayer. The setters
 * only store location and accuracy. Each draw first checks that the layer provider is ready and
 * supplies a style, and that both values have been set. It then passes them and the style to the
 * circle and draws it in perspective projection.
 */
package com.sysazo.components.map3.render.layer.accuracy;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.geo.GeoPosition;
import com.sysazo.components.map3.geo.OverlayStyle;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.RenderTarget;
import com.sysazo.components.map3.render.accessor.RenderDelegate;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.layer.BaseLayer;

import javax.microedition.khronos.opengles.GL11;

/**
 * 現在地レイヤ.
 */
public class LocationLayer extends BaseLayer {

    private NTGeoLocation location = new NTGeoLocation(GeoPosition.EMPTY_LOCATION);

    /**
     * Float.MIN_VALUE marks that no accuracy has been set; drawContent skips drawing while it
     * holds.
     */
    private float accuracy = Float.MIN_VALUE;

    private final RenderTarget mapState;

    private final RenderDelegate positionSource;

    private AccuracyCircleLayer circle;

    /**
     * コンストラクタ.
     */
    public LocationLayer(final Context context, final RenderDataSource renderer, final RenderTarget mapState) {
        super(renderer);
        this.mapState = mapState;
        // Readiness and the overlay style come from the renderer's layer provider, captured once
        // here.
        this.positionSource = renderer.getLayerProvider();
        this.circle = new AccuracyCircleLayer(context);
    }

    @Override
    public void initialize() {
    }

    /**
     * 精度を変更する.
     */
    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * 座標を変更する.
     */
    public void setLocation(NTGeoLocation location) {
        this.location.set(location);
    }

    @Override
    public void prepare(GL11 gl) {
    }

    @Override
    public void release() {
    }

    @Override
    protected void drawContent(GL11 gl, RenderDataSource renderer) {
        if (!positionSource.isReady()) {
            return;
        }
        final OverlayStyle style = positionSource.getCurrentInfo();
        if (style == null) {
            return;
        }
        if (location.equals(GeoPosition.EMPTY_LOCATION) || accuracy == Float.MIN_VALUE) {
            return;
        }
        // The circle gets the state again on every frame, so changes made through the setters show
        // on the next draw.
        circle.setLocation(location);
        circle.setRadius(accuracy);
        circle.applyStyle(style);

        final NvGLCamera camera = renderer.getRenderer();
        camera.setProjectionPerspective();
        circle.drawCircle(gl, camera);
        // Perspective is set again after the circle draw, leaving the camera in perspective for
        // later layers.
        camera.setProjectionPerspective();
    }

    @Override
    protected boolean hitTestContent(TouchState touchState) {
        return false;
    }
}

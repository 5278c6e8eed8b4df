/*
 * Draws a map overlay either as an icon, through the inherited overlay drawing, or as a 3D model,
 * depending on renderMode. In MODELS mode, draw picks a model with resolveModel, fills the shared
 * renderParams from the camera and overlay state, and then draws the model. Touches are handled by
 * hitTest in MODELS mode and by the base class otherwise. Location and offset updates are written
 * both to the base overlay and to renderParams, so both modes see them. Models queued in
 * pendingModels are released at the start of the next draw, which runs with a GL context.
 */
package com.sysazo.components.map3.render.e.modellayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.ModelOverlay;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.symbol.icon.PinIconFactory;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.util.RenderSettings;
import com.sysazo.components.map3.render.util.TouchState;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * モデルを表示するための抽象レイヤクラス。
 */
public abstract class ModelLayer extends DraggableOverlay {
    /**
     * Default-constructed location compared against renderParams, so nothing is drawn until
     * setLocation has supplied a location.
     */
    private static final NTGeoLocation emptyLocation = new NTGeoLocation();

    /**
     * Synchronized, because the list is locked and emptied on the GL thread while other threads
     * may use it.
     */
    private final List<ModelOverlay> pendingModels;

    private ModelOverlay fallbackModel;
    private ModelOverlay primaryModel;

    private final RenderSettings renderParams;

    private RenderMode renderMode = RenderMode.TEXTURE;

    public ModelLayer(Context context) {
        super(context);
        // The layer starts as not draggable and not selectable, but it is touchable, so touches
        // still reach handleTouch.
        applyDraggable(false);
        setSelectable(false);
        setTouchable(true);
        pendingModels = Collections.synchronizedList(new LinkedList<ModelOverlay>());
        renderParams = new RenderSettings();
    }

    public enum RenderMode {
        TEXTURE, MODELS
    }

    /**
     * With no fallback, returns primaryModel, which may be null. With a fallback, primaryModel is
     * shown only while the layer is selected and primaryModel exists; otherwise the fallback is
     * shown.
     */
    private ModelOverlay resolveModel() {
        if (fallbackModel == null) {
            return primaryModel;
        }
        return isSelected() && primaryModel != null ? primaryModel : fallbackModel;
    }

    @Override
    void onInitialize() {
    }

    @Override
    void draw(final GL11 gl, final RenderDataSource dataSource) {
        // Releases the queued models while holding the list's own lock, then clears the list, so
        // each queued model is released once on this GL call.
        synchronized (pendingModels) {
            for (ModelOverlay model : pendingModels) {
                model.release(gl);
            }
            pendingModels.clear();
        }
        if (renderMode == RenderMode.MODELS) {
            drawModels(gl, dataSource);
        } else {
            super.draw(gl, dataSource);
        }
    }

    @Override
    boolean handleTouch(TouchState touchState, TouchState oldTouchState) {
        if (renderMode == RenderMode.MODELS) {
            return hitTest(touchState);
        }
        return super.handleTouch(touchState, oldTouchState);
    }

    @Override
    void onRelease() {
    }

    @Override
    void redraw() {
        // 処理なし
    }

    @Override
    void onUpdate() {
        // 処理なし
    }

    @Override
    Bitmap createIcon() {
        // Scales the pin to the screen density, so the icon has the same physical size across
        // displays.
        float density = context.getResources().getDisplayMetrics().density;
        return PinIconFactory.createPin(density);
    }

    @Override
    void resetState() {
        super.resetState();
        // Only the primary model is reset; the fallback keeps its state.
        if (primaryModel != null) {
            primaryModel.reset();
        }
    }

    private void drawModels(final GL11 gl, final RenderDataSource dataSource) {
        // Skips drawing while hidden or before any location has been set.
        if (!isVisible() || emptyLocation.equals(renderParams.getLocation())) {
            return;
        }
        final ModelOverlay model = resolveModel();
        if (model == null) {
            return;
        }

        final NTNvGLCamera camera = dataSource.getRenderer();

        float direction = isFixedDirection() ? getFixedDirection() : camera.getDirection();
        // Upright models are tilted by the complement of the camera tilt; for example, a camera
        // tilt of 30 gives 60. Ground models get 0.
        final float padding = isOnGround() ? 0 : 90 - camera.getTilt();
        direction = isOnGround() ? direction : camera.getDirection();
        // Alpha is 0.4 only when the overlay is not on the displayed floor and its visibility is
        // TRANCELUCENT; otherwise it is 1.0.
        final float threshold = !isOnFloor(dataSource.getFloorData())
                && getVisibility() == MapScaleUtils.Visibility.TRANCELUCENT ? 0.4f
                : 1.0f;

        renderParams.setEnabled(isVisible());
        renderParams.setAngle(direction);
        renderParams.setTilt(padding);
        renderParams.setWorldScale(getZoomScale(camera.getTileZoomLevel()));
        renderParams.setScale(getModelScale());
        renderParams.setAlpha(threshold);

        model.setParams(renderParams);
        // An animating model asks for another frame, so the animation keeps advancing.
        if (model.isAnimating()) {
            invalidate();
        }
        model.draw(gl, dataSource, isOnGround());
        // Display bounds come from this frame's model draw, so layout and hit testing use the
        // model's current footprint.
        setDisplayBounds(model.getDisplayBounds());
        updateLayout(gl, camera, false);
        postDraw(gl);
    }

    /**
     * Stores the screen offset in both the overlay and renderParams, then requests a redraw.
     */
    public final void updatePosition(final PointF offset) {
        applyOffset(offset);
        renderParams.setOffset(offset);
        invalidate();
    }

    /**
     * Setting a location is what lets drawModels pass its empty-location check.
     */
    void setLocation(final NTGeoLocation location) {
        applyLocation(location);
        renderParams.setLocation(location);
    }
}

/*
 * Draws a 3D model at a map position. The model is loaded lazily on a background thread, and a
 * spinning ring marker is shown until it is ready. The first draw() in INIT starts loading, which
 * moves the state through PRE_CREATE and CREATING to COMPLETE or FAILED, depending on what the
 * subclass's createModel() returns. Position, angle, scale and colors come from the RenderSettings
 * passed to setParams(), which must be called before draw(). release() destroys the model and
 * returns to INIT, so the next draw() loads it again.
 */
package com.sysazo.components.map3.geo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.RenderSettings;
import com.sysazo.components.map3.render.geom.BoundingBox;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.symbol.icon.RingIconFactory;
import com.sysazo.components.map3.render.texture.TextureSprite;
import com.sysazo.components.map3.render.ui.touch.TouchSprite;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLFog;
import com.sysazo.components.map3.render.ndk.gl.objes.NTNvFbxes;

import javax.microedition.khronos.opengles.GL11;

/**
 * 3Dモデルのオーバーレイ。
 */
public abstract class ModelOverlay {

    /** モデルのロード状況. */
    private enum LoadState {
        /** ロード前. */
        INIT,
        /** ロード開始待ち. */
        PRE_CREATE,
        /** ロード中. */
        CREATING,
        /** 完了. */
        COMPLETE,
        /** 失敗. */
        FAILED,
    }

    protected Context context;

    private NTNvFbxes model;
    private RenderSettings params;
    private TouchSprite texture;
    private LoadState state;
    /**
     * Counts the frames drawn while waiting for the model. It drives the ring's rotation and is
     * reset to zero once the model draws.
     */
    private int frameCount;

    /**
     * An extra factor multiplied into the settings' scale when the model is drawn.
     */
    private float scale;

    private void drawModel(GL11 gl, RenderDataSource renderDataSource) {
        if (model == null) {
            return;
        }

        // 非表示の場合、何もしない.
        if (!params.isEnabled()) {
            return;
        }
        NTNvGLCamera camera = renderDataSource.getRenderer();

        model.setLocation(params.getLocation());
        model.setOffset(params.getOffset());
        model.setAngle(params.getAngle());
        model.setTilt(params.getTilt());
        model.setWorldScale(params.getWorldScale());
        model.setScale(params.getScale() * scale);
        model.setAlpha(params.getAlpha());
        model.setAmbient(params.getAmbient());

        // モーション設定.
        if (params.getMotion() != null) {
            model.setMotion(params.getMotion());
        }

        // テーマ色設定.
        if (params.getThemeColor() != null) {
            model.setThemeColor(params.getThemeColor());
        }

        // 描画 (Z値は一旦クリア).
        gl.glClear(GL11.GL_DEPTH_BUFFER_BIT);
        // Fog is disabled only around the model render and then re-enabled with the camera. The
        // orthographic 2D projection is restored afterward, so later overlay drawing is not left
        // in the model's projection.
        NTNvGLFog.Disable();
        model.render(camera);
        NTNvGLFog.Enable(camera);
        camera.setProjectionOrtho2D();
    }

    private TextureSprite createTexture(GL11 gl) {
        // The ring bitmap is sized by screen density, and it is recycled as soon as the
        // TextureSprite has been built from it.
        final Bitmap bitmap = RingIconFactory.createRing(context.getResources().getDisplayMetrics().density);
        final TextureSprite sprite = new TextureSprite(gl, bitmap);
        bitmap.recycle();
        return sprite;
    }

    /**
     * Draws the loading ring at the model's location. The ring turns 6 degrees per waiting frame
     * counted by draw(), so it completes a full turn every 60 frames.
     */
    private void drawMarker(GL11 gl, RenderDataSource renderDataSource, boolean has3d) {
        NTNvGLCamera nvCamera = renderDataSource.getRenderer();

        // テクスチャがまだ生成されていなければテクスチャを生成.
        if (texture.getSprite(TouchSprite.SpriteState.NORMAL) == null) {
            texture.setSprite(createTexture(gl), TouchSprite.SpriteState.NORMAL);
        }

        // テクスチャの回転を更新
        texture.setRotation(frameCount * 6f);

        // In 3D, the location is projected onto the ground plane under a perspective projection;
        // otherwise it maps straight to screen coordinates.
        PointF p;
        if (has3d) {
            p = nvCamera.worldToGround(params.getLocation());
            nvCamera.setProjectionPerspective();
        } else {
            p = nvCamera.worldToClient(params.getLocation());
        }

        // 補正オフセット.
        Vector2 offset = new Vector2(params.getOffset().x, params.getOffset().y);
        // Rotating the offset by the model angle minus the camera heading keeps it aligned with
        // the model as the map turns; for example, angle 90 with heading 30 rotates it by 60.
        offset.rotate(params.getAngle() - nvCamera.getDirection());
        texture.setPosition(p.x + offset.x, p.y + offset.y);

        // 描画.
        texture.draw(gl);
        nvCamera.setProjectionOrtho2D();
    }

    private void startLoading() {
        state = LoadState.PRE_CREATE;

        // The state is set to PRE_CREATE before the thread starts, so isReady() calls made while
        // loading do not start another thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadModel();
            }
        }).start();
    }

    /**
     * 初期化をする.
     */
    private synchronized void loadModel() {
        // 別のスレッドで、すでに初期化が進んでいるので何もしない
        if (state != LoadState.PRE_CREATE) {
            return;
        }

        // loadModel and release are both synchronized on this object, so the state moves to
        // CREATING and then to COMPLETE or FAILED without a release in between. A null model means
        // FAILED.
        state = LoadState.CREATING;
        model = createModel();
        if (model != null) {
            state = LoadState.COMPLETE;
        } else {
            state = LoadState.FAILED;
        }
    }

    /**
     * サブクラスでFBXモデルを生成.
     * @return メインモデル
     */
    protected abstract NTNvFbxes createModel();

    /**
     * 描画パラメータを設定する.
     * @param params 描画パラメータ.
     */
    public final void setParams(RenderSettings params) {
        this.params = params;
    }

    /**
     * モデルを解放.
     * 次にdraw()が呼ばれた際にモデルの生成処理が行われる.
     * @param gl GL11
     */
    public synchronized void release(GL11 gl) {
        if (model != null) {
            model.destroy();
            model = null;
        }
        // The ring texture is released as well. Resetting to INIT makes the next isReady() start a
        // new load.
        texture.release(gl);
        state = LoadState.INIT;
    }

    /**
     * モデルの描画.
     * @param gl GL11
     * @param renderDataSource 描画データ元.
     * @param has3d 3D表示ならtrue.
     */
    public void draw(GL11 gl, RenderDataSource renderDataSource, boolean has3d) {
        // While the model is not ready, each frame draws the ring and counts up. Once the model is
        // ready, the counter is reset, so a later reload restarts the ring at angle zero.
        if (isReady()) {
            drawModel(gl, renderDataSource);
            frameCount = 0;
        } else {
            drawMarker(gl, renderDataSource, has3d);
            frameCount++;
        }
    }

    /**
     * アニメーションの再生中かどうか.
     * @return 再生中であればtrue、そうでなければfalse.
     */
    public boolean isAnimating() {
        // Every state except COMPLETE, FAILED included, reports true, because the waiting ring
        // keeps turning in those states.
        if (state != LoadState.COMPLETE) {
            return true;
        }
        return model.hasAnimation();
    }

    /**
     * モデルを更新する.
     */
    public void reset() {
        if (model != null) {
            model.resetTexture();
        }
        // Clearing the sprites makes drawMarker rebuild the ring texture on its next call.
        texture.clearSprites();
    }

    /**
     * スクリーンでの表示範囲を取得する.
     * @return スクリーン範囲.
     */
    public BoundingBox getDisplayBounds() {
        if (model != null) {
            final RectF rawRect = model.getDisplayRect();
            return new BoundingBox(rawRect.left, rawRect.top, rawRect.width(), rawRect.height());
        } else {
            // Without a model, the bounds are an empty box at the origin.
            return new BoundingBox(0, 0, 0, 0);
        }
    }

    protected boolean isReady() {
        if (state == LoadState.COMPLETE) {
            return true;
        }
        // Only INIT starts a load. PRE_CREATE, CREATING and FAILED just return false, so a failed
        // load stays failed until release().
        if (state == LoadState.INIT) {
            startLoading();
        }
        return false;
    }

}

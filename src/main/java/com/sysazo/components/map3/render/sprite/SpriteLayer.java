/*
 * Draws many copies of one bitmap style as a single sprite batch. Callers add or remove
 * SpriteItems in a pending list, and each change requests a redraw. Each frame, drawContent copies
 * that list under its lock, drops items outside a camera view widened by the style size, and
 * passes the rest to drawBatch. drawBatch fills per-item arrays in parallel on a fixed thread pool
 * and waits on a latch. A batch builder then turns the arrays into vertex and texture buffers for
 * the style to draw. Nothing is drawn until setStyle has supplied a style.
 */
package com.sysazo.components.map3.render.sprite;

import android.content.Context;

import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLSpriteBatchBuilder;
import com.sysazo.components.map3.render.texture.BitmapTile;
import com.sysazo.components.map3.render.util.BufferUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL11;

public class SpriteLayer extends BaseLayer {
    /**
     * Bitmap used for every sprite. Its size widens the culling view and divides item widths, and
     * while it is null drawContent draws nothing.
     */
    private BitmapTile mStyle;

    /**
     * 全体のカメラ.
     */
    private NTNvGLCamera mCamera;

    /**
     * 使用可能なCPU数.
     */
    private final int mNumOfProcessors = Runtime.getRuntime().availableProcessors();

    /**
     * 非同期処理用{@link ExecutorService}
     */
    private ExecutorService mExecutor;

    /**
     * 描画対象のスプライトが保持されたリスト.
     */
    private final List<SpriteItem> mPendingDrawList;

    /**
     * Per-frame working copy that drawContent refills from the pending list and then prunes, so
     * culling never removes items from the pending list itself.
     */
    private final List<SpriteItem> mVisibleDrawList;

    public SpriteLayer(Context context, RenderDataSource renderer) {
        super(renderer);
        mCamera = new NTNvGLCamera();

        // スレッド数分のExecutorServiceを生成する
        mExecutor = Executors.newFixedThreadPool(mNumOfProcessors);
        mPendingDrawList = Collections.synchronizedList(new LinkedList<SpriteItem>());
        mVisibleDrawList = Collections.synchronizedList(new LinkedList<SpriteItem>());
    }

    @Override
    public void initialize() {
    }

    public void setStyle(BitmapTile style) {
        mStyle = style;
    }

    public void addItems(LinkedList<SpriteItem> drawList) {
        synchronized (mPendingDrawList) {
            mPendingDrawList.addAll(drawList);
        }
        redraw();
    }

    @Override
    public void prepare(GL11 gl) {
    }

    @Override
    public void release() {
    }


    public void removeItems(LinkedList<SpriteItem> drawList) {
        synchronized (mPendingDrawList) {
            mPendingDrawList.removeAll(drawList);
        }
        redraw();
    }

    @Override
    protected void drawContent(GL11 gl, RenderDataSource renderer) {
        if (mStyle == null) {
            return;
        }

        // Locking the pending list stops addItems and removeItems from changing it while it is
        // copied; the rest of the frame works only on the copy.
        synchronized (mPendingDrawList) {
            mVisibleDrawList.clear();
            mVisibleDrawList.addAll(mPendingDrawList);
        }

        NvGLCamera rootCamera = renderer.getRenderer();
        // 描画対象アイテムをフィルタリング
        mCamera.set(rootCamera);
        // Widening the culling camera by one style width and height keeps sprites whose anchor
        // lies just off-screen; for example, a 1080-pixel client with a 64-pixel style is tested
        // at 1144.
        float widthOffset = mCamera.getClientWidth() + mStyle.getWidth();
        float heightOffset = mCamera.getClientHeight() + mStyle.getHeight();
        mCamera.setClientSize(widthOffset, heightOffset);
        Iterator<SpriteItem> iterator = mVisibleDrawList.iterator();
        while (iterator.hasNext()) {
            if (!mCamera.isLocationInView(iterator.next().getLocation())) {
                iterator.remove();
            }
        }
        // The batch is projected with the root camera, not the resized culling copy.
        drawBatch(gl, rootCamera, mStyle, mVisibleDrawList);
    }
    @Override
    protected boolean hitTestContent(TouchState touchState) {
        return false;
    }

    /**
     * アイテムを一括描画します.
     * @param gl    {@link GL11}
     * @param camera {@link NvGLCamera}
     * @param style 描画するsprite
     * @param drawList  グループ描画するアイテム全て
     */
    private void drawBatch(GL11 gl, NvGLCamera camera, BitmapTile style, final List<SpriteItem> drawList) {
        // Returning here avoids starting pool tasks and building an empty batch.
        if (drawList.isEmpty()) {
            return;
        }

        final int geometryCount = drawList.size();
        final int[] texX = new int[geometryCount];
        final int[] texY = new int[geometryCount];
        final int[] locX = new int[geometryCount];
        final int[] locY = new int[geometryCount];
        final float[] angle = new float[geometryCount];
        final float[] scale = new float[geometryCount];
        final float direction = camera.getDirection();
        // ズームレベルの小数部から拡大率を求める
        int roundZoomLevel = (int)camera.getTileZoomLevel();
        // Fractional zoom plus one gives a factor from 1 up to just below 2, so sprites grow
        // between integer tile levels; for example, zoom 12.4 gives 1.4.
        float correctScale = camera.getTileZoomLevel() - roundZoomLevel + 1;

        // The latch starts at one count per task, and every task counts down even with an empty
        // range, so await returns only after all arrays are filled.
        final CountDownLatch latch = new CountDownLatch(mNumOfProcessors);
        // One more than the even share, so the ranges cover every item: 10 items on 4 processors
        // gives 3 per task and ranges 0–3, 3–6, 6–9 and 9–10.
        int countPerThread = (geometryCount / mNumOfProcessors) + 1;
        for(int i = 0; i < mNumOfProcessors; ++i) {
            final int start = countPerThread * i;
            int end = countPerThread * (i + 1);
            // Clamped to the item count. With 2 items on 4 processors, the last task gets start 3
            // and end 2, so its loop is skipped.
            final int endCopy = end <= geometryCount ? end : geometryCount;
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Each task writes only its own indices of the shared arrays, so tasks need no
                    // locking between them.
                    for (int i = start; i < endCopy; i++) {
                        SpriteItem item = drawList.get(i);
                        float drawAngle = item.getAngle2() + direction;
                        texX[i] = (int) item.getScreenPoint().x;
                        texY[i] = (int) item.getScreenPoint().y;
                        locX[i] = item.getLocation().getLongitudeMillSec();
                        locY[i] = item.getLocation().getLatitudeMillSec();
                        // Item angle plus camera direction, negated, gives the rotation handed to
                        // the builder.
                        angle[i] = -drawAngle;
                        // For example, correctScale 1.4, anchor 32 on a 64-wide style and marker
                        // scale 1 give 0.7.
                        scale[i] = correctScale * (item.getWidth() / style.getWidth()) * item.getHeight();
                    }
                    // 処理が完了したことをLatchに通知する
                    latch.countDown();
                }
            });
        }
        try {
            // すべての計算が終わるまで待つ
            latch.await();
        } catch (InterruptedException e) {
            // If interrupted while waiting, the frame is skipped with nothing drawn.
            return;
        }

        NTNvGLSpriteBatchBuilder batchBuilder = new NTNvGLSpriteBatchBuilder(geometryCount,
                true,
                style.getCellWidth(), style.getCellHeight(),
                style.getWidth(), style.getHeight());
        batchBuilder.setTexArray(texX, texY)
                .setLocationArray(locX, locY)
                .setAngleArray(angle)
                .setScaleArray(scale);

        // The buffers are sized at 18 vertex floats and 12 texture floats per sprite; build fills
        // them and returns the vertex count passed to drawBuffers.
        float[] vertices = new float[geometryCount * 18];
        float[] texCoords = new float[geometryCount * 12];

        int v_count = batchBuilder.build(camera, vertices, texCoords);
        // Destroyed right after build, because its output now lives in the Java arrays.
        batchBuilder.destroy();

        camera.setProjectionPerspective();
        style.drawBuffers(gl, v_count, BufferUtils.toFloatBuffer(vertices), BufferUtils.toFloatBuffer(texCoords));
    }
}

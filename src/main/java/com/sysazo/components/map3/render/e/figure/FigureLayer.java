/*
 * Keeps a set of figure overlays and draws them on the map each frame. Add and remove calls update
 * a shared list under its own lock, and removed overlays are queued so that their GL resources are
 * disposed at the start of the next draw. Each draw picks the overlays that intersect the camera's
 * bounding rect and are valid at the current tile zoom. For overlays still waiting to be created,
 * it starts work on a small thread pool. It then renders the ready overlays in ascending priority
 * order.
 */
package com.sysazo.components.map3.render.e.figure;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.layer.BaseLayer;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL11;

public class FigureLayer extends BaseLayer implements FigureOverlay.FigureStatusListener {

    /**
     * Caps how many creation requests can run at once. The pool has the same size, so each
     * accepted request gets a thread straight away.
     */
    private static final int ASYNC_TEXTURE_TASK_NUM = 4;

    private final ExecutorService executor = Executors.newFixedThreadPool(ASYNC_TEXTURE_TASK_NUM);
    private final List<FigureOverlay> layers;
    private final List<FigureOverlay> removedLayers;
    private List<FigureOverlay> visibleLayers;
    private Context context;

    /**
     * Counts creation requests that have been submitted but have not finished. It is incremented
     * inside renderLayers' lock on layers and decremented by the worker under that same lock.
     */
    private int runningCount;

    /**
     * Sorts in ascending order, so higher-priority overlays render later in the loop.
     */
    private Comparator<FigureOverlay> priorityComparator = new Comparator<FigureOverlay>() {
        @Override
        public int compare(FigureOverlay lhs, FigureOverlay rhs) {
            // 優先順位の昇順にソート
            if (lhs.getPriority() > rhs.getPriority()) {
                return 1;
            } else if (lhs.getPriority() < rhs.getPriority()) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    public FigureLayer(Context context, RenderDataSource dataSource) {
        super(dataSource);
        this.context = context;
        this.layers = Collections.synchronizedList(new LinkedList<FigureOverlay>());
        this.removedLayers = Collections.synchronizedList(new LinkedList<FigureOverlay>());
        // Not synchronized, because only drawContent and renderLayers touch it.
        this.visibleLayers = new LinkedList<FigureOverlay>();

        runningCount = 0;
    }

    /**
     * レイヤーを更新します.
     *
     * @param dataSource 表示するデータ群
     */
    private void renderLayers(GL11 gl, RenderDataSource dataSource) {
        // レイヤーの重なっているかを算出するためのカメラを取得します.
        NvGLCamera camera = dataSource.getRenderer();
        final float parentZoom = camera.getTileZoomLevel();

        // 屋内の場合全ての図形の表示をオフにします.
        if (dataSource.getFloorData().isIndoor()) {
            // Returns before visibleLayers is cleared, so indoors nothing is rendered and no
            // creation requests are started.
            return;
        }

        // 画面のサイズと指定された矩形が重なっているかを判定します.
        NTGeoRect geoRect = camera.getBoundingRect();
        // リストの初期化
        visibleLayers.clear();

        // 画面上に表示されるレイヤーの抽出
        synchronized (layers) {
            for (final FigureOverlay layer : layers) {
                // 指定の領域内に含まれていない場合、処理をしない
                if (!layer.isInGeoRect(geoRect) || !layer.isValidZoom(parentZoom)) {
                    continue;
                }
                // リクエストの処理を発行します.
                if (layer.getFigureDrawState() == FigureOverlay.FigureDrawState.REQUEST) {
                    // Overlays in REQUEST state are not drawn this frame. If the cap is full, the
                    // request is skipped and tried again on a later pass while the state is still
                    // REQUEST.
                    startCreateRequest(layer);
                    continue;
                }

                visibleLayers.add(layer);
            }
        }

        if (visibleLayers.isEmpty()) {
            return;
        }

        // If the comparator throws, the exception is swallowed and rendering continues in the
        // list's current order.
        try {
            // 表示順をプライオリティでソートする.
            Collections.sort(visibleLayers, priorityComparator);
        } catch (IllegalArgumentException e) {
        }

        // 画面上に有効なデータの表示処理を行います.
        for (final FigureOverlay layer : visibleLayers) {
            // Skips overlays whose creation has not yet finished.
            if (layer.getFigureDrawState() != FigureOverlay.FigureDrawState.READY) {
                continue;
            }
            layer.render(gl, dataSource);
        }
    }

    @Override
    public void initialize() {
        // Unloads current overlays and overlays still pending removal, but leaves both lists
        // unchanged.
        synchronized (layers) {
            for (FigureOverlay fo : layers) {
                fo.onUnload();
            }
            for (FigureOverlay removed : removedLayers) {
                removed.onUnload();
            }
        }
    }

    /**
     * マップ描画オブジェクトを追加します.
     *
     * @param layer 追加するレイヤー
     */
    public void addLayer(final FigureOverlay layer) {
        if (layer == null) {
            return;
        }
        // The listener is attached before adding, so any status change triggers a redraw.
        layer.setOnFigureStatusListener(this);
        // レイヤーに追加
        synchronized (layers) {
            layers.add(layer);
        }
        // 追加通知
        layer.onAddedLayer();
        // 再描画
        redraw();
    }

    @Override
    public void prepare(GL11 gl) {
    }

    @Override
    public void release() {
        for (FigureOverlay layer : layers) {
            layer.destroy();
        }
    }

    /**
     * マップ描画オブジェクトを削除します.
     *
     * @param layer 削除するレイヤー
     */
    public void removeLayer(FigureOverlay layer) {
        synchronized (layers) {
            // If the overlay is absent or was already removed, this returns with no notification.
            if (!layers.remove(layer)) {
                return;
            }
            // 状態の変更通知をオフにする
            layer.setOnFigureStatusListener(null);
            // GL disposal is deferred to drawContent, which has the GL context.
            removedLayers.add(layer);
        }
        // 削除通知
        layer.onRemovedLayer();
        // 再描画
        redraw();
    }

    @Override
    protected void drawContent(GL11 gl, RenderDataSource dataSource) {
        // 削除の処理を行います.
        synchronized (layers) {
            // Disposes removed overlays before rendering, while holding the same lock that
            // removeLayer uses.
            for (FigureOverlay layer : removedLayers) {
                layer.dispose(gl);
            }
            removedLayers.clear();
        }

        // With no overlays left, clearing here drops references from the previous frame.
        if (layers.isEmpty()) {
            visibleLayers.clear();
            return;
        }

        // 画面描画処理
        renderLayers(gl, dataSource);

        // 描画設定を通常の状態に
        dataSource.getRenderer().setProjectionPerspective();
    }

    @Override
    protected boolean hitTestContent(TouchState touchState) {
        // This layer never consumes touches.
        return false;
    }

    /**
     * オーバーレイの再描画、状態の変更があった場合に通知が飛びます.
     */
    @Override
    public void onFigureStatusChanged() {
        redraw();
    }

    /**
     * 非同期でオーバーレイの作成リクエストを処理します.
     *
     * @param figureOverlay 対象のオーバーレイ.
     */
    private void startCreateRequest(final FigureOverlay figureOverlay) {
        // For example, with four tasks in flight, a fifth REQUEST overlay is ignored until one of
        // them finishes.
        if (runningCount >= ASYNC_TEXTURE_TASK_NUM) {
            return;
        }
        // オーバーレイのリクエスト作成のタスクを追加します.
        runningCount++;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread. The decrement frees a slot, and the redraw lets the next
                // frame render the result or issue further requests.
                figureOverlay.onCreatRequest();
                synchronized (layers) {
                    runningCount--;
                }
                redraw();
            }
        });
    }
}

/*
 * Caches one GL stroke painter per stroke style for drawing bus routes, and drops the painters a
 * frame no longer uses. Each frame, preDraw marks every cached style for removal. pullPainter
 * unmarks each style requested while drawing and returns its cached or newly created painter.
 * postDraw then destroys the painters still marked. Map keys rely on StrokePainter equality and
 * hashing. dispose destroys and forgets every painter, while onUnload only tells each cached
 * painter to unload and keeps it in the cache.
 */
package com.sysazo.components.map3.render.manager.busroute.tool;

import android.content.Context;

import com.sysazo.components.map3.location.stroke.StrokePainter;
import com.sysazo.components.map3.location.stroke.StrokePainters;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

/**
 * バスルートの描画に必要なパラメータ管理用のクラス.
 */
public class NTBusRoutePainterHelper {

    private final Context mContext;

    /**
     * Maps each style to the painter made for it. A null painter from the factory is stored as
     * well, which is why the destroy and unload helpers skip null.
     */
    private Map<StrokePainter, INTNvGLStrokePainter> mPainterMap;
    /**
     * Styles not requested since the last preDraw; postDraw destroys their painters.
     */
    private Set<StrokePainter> mRemoveStrokeStyleSet;

    public NTBusRoutePainterHelper(Context context) {
        mContext = context;
        mPainterMap = new HashMap<StrokePainter, INTNvGLStrokePainter>();
        mRemoveStrokeStyleSet = new HashSet<StrokePainter>();
    }

    /**
     * ストロークペインターの破棄.<br>
     *
     * @param gl {@link GL11}
     * @param painter ペインター
     */
    private void destroyPainter(final GL11 gl, final INTNvGLStrokePainter painter) {
        if (painter == null) {
            return;
        }
        painter.destroy(gl);
    }

    /**
     * ストロークペインターのアンロード.
     *
     * @param painter ペインター
     */
    private void unloadPainter(final INTNvGLStrokePainter painter) {
        if (painter == null) {
            return;
        }
        painter.onUnload();
    }

    /**
     * リソース解放.
     *
     * @param gl {@link GL11}
     */
    public void dispose(GL11 gl) {
        for (INTNvGLStrokePainter strokePainter : mPainterMap.values()) {
            destroyPainter(gl, strokePainter);
        }
        mPainterMap.clear();
    }

    /**
     * 描画情報クリア.<br>
     * アンロード時に呼ぶ
     */
    public void onUnload() {
        for (INTNvGLStrokePainter strokePainter : mPainterMap.values()) {
            unloadPainter(strokePainter);
        }
    }

    /**
     * ストロークスタイルが不要になったものを破棄.
     *
     * @param gl {@link GL11}
     */
    public void postDraw(GL11 gl) {
        if (mRemoveStrokeStyleSet.isEmpty()) {
            return;
        }

        // Example: frame one pulls styles A and B. Frame two's preDraw marks {A, B} and only A is
        // pulled, so B's painter is destroyed here and B leaves the map, while A stays cached.
        for (StrokePainter strokeStyle : mRemoveStrokeStyleSet) {
            destroyPainter(gl, mPainterMap.get(strokeStyle));
            mPainterMap.remove(strokeStyle);
        }
    }

    /**
     * 描画前処理.
     */
    public void preDraw() {
        mRemoveStrokeStyleSet.clear();
        mRemoveStrokeStyleSet.addAll(mPainterMap.keySet());
    }

    /**
     * ストロークペインターの取得.
     *
     * @param strokeStyle {@link StrokePainter}
     * @return {@link INTNvGLStrokePainter}
     */
    public INTNvGLStrokePainter pullPainter(StrokePainter strokeStyle) {
        // Unmarking first keeps any style used this frame, even a newly created one, out of
        // postDraw's removal.
        mRemoveStrokeStyleSet.remove(strokeStyle);
        if (mPainterMap.containsKey(strokeStyle)) {
            return mPainterMap.get(strokeStyle);
        }

        INTNvGLStrokePainter strokePainter = StrokePainters.toPainter(strokeStyle);
        mPainterMap.put(strokeStyle, strokePainter);
        return strokePainter;
    }
}

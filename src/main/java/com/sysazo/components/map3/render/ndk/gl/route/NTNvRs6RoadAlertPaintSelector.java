/*
 * Lazily builds a native selector holding one stroke painter per road alert level. The first
 * getNative creates the native object, asks the subclass for a painter for each level, and
 * registers each non-null painter under that level's value. destroy releases the painters with a
 * GL instance and then the native object. After that, getNative rebuilds everything and calls
 * onCreatePainter again.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * 道路アラート用paintのセレクター。<br>
 * {@link NTRs6RoadAlertLevel}の種類分のpainterが生成される。<br>
 */
public abstract class NTNvRs6RoadAlertPaintSelector {

    public enum NTRs6RoadAlertLevel {
        NONE(0),
        CAUTION(1),
        WARNING(2),
        DANGER(3),
        ;
        /**
         * Key under which this level's painter is registered natively, from NONE as 0 up to DANGER
         * as 3.
         */
        public final int value;

        NTRs6RoadAlertLevel(int value) {
            this.value = value;
        }
    }

    private long mInstance = 0;

    /**
     * Capacity is the number of levels. The list holds only painters actually created, so it can
     * have fewer entries.
     */
    private List<INTNvGLStrokePainter> mPainterList = new ArrayList<INTNvGLStrokePainter>(NTRs6RoadAlertLevel.values().length);

    private native long ndkCreate();
    private native boolean ndkDestroy(long instance);
    private native boolean ndkSetPainter(long instance, int level, long painter);

    private void createPainter(NTRs6RoadAlertLevel level) {
        INTNvGLStrokePainter painter = onCreatePainter(level);
        if (painter == null) {
            // painterがnullの場合はnativeセレクターにセットしない
            return;
        }
        ndkSetPainter(mInstance, level.value, painter.getNative());
        // Kept so that destroy and onLoad reach every registered painter.
        mPainterList.add(painter);
    }

    /**
     * インスタンスを破棄<br>
     * 生成したpainterの破棄も行う<br>
     */
    public void destroy(GL11 gl) {
        for (INTNvGLStrokePainter painter : mPainterList) {
            painter.destroy(gl);
        }
        mPainterList.clear();

        ndkDestroy(mInstance);
        // Reset so the next getNative creates a new native selector and new painters.
        mInstance = 0;
    }

    /**
     * nativeインスタンスを取得<br>
     * 未生成の場合は生成し、レベル毎のpainterも生成する<br>
     * @return nativeインスタンス
     */
    public long getNative() {
        if (0 == mInstance) {
            mInstance = ndkCreate();
            // Levels are created in a fixed order: NONE, CAUTION, WARNING, DANGER.
            createPainter(NTRs6RoadAlertLevel.NONE);
            createPainter(NTRs6RoadAlertLevel.CAUTION);
            createPainter(NTRs6RoadAlertLevel.WARNING);
            createPainter(NTRs6RoadAlertLevel.DANGER);
        }

        return mInstance;
    }

    /**
     * レベル毎のPainterを生成する<br>
     * nullを返した場合はそのレベルのpainterはセットされない<br>
     * @param level 道路アラートレベル
     * @return painter
     */
    protected abstract INTNvGLStrokePainter onCreatePainter(NTRs6RoadAlertLevel level);

    /**
     * セレクターのpaintをアンロードする
     */
    public void onLoad() {
        // Calls onUnload on every created painter. Before the first getNative or after destroy the
        // list is empty, so nothing happens.
        for (INTNvGLStrokePainter painter : mPainterList) {
            painter.onUnload();
        }
    }
}

/*
 * Builds a native selector on first request that maps each traffic category, realtime or
 * predicted, to a stroke painter supplied by a subclass. getNative creates the native instance
 * once, then requests a painter for each of the eight categories. Non-null painters are registered
 * under their code and kept in a list, so destroy can free them with the GL context before
 * releasing the native selector.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public abstract class NTNvRs6TrafficPaintSelector {

    /**
     * Codes follow declaration order, 0 to 7; each prediction state's code is its realtime
     * counterpart's plus 4, for example SMOOTH 1 becomes 5.
     */
    public static enum NTRs6TrafficCategory {
        REALTIME_UNKNOWN(0),
        REALTIME_SMOOTH(1),
        REALTIME_CROWDED(2),
        REALTIME_CONGESTED(3),
        PREDICTION_UNKNOWN(4),
        PREDICTION_SMOOTH(5),
        PREDICTION_CROWDED(6),
        PREDICTION_CONGESTED(7),;

        public final int category;

        private NTRs6TrafficCategory(int category) {
            this.category = category;
        }
    }

    /**
     * Called once per category during the first getNative; a null result leaves that category
     * unregistered and out of the list.
     */
    protected abstract INTNvGLStrokePainter onCreatePainter(NTRs6TrafficCategory category);

    /**
     * Native handle; 0 means not created or destroyed, and then getNative rebuilds everything on
     * its next call.
     */
    private long mInstance = 0;
    private List<INTNvGLStrokePainter> mPainterList;

    public NTNvRs6TrafficPaintSelector() {
        // Sized to the number of categories, since at most one painter is kept per category.
        mPainterList = new ArrayList<>(NTRs6TrafficCategory.values().length);
    }


    private void createPainter(NTRs6TrafficCategory category) {
        final INTNvGLStrokePainter painter = onCreatePainter(category);
        if (painter == null) {
            return;
        }
        // Uses mInstance as set just before in getNative and sends the category's code, which here
        // equals its ordinal.
        ndkSetPainter(mInstance, category.category, painter.getNative());
        mPainterList.add(painter);
    }

    public void destroy(GL11 gl) {
        for (INTNvGLStrokePainter painter : mPainterList) {
            painter.destroy(gl);
        }
        mPainterList.clear();

        ndkDestroy(mInstance);
        // With the handle back at 0, the next getNative creates a new instance and requests
        // painters again.
        mInstance = 0;
    }

    public long getNative() {
        if (0 == mInstance) {
            // Has to precede the createPainter calls, which register painters into this instance.
            mInstance = ndkCreate();

            // 渋滞カテゴリごとにセット.
            createPainter(NTRs6TrafficCategory.REALTIME_UNKNOWN);
            createPainter(NTRs6TrafficCategory.REALTIME_SMOOTH);
            createPainter(NTRs6TrafficCategory.REALTIME_CROWDED);
            createPainter(NTRs6TrafficCategory.REALTIME_CONGESTED);
            createPainter(NTRs6TrafficCategory.PREDICTION_UNKNOWN);
            createPainter(NTRs6TrafficCategory.PREDICTION_SMOOTH);
            createPainter(NTRs6TrafficCategory.PREDICTION_CROWDED);
            createPainter(NTRs6TrafficCategory.PREDICTION_CONGESTED);
        }
        return mInstance;
    }

    public void onLoad() {
        for (INTNvGLStrokePainter painter : mPainterList) {
            painter.onUnload();
        }
    }

    // --------------------------------------------------
    // Native
    // --------------------------------------------------

    private native long ndkCreate();

    private native boolean ndkDestroy(long instance);

    private native boolean ndkSetPainter(long instance, int category, long painter);
}

/*
 * Builds a native selector on first request that maps each route category code to a stroke painter
 * supplied by a subclass. getNative creates the native instance once, then asks onCreatePainter
 * for a painter per category. Each non-null painter is registered under the category's code and
 * kept in a list, so destroy can release the painters with the GL context before freeing the
 * native selector.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public abstract class NTNvRs6RoutePaintSelector {

    public static enum NTRs6RouteCategory {
        UNKNOWN(0),
        TOLL(1),
        FREE(2),
        RESTRICTED(3),
        UNWARRANTED(8);

        public final int category;

        private NTRs6RouteCategory(int category) {
            this.category = category;
        }
    }

    /**
     * Called once per category during the first getNative; returning null leaves that category
     * with no registered painter and keeps it out of the list.
     */
    protected abstract INTNvGLStrokePainter onCreatePainter(NTRs6RouteCategory category);

    /**
     * Native handle; 0 means not created yet or already destroyed, and in that state the next
     * getNative rebuilds the selector and all painters.
     */
    private long mInstance = 0;
    private List<INTNvGLStrokePainter> mPainterList;

    public NTNvRs6RoutePaintSelector() {
        mPainterList = new ArrayList<INTNvGLStrokePainter>(NTRs6RouteCategory.values().length);
    }

    private void createPainter(NTRs6RouteCategory category) {
        final INTNvGLStrokePainter painter = onCreatePainter(category);
        if (painter == null) {
            return;
        }
        // Depends on mInstance having been set by getNative. The native side receives the
        // category's own code, for example 8 for UNWARRANTED, not its ordinal.
        ndkSetPainter(mInstance, category.category, painter.getNative());
        mPainterList.add(painter);
    }

    public void destroy(GL11 gl) {
        for (INTNvGLStrokePainter painter : mPainterList) {
            painter.destroy(gl);
        }
        mPainterList.clear();

        ndkDestroy(mInstance);
        // Resetting to 0 lets a later getNative create a fresh instance and ask the subclass for
        // new painters.
        mInstance = 0;
    }

    public long getNative() {
        if (0 == mInstance) {
            // Must happen before the createPainter calls, because they register into this
            // instance.
            mInstance = ndkCreate();

            // ルートカテゴリごとにセット.
            createPainter(NTRs6RouteCategory.UNKNOWN);
            createPainter(NTRs6RouteCategory.TOLL);
            createPainter(NTRs6RouteCategory.FREE);
            createPainter(NTRs6RouteCategory.RESTRICTED);
            createPainter(NTRs6RouteCategory.UNWARRANTED);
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

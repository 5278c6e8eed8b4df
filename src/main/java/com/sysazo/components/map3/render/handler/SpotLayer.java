package com.sysazo.components.map3.render.handler;

import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.annotation.NTMapAnnotationManager;
import com.sysazo.components.map3.render.manager.maptile.NTMapTileManager;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

/**
 * 表示中の地図・注記のコピーライトを集め、変化したときに通知するハンドラ.
 */
public class SpotLayer extends NTAbstractGLManager {

    /**
     * コピーライトの変化を受け取るリスナ.
     */
    public interface Listener {
        void onLayersChanged(Set<String> ids);
    }

    private Listener mListener;
    private Set<String> mLatestIds = new LinkedHashSet<>();

    public SpotLayer(MapRenderManager mapGLContext) {
        super(mapGLContext);
    }

    @Override
    public void init() {
    }

    public synchronized void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public synchronized void updateCamera(GL11 gl, RenderDataSource dataSource) {
        final int zoom = (int) dataSource.getRenderer().getTileZoomLevel();
        final Set<String> ids = new LinkedHashSet<>();

        final NTMapTileManager tileManager = mMapGLContext.getMapTileManager();
        if (tileManager != null) {
            final List<String> tileIds = tileManager.getCopyright(zoom);
            if (tileIds != null) {
                ids.addAll(tileIds);
            }
        }
        final NTMapAnnotationManager annotationManager = mMapGLContext.getMapAnnotationManager();
        if (annotationManager != null) {
            ids.addAll(annotationManager.getAnnotationCopyright(zoom));
        }

        // Set equality ignores order, so the same ids arriving in another order do not notify
        // again.
        if (ids.equals(mLatestIds)) {
            return;
        }
        mLatestIds = ids;
        if (mListener != null) {
            mListener.onLayersChanged(ids);
        }
    }
}

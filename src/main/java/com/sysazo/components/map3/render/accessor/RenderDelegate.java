/*
 * Combines direct queries on a MapRenderer's layers with settings forwarded to a caller-supplied
 * Accessor. setNotice, setPair and setNames pass straight through to the Accessor, while
 * setVisible, isReady, getCurrentInfo and getCurrentList read renderer layers at call time. The
 * three landmark queries start from the symbol layer's current node and treat a missing node as
 * not ready or as a null result.
 */
package com.sysazo.components.map3.render.accessor;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.OverlayStyle;
import com.sysazo.components.map3.render.MapRenderer;
import com.sysazo.components.map3.render.e.modellayer.LocationAwareOverlay;
import com.sysazo.components.map3.render.e.modellayer.SymbolLayer;
import com.sysazo.components.map3.render.e.modellayer.SymbolNode;
import com.sysazo.components.map3.render.overlay.RouteLayer;

import java.util.LinkedHashSet;
import java.util.List;

public class RenderDelegate {

    private Accessor accessor;

    /** 呼び出し元バインディングに渡すアクセッサ */
    public interface Accessor {
        void setNotice(MapScaleUtils.LayerOrder notice);

        void setPair(MapScaleUtils.MapLayerType type, MapScaleUtils.DayNightMode mode);

        void setNames(LinkedHashSet<String> names);
    }

    /** マップレンダラー */
    private MapRenderer renderer;

    /**
     * @param mapRenderer 参照元マップレンダラー
     * @param accessor    呼び出し元のインターフェース
     */
    public RenderDelegate(MapRenderer mapRenderer, Accessor accessor) {
        this.renderer = mapRenderer;
        this.accessor = accessor;
    }

    /**
     * Does nothing when the renderer has no route layer W yet, so an early call is ignored rather
     * than throwing.
     */
    public void setVisible(boolean visible) {
        RouteLayer layer = renderer.getRouteLayerW();
        if (layer != null) {
            layer.setEnabled(visible);
        }
    }

    public void setNotice(MapScaleUtils.LayerOrder notice) {
        accessor.setNotice(notice);
    }

    public void setPair(MapScaleUtils.MapLayerType type, MapScaleUtils.DayNightMode mode) {
        accessor.setPair(type, mode);
    }

    public boolean isReady() {
        // Requires getLayerLandmark to return a layer, since only the node is null-checked.
        final SymbolLayer lyLandmark = renderer.getLayerLandmark();
        SymbolNode node = lyLandmark.getNode();
        if (node == null) {
            return false;
        }
        // Ready only when the node is available and resolveModel returns true; with &&
        // resolveModel is not called for an unavailable node.
        return node.isAvailable() && node.resolveModel();
    }

    public OverlayStyle getCurrentInfo() {
        final SymbolLayer lyLandmark = renderer.getLayerLandmark();
        // Returns null, not a default style, when the landmark layer has no node, so callers must
        // check for it.
        return lyLandmark.getNode() == null ? null : lyLandmark.getNode().getFilter();
    }

    public List<LocationAwareOverlay> getCurrentList() {
        final SymbolLayer lyLandmark = renderer.getLayerLandmark();
        return lyLandmark.getNode() == null ? null : lyLandmark.getNode().getChildren();
    }

    public void setNames(LinkedHashSet<String> names) {
        accessor.setNames(names);
    }
}

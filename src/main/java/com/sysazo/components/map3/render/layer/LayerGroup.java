/*
 * Groups child render layers into one layer. Setup, release and drawing go to every child in the
 * order the children were added. Touches are tested from the last-added child backwards and stop
 * at the first child that accepts one. Adding does not check for duplicates, so callers can use
 * containsLayer to avoid adding the same layer twice.
 */
package com.sysazo.components.map3.render.layer;

import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.microedition.khronos.opengles.GL11;

public class LayerGroup extends BaseLayer {

    private final List<RenderLayer> layers = new LinkedList<RenderLayer>();

    public LayerGroup() {
        super(null);
    }

    @Override
    public void initialize() {
        for (final RenderLayer layer : layers) {
            layer.initialize();
        }
    }

    /**
     * レイヤを追加する.
     *
     * @param layer 追加するレイヤ
     */
    public void addLayer(final RenderLayer layer) {
        // Null layers are ignored, so the list never holds null.
        if (layer == null) {
            return;
        }
        layers.add(layer);
    }

    @Override
    public void prepare(GL11 gl) {
        for (final RenderLayer layer : layers) {
            layer.prepare(gl);
        }
    }

    @Override
    public void release() {
        for (final RenderLayer layer : layers) {
            layer.release();
        }
    }

    /**
     * レイヤを削除する.
     *
     * @param layer 削除するレイヤ
     */
    public void removeLayer(final RenderLayer layer) {
        // Only the first matching entry is removed, and nothing happens if the layer is absent.
        layers.remove(layer);
    }

    @Override
    protected void drawContent(GL11 gl, RenderDataSource renderer) {
        for (final RenderLayer layer : layers) {
            layer.draw(gl, renderer);
        }
    }

    @Override
    protected boolean hitTestContent(final TouchState touchState) {
        // Iterates from the end so the last-added layer, which is drawn last, gets the first
        // chance at the touch.
        for (final ListIterator<RenderLayer> iter = layers.listIterator(layers.size()); iter.hasPrevious(); ) {
            final RenderLayer layer = iter.previous();
            if (layer.hitTest(touchState)) {
                return true;
            }
        }
        return false;
    }

    /**
     * すでにgroupに追加されているレイヤかを返す.
     *
     * @param layer 対象レイヤ
     * @return すでに登録されていればtrue
     */
    public boolean containsLayer(final RenderLayer layer) {
        return layers.contains(layer);
    }
}

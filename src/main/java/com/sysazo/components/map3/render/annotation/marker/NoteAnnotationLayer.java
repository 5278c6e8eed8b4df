// Stand-in for the native renderer's note annotation layer, which is not rebuilt: keeps what callers set, draws nothing.
package com.sysazo.components.map3.render.annotation.marker;

import android.content.Context;
import android.graphics.Bitmap;

import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.ndk.NTNvPolygonReductor;
import com.sysazo.components.map3.render.util.TouchState;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * 注記(文字・アイコン)を表示するレイヤ.
 */
public class NoteAnnotationLayer extends BaseLayer {

    /**
     * Annotations added by callers, wrapped in a synchronized list so addItems and removeItems can
     * be called from different threads; being a list, it keeps an annotation added twice as two
     * entries.
     */
    private final List<ClickableAnnotation> items = Collections.synchronizedList(new LinkedList<ClickableAnnotation>());

    private final NTNvPolygonReductor reductor;

    private Bitmap symbolBitmap;

    public NoteAnnotationLayer(Context context, RenderDataSource dataSource, NTNvPolygonReductor reductor) {
        super(dataSource);
        this.reductor = reductor;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void prepare(GL11 gl) {
    }

    @Override
    public void release() {
    }

    /**
     * Appends the whole batch and then calls redraw from BaseLayer once, so adding ten annotations
     * costs one redraw request, not ten.
     */
    public void addItems(Collection<ClickableAnnotation> annotations) {
        items.addAll(annotations);
        redraw();
    }

    /**
     * removeAll drops every stored entry equal to an element of the argument, so an annotation
     * added twice disappears in one call; redraw then follows once.
     */
    public void removeItems(Collection<ClickableAnnotation> annotations) {
        items.removeAll(annotations);
        redraw();
    }

    public void setSymbolBitmap(Bitmap bitmap) {
        symbolBitmap = bitmap;
    }

    @Override
    protected void drawContent(GL11 gl, RenderDataSource dataSource) {
    }

    @Override
    protected boolean hitTestContent(TouchState touchState) {
        // Returns false for every touch state, so no touch is reported as hitting this layer.
        return false;
    }
}

/*
 * Base for map annotations bound to a MeshKey and an AnnotatedItem, whose priority and angle are
 * read from the item's annotation data. Calling setClickListener makes the annotation touchable
 * and stores the listener that subclasses notify, and collision is off unless a subclass changes
 * it.
 */
package com.sysazo.components.map3.render.annotation.marker;

import android.content.Context;

import com.sysazo.components.map3.geo.MeshKey;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.INTMapAnnotationData;
import com.sysazo.components.map3.render.overlay.marker.AnnotatedItem;

public abstract class ClickableAnnotation extends MapAnnotation {

    public interface ClickListener {
        void onAnnotationClick(MeshKey key, INTMapAnnotationData data);
    }

    protected ClickListener clickListener;

    protected final MeshKey poi;
    protected final AnnotatedItem data;
    private final String label;

    public ClickableAnnotation(Context context, MeshKey poi, String label, AnnotatedItem data) {
        super(context);
        this.poi = poi;
        this.label = label;
        this.data = data;
    }

    @Override
    final int getPriority() {
        return data.getAnnotationData().getPriority();
    }

    /**
     * Touchability is turned on even when the listener is null, so passing null does not make the
     * annotation untouchable again.
     */
    public void setClickListener(ClickListener listener) {
        setTouchable(true);
        this.clickListener = listener;
    }

    @Override
    int getAngle() {
        return data.getAnnotationData().getAngle();
    }


    @Override
    boolean isCollidable() {
        return false;
    }

    public AnnotatedItem getItem() {
        return data;
    }
}

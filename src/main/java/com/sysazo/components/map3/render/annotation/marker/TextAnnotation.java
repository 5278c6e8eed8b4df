/*
 * Annotation for a text label whose item must be an AnchoredPointMarker, since getMarker and
 * getItem cast it; it keeps the base rule of never colliding.
 */
package com.sysazo.components.map3.render.annotation.marker;

import android.content.Context;

import com.sysazo.components.map3.geo.MeshKey;
import com.sysazo.components.map3.render.overlay.marker.AnchoredPointMarker;
import com.sysazo.components.map3.render.overlay.marker.AnnotatedItem;

public class TextAnnotation extends ClickableAnnotation {

    public TextAnnotation(Context context, MeshKey poi, String label, AnnotatedItem data) {
        super(context, poi, label, data);
    }

    @Override
    void onAnimationStart() {
        if (clickListener != null) {
            clickListener.onAnnotationClick(poi, data.getAnnotationData());
        }
    }

    public AnchoredPointMarker getMarker() {
        return (AnchoredPointMarker) data;
    }

    @Override
    public AnnotatedItem getItem() {
        return getMarker();
    }
}

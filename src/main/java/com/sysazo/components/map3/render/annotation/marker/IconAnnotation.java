/*
 * Annotation for an icon whose item must be an IconMarker, because getMarker casts it and getItem
 * and isCollidable both go through that cast.
 */
package com.sysazo.components.map3.render.annotation.marker;

import android.content.Context;

import com.sysazo.components.map3.geo.MeshKey;
import com.sysazo.components.map3.render.overlay.marker.AnnotatedItem;
import com.sysazo.components.map3.render.overlay.marker.IconMarker;

public class IconAnnotation extends ClickableAnnotation {

    public IconAnnotation(Context context, MeshKey poi, String label, AnnotatedItem data) {
        super(context, poi, label, data);
    }

    @Override
    void onAnimationStart() {
        if (clickListener != null) {
            clickListener.onAnnotationClick(poi, data.getAnnotationData());
        }
    }

    @Override
    boolean isCollidable() {
        return getMarker().isClickable();
    }

    public IconMarker getMarker() {
        return (IconMarker) data;
    }

    @Override
    public AnnotatedItem getItem() {
        return getMarker();
    }
}

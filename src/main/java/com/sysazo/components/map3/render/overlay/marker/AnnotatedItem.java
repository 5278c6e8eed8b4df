/*
 * Gives access to the annotation data that every marker type carries.
 */
package com.sysazo.components.map3.render.overlay.marker;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.INTMapAnnotationData;

public interface AnnotatedItem {

    INTMapAnnotationData getAnnotationData();
}

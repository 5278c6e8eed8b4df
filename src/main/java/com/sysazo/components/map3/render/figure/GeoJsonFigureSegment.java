/*
 * Wraps one native location segment of a figure together with its condition and attribute JSON,
 * and forwards a tap to a listener once the layer has matched a native hit handle to it.
 */
package com.sysazo.components.map3.render.figure;

import com.google.gson.JsonObject;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureCondition;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;

/**
 * GeoJsonFigureを構成する1つのセグメントを表現するためのクラス.
 */
public class GeoJsonFigureSegment extends NTNvLocationSegment {

    private ClickListener listener;

    private NTGeoJsonFigureCondition condition;
    private final JsonObject attributes;

    public GeoJsonFigureSegment(NTGeoJsonFigureCondition condition, JsonObject attributes) {
        this.condition = condition;
        this.attributes = attributes;

        // Tolerance and reduction zoom level are fixed for every figure segment at construction.
        setTolerance(1800);
        setReductZoomLevel(13.0f);
    }

    public JsonObject getAttributes() {
        return attributes;
    }

    void onClick(NTGeoLocation location) {
        // The listener is called without a null check, so setListener must run before any tap can
        // reach this segment.
        listener.onClickGeoJsonFigureSegment(this, location);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    boolean matchesNative(long hit) {
        // Compares this segment's native handle with the value that a native hit test returned.
        return super.getNative() == hit;
    }

    public NTGeoJsonFigureCondition getCondition() {
        return condition;
    }

    public interface ClickListener {
        void onClickGeoJsonFigureSegment(GeoJsonFigureSegment segment, NTGeoLocation location);
    }
}

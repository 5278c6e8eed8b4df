/*
 * Named group holding a list of icon markers and a list of anchored point markers; the lists are
 * stored by reference and stay null until set.
 */
package com.sysazo.components.map3.render.overlay.marker;

import java.util.List;

public class MarkerSet {
    String name;
    List<IconMarker> bitmapMarkers;
    List<AnchoredPointMarker> pointMarkers;

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name = name;
    }
    public void setBitmapMarkers(List<IconMarker> bitmapMarkers){
        this.bitmapMarkers = bitmapMarkers;
    }
    public List<IconMarker> getBitmapMarkers(){
        return this.bitmapMarkers;
    }

    public void setPointMarkers(List<AnchoredPointMarker> pointMarkers){
        this.pointMarkers = pointMarkers;
    }
    public List<AnchoredPointMarker> getPointMarkers(){
        return this.pointMarkers;
    }
}

/*
 * Callback for the outcome of data access, reporting success or failure per request type.
 */
package com.sysazo.components.map3.options.access;

public interface NTOnAccessRequestListener {

    /**
     * One value per kind of request. Beyond the loader kinds it includes PRELOAD_MAP, which has no
     * matching factory in the base access class.
     */
    public enum NTMapRequestType {
        MARS_CONFIG,
        MAP,
        PALETTE,
        ANNOTATION,
        PRELOAD_MAP,
        INDOOR,
        HOLIDAY,
        SATELLITE,
        TRAFFIC,
        TRAFFIC_CONGESTION,
        TRAFFIC_REGULATION,
        DEFINED_REGULATION,
        ROAD_REGULATION,
        ADMINISTRATIVE_CODE,
        ADMINISTRATIVE_POLYGON,
        LANDMARK3D,
        ELEVATION,
        RAINFALL,
        POLLEN,
        TYPHOON,
        SNOWCOVER,
        MAP_ICON,
        MAP_SPOT,
        BUS_ROUTE,
        CUSTOMIZED_ROUTE_INFO,
        CUSTOMIZED_ROUTE_SHAPE,
        MESH_CLUSTER,
        MAP_CAPTURE
    }

    public void onAccessFailure(NTMapRequestType requestType);

    public void onAccessSuccess(NTMapRequestType requestType);
}

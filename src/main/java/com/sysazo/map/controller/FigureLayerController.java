/*
 * Routes geo data figure callbacks from the map view to a handler chosen by figure condition.
 * onCreate registers this controller with the overlay component as the map's figure listener, so
 * callbacks can only reach it after that call. Each callback looks up the handler for its
 * condition and does nothing when the condition is null or has no handler. getLineInfos returns a
 * new empty list in those cases, so callers never receive null.
 */
package com.sysazo.map.controller;

import com.google.gson.JsonObject;
import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureCondition;
import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureErrorType;
import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureLineInfo;
import com.sysazo.map.MapContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller that handles the display of layers of vector information.
 *
 */
public final class FigureLayerController extends MapControllerBase implements MapControllerWrapper.GeoJsonFigureListener {

    /**
     * Set in onCreate from the context's overlay component; null until then.
     */
    private MapSetupController mapManager;

    private final MapContext context;

    private final Map<NTGeoJsonFigureCondition, Object> figures;

    /**
     * Keyed by condition, so a lookup only finds a handler when the passed condition equals the
     * stored key.
     */
    private final Map<NTGeoJsonFigureCondition, FigureHandler> handlers;

    /**
     * Constructor.
     *
     * @param context Map environment data object.
     */
    public FigureLayerController(MapContext context) {
        super(context);
        this.context = context;
        this.figures = new LinkedHashMap();
        this.handlers = new LinkedHashMap();
    }

    @Override
    public List<NTGeoJsonFigureLineInfo> getLineInfos(NTGeoJsonFigureCondition geoJsonFigureCondition, JsonObject json) {
        // A null condition skips the lookup and yields a new empty list.
        if (geoJsonFigureCondition != null) {
            List result;
            FigureHandler handler = this.handlers.get(geoJsonFigureCondition);
            if (handler != null) {
                List copy;
                List<NTGeoJsonFigureLineInfo> lines = handler.getLines(json);
                // The handler's lines are copied one by one into a new list, so later changes to
                // the returned list do not touch the handler's list; a null from the handler falls
                // through to an empty list.
                if (lines != null) {
                    // Mutable copy of the handler's lines
                    Collection collected = new ArrayList();
                    Iterator iterator = lines.iterator();

                    while (iterator.hasNext()) {
                        collected.add(iterator.next());
                    }

                    copy = (List) collected;
                    if (copy != null) {
                        result = copy;
                        return result;
                    }
                }

                copy = new ArrayList();
                result = copy;
            } else {
                result = new ArrayList();
            }

            return result;
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public void onCreate() {
        this.mapManager = this.context.getOverlayComponent();
        // Relies on the overlay component's onCreate having already set its map view, since
        // addFigureListener calls through that view.
        this.mapManager.addFigureListener(this);
    }

    @Override
    public void onLoaded(NTGeoJsonFigureCondition geoJsonFigureCondition) {
        if (geoJsonFigureCondition != null) {
            FigureHandler handler = this.handlers.get(geoJsonFigureCondition);
            if (handler != null) {
                // A finished load clears the data the handler holds for this condition.
                handler.clear();
            }
        }
    }

    @Override
    public void onUpdated(NTGeoJsonFigureCondition geoJsonFigureCondition, NTGeoRect ntGeoRect, JsonObject json) {
        if (geoJsonFigureCondition != null) {
            FigureHandler handler = this.handlers.get(geoJsonFigureCondition);
            if (handler != null) {
                // Hands the updated area and its JSON to the handler registered for this
                // condition.
                handler.update(ntGeoRect, json);
            }
        }
    }


    @Override
    public void onError(NTGeoJsonFigureCondition geoJsonFigureCondition, NTGeoJsonFigureErrorType type) {
        if (geoJsonFigureCondition != null) {
            FigureHandler handler = this.handlers.get(geoJsonFigureCondition);
            if (handler != null) {
                // Forwards the error type to the matching handler; unknown conditions are ignored.
                handler.onError(type);
            }
        }
    }

    /**
     * Handler for the geo data figures of one condition.<br>
     */
    private interface FigureHandler {
        /**
         * May return null, which getLineInfos turns into an empty list.
         */
        List<NTGeoJsonFigureLineInfo> getLines(JsonObject jsonObject);

        void clear();

        void update(NTGeoRect bounds, JsonObject jsonObject);

        void onError(NTGeoJsonFigureErrorType errorType);
    }
}

/*
 * Holds one bus route's data and line info, plus its polylines. Each polyline is wrapped in a
 * native location segment, and all of them are gathered into one native multi-segment that is
 * drawn and hit-tested as a whole. A hit test maps the native id returned by the multi-segment
 * back to its wrapper through the segments map. onClick passes the route data on to the listener.
 * The visible flag starts false, and the layer's tap selection skips the route until it is set.
 */
package com.sysazo.components.map3.render.overlay.busroute;

import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteData;
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteLineInfo;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BusRouteOverlay {

	public interface BusRouteOverlayListener{
		public void onClickBusRoute(NTBusRouteData routeData);
	}
	
	private BusRouteOverlayListener listener;
	private NTBusRouteData routeData;
	private NTBusRouteLineInfo lineInfo;
	private NTNvMultiSegment segment;
	private boolean visible;

	/**
	 * Keys are the segment wrappers added so far; values are the location lists they were built
	 * from.
	 */
	private Map<NTNvLocationSegment, List<NTGeoLocation>> segments;

	/**
	 * コンストラクタ
	 */
	public BusRouteOverlay() {
		this.segment = new NTNvMultiSegment();
		this.segments = new HashMap<NTNvLocationSegment, List<NTGeoLocation>>();
	}
	
	public synchronized NTNvLocationSegment hitTest(NTNvCamera camera, final RectF touchRect, final float distance,
            final PointF intersection) {

		// Zero from the native call means no segment intersected the touch rect.
		final long segmentId = segment.intersectsByGround(camera, touchRect, distance, intersection);

        if (segmentId == 0) {
            return null;
        }

        final Set<NTNvLocationSegment> keys = segments.keySet();
        // The loop variable hides the field; the wrapper is found by matching native handles in a
        // linear scan.
        for (final NTNvLocationSegment segment : keys) {
            if (segment.getNative() == segmentId) {
                return segment;
            }
        }
        return null;
	}
	
	public void setListener(final BusRouteOverlayListener listener){
		this.listener = listener;
	}
	
	public void setRouteData(NTBusRouteData routeData){
		this.routeData = routeData;
	}

	public synchronized void setLineInfo(final NTBusRouteLineInfo lineInfo) {
		this.lineInfo = lineInfo;
	}

	synchronized void draw(NTNvGLCamera camera, final INTNvGLStrokePainter painter) {
		// A route with no segments added is not rendered.
		if (segments.isEmpty()) {
			return;
		}
		
		segment.render(camera, painter);
	}

	public synchronized void addSegment(final List<NTGeoLocation> locationList) {

		// A null list is ignored; an empty list still adds a segment.
		if (locationList == null) {
			return;
		}
		
		final NTNvLocationSegment newSegment = new NTNvLocationSegment();
		newSegment.setLocationList(locationList);
		segments.put(newSegment, locationList);
		
		this.segment.addSegment(newSegment);
	}

	public synchronized void setVisible(final boolean visible) {
		this.visible = visible;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public NTBusRouteData getRouteData() {
		return this.routeData;
	}

	public NTBusRouteLineInfo getLineInfo() {
		return this.lineInfo;
	}
	
	/**
	 * Destroys every wrapper and then the multi-segment; afterwards the map is empty, so draw
	 * returns without rendering.
	 */
	public synchronized void destroy() {
		Set<NTNvLocationSegment> keys = segments.keySet();
		for (NTNvLocationSegment segment : keys) {
			segment.destroy();
		}
		segments.clear();
		segment.destroy();
	}
	
	public void onClick(){
		// With no listener set, the click is dropped.
		if(this.listener != null){
			this.listener.onClickBusRoute(routeData);
		}
	}

}

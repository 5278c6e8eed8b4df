/*
 * Draws bus route overlays and selects the one nearest a tap. On each draw, routes are sorted by
 * line priority and then by course id, and filtered by line visibility and the chosen course
 * types. Each remaining route is rendered with a stroke painter picked for its line style and
 * recorded as visible. The draw also copies the render camera into a private camera, so a later
 * TOUCH_UP is tested against the routes and the view of the last drawn frame. The nearest route
 * that is hit gets onClick.
 */
package com.sysazo.components.map3.render.overlay.busroute;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils.BusType;
import com.sysazo.components.map3.location.stroke.StrokePainter;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.manager.busroute.tool.NTBusRoutePainterHelper;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;
import com.sysazo.components.map3.support.GeoUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

public class BusRouteLayer extends BaseLayer {

	/**
	 * Orders routes by ascending priority, then by course id, which sets the draw order; for
	 * example, priorities 1 and 3 give -2, so priority 1 is drawn first and later routes draw over
	 * it.
	 */
	private final Comparator<BusRouteOverlay> priorityComparator = new Comparator<BusRouteOverlay>() {
		@Override
		public int compare(final BusRouteOverlay lhs,
				final BusRouteOverlay rhs) {
			final int priorityDiff = lhs.getLineInfo().getPriority()
					- rhs.getLineInfo().getPriority();
			if (priorityDiff != 0) {
				return priorityDiff;
			}
			return lhs.getRouteData().getCourseId()
					.compareTo(rhs.getRouteData().getCourseId());
		}
	};

	private Context context;
	/**
	 * routes holds every added overlay; visibleRoutes holds only those drawn in the last frame,
	 * and tap selection looks only at these.
	 */
	private final List<BusRouteOverlay> routes;
	private final List<BusRouteOverlay> visibleRoutes;
	/**
	 * Holds BusType labels matched against each route's course type; an empty set means no route
	 * is drawn.
	 */
	private Set<String> courseTypes;

	private int iconSize;
	
	private NTNvCamera camera;
	private NTBusRoutePainterHelper painterHelper;

	/**
	 * コンストラクタ
	 *
	 */
	public BusRouteLayer(final Context context, final RenderDataSource source) {
		super(source);
		this.context = context;
		// The density is cast to int before the multiply, so a density of 2.75 gives 2 * 28 = 56
		// pixels, the side of the square touch area.
		this.iconSize = (int) this.context.getResources().getDisplayMetrics().density * 28;
		
		camera = new NTNvCamera();
		routes = Collections.synchronizedList(new LinkedList<BusRouteOverlay>());
		visibleRoutes = Collections
				.synchronizedList(new LinkedList<BusRouteOverlay>());
		courseTypes = new HashSet<String>();
		painterHelper = new NTBusRoutePainterHelper(this.context);
	}

	/**
	 * 指定した座標をタッチした経路を選択
	 *
	 * @param worldPoint
	 */
	private boolean selectNearestRoute(final NTGeoLocation worldPoint) {
		final PointF intersectLocation = new PointF();
		
		final RectF touchRect = getTouchRect(worldPoint);
		
		// Ground position of the tap, measured against each route's intersection point.
		final PointF point = camera.worldToGround(worldPoint.getLatitudeMillSec(), worldPoint.getLongitudeMillSec());
		
		BusRouteOverlay selectedRoute = null;
		float minDistance = Float.MAX_VALUE;
		
		if (visibleRoutes.isEmpty()) {
			return false;
		}
		
		for (final BusRouteOverlay route : visibleRoutes) {
			// The overlay's own visible flag is checked here, while drawing checks only the line
			// info's visibility, so a drawn route can still be skipped for taps.
			if(route == null || !route.isVisible()){
				continue;
			}
			// hitTest overwrites intersectLocation on every call, so it is read right after the
			// call that filled it.
			final NTNvLocationSegment locationSegment = route.hitTest(camera, touchRect, 0.f, intersectLocation);

			if (locationSegment != null) {
				final float diffLat = point.x - intersectLocation.x;
				final float diffLng = point.y - intersectLocation.y;
				// Squared distance is enough for comparing; offsets of 3 and 4 give 25. On a tie
				// the earlier route in priority order is kept.
				final float distance = diffLat * diffLat + diffLng * diffLng;
				if (distance < minDistance) {
					selectedRoute = route;
					minDistance = distance;

				}
			}
		}

		if (selectedRoute == null) {
			return false;
		}
		
		// Only the single nearest route is told about the click.
		selectedRoute.onClick();
		
		return true;
	}
	
	/**
	 * Builds a square iconSize pixels wide, centred on worldPoint, in ground coordinates.
	 */
	private RectF getTouchRect(final NTGeoLocation worldPoint){
		final double degPerPixel = GeoUtils.getDegreesPerPixel(worldPoint, camera.getTileZoomLevel(), camera.getTileSize());
		// Half the side in degrees, applied to both latitude and longitude; for example, 56 pixels
		// at 0.00001 degrees per pixel gives 0.00028.
		final double diff = (degPerPixel * iconSize) / 2;
		final NTGeoLocation location1 = new NTGeoLocation(worldPoint.getLatitude() - diff, worldPoint.getLongitude() - diff);
		final NTGeoLocation location2 = new NTGeoLocation(worldPoint.getLatitude() + diff, worldPoint.getLongitude() + diff);
		final PointF point1 = camera.worldToGround(location1);
		final PointF point2 = camera.worldToGround(location2);
		// Min and max put the corners in order so the rect is well formed whichever way the
		// projection maps them.
		return new RectF(Math.min(point1.x, point2.x), Math.min(point1.y, point2.y), Math.max(point1.x, point2.x), Math.max(point1.y, point2.y));
	}

	/**
	 * 表示されている経路を更新
	 *
	 * @param gl
	 * @param source
	 */
	private void updateVisibleRoutes(final GL11 gl, RenderDataSource source) {
		// Copies the frame's camera so that hit tests between frames use the view that was drawn.
		camera.set(source.getRenderer());

		// Cleared before the early returns, so with no routes or no course types nothing can be
		// tapped.
		visibleRoutes.clear();
		if (routes.isEmpty()) {
			return;
		}
		
		if(this.courseTypes.isEmpty()){
			return;
		}

		// A comparator that breaks its contract can make the sort throw IllegalArgumentException;
		// the routes are then drawn in their current order.
		try {
			Collections.sort(routes, priorityComparator);
		} catch (final IllegalArgumentException e) {
			// 並び替えに失敗した場合は現在の順序のまま描画する
		}
		

		for (final BusRouteOverlay route : routes) {
			if (!route.getLineInfo().isVisible()) {
				continue;
			}
			
			if(!courseTypes.contains(route.getRouteData().getCourseType())){
				continue;
			}

			final StrokePainter style = route.getLineInfo()
					.getStrokeColorStyle();

			final INTNvGLStrokePainter strokePainter = painterHelper
					.pullPainter(style);

			// Added in draw order, so visibleRoutes follows the priority order.
			visibleRoutes.add(route);

			route.draw(source.getRenderer(), strokePainter);
		}
	}

	@Override
	public void initialize() {
		painterHelper.onUnload();
	}

	/**
	 * 経路を追加
	 * 
	 * @param addroutes
	 */
	public synchronized void addRoutes(final List<BusRouteOverlay> addroutes) {
		this.routes.addAll(addroutes);
	}
	
	/**
	 * 表示する経路のタイプを設定
	 * @param courseTypes
	 */
	public synchronized void setCourseTypes(final Set<BusType> courseTypes){
		// Cleared first, so a null or empty argument hides every route.
		this.courseTypes.clear();
		if(courseTypes == null || courseTypes.isEmpty()){
			return;
		}
		for(final BusType busType : courseTypes){
			this.courseTypes.add(busType.label);
		}
	}

	@Override
	public void prepare(GL11 gl) {
	}

	@Override
	public void release() {
		painterHelper.dispose(null);
		camera.destroy();
	}

	/**
	 * 経路を削除
	 *
	 * @param removeRoutes
	 */
	public synchronized void removeRoutes(final List<BusRouteOverlay> removeRoutes) {
		// removeAll drops every equal entry, including duplicates left by repeated addRoutes; the
		// overlays are not destroyed here.
		this.routes.removeAll(removeRoutes);
	}

	@Override
	protected synchronized void drawContent(GL11 gl, RenderDataSource source) {
		painterHelper.preDraw();
		// Painters are pulled from the helper between its preDraw and postDraw(gl) calls.
		updateVisibleRoutes(gl, source);
		painterHelper.postDraw(gl);
	}

	@Override
	protected synchronized boolean hitTestContent(TouchState state) {
		// Only a finger lift selects a route; every other action returns false.
		if (state.getAction() != TouchState.TouchEventAction.TOUCH_UP) {
			return false;
		}
		final RectF skyRect = camera.getSkyRect();
		// Touches inside the camera's sky rect are ignored.
		if(skyRect.contains(state.getSource().x, state.getSource().y)){
			return false;
		}
		final NTGeoLocation location = camera.clientToWorld(state.getSource().x, state.getSource().y);
		return selectNearestRoute(location);
	}

}

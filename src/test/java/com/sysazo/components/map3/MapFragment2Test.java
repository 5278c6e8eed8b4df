/*
 * Runs MapFragment2 inside a Robolectric activity. Its online map access points at a local HTTP
 * relay that forwards every request to an ApiServer and records the map spot list exchanges. setUp
 * starts both servers, attaches the fragment, then applies options centred on Tokyo station at
 * zoom 15, so each test starts with a live map controller. The tests drive the controller and the
 * touch surface, then poll with await, which advances the main looper while the GL, timer and
 * network threads run on their own. tapUntil repeats centre taps, because a tap only hits once a
 * frame has placed the target.
 */
package com.sysazo.components.map3;

import static com.sysazo.local.sharecycle.AppStart.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.CameraState;
import com.sysazo.components.map3.geo.FloatRange;
import com.sysazo.components.map3.gesture.ShadowGLThread;
import com.sysazo.components.map3.options.NTMapOptions;
import com.sysazo.components.map3.options.access.NTOnlineMapAccess;
import com.sysazo.components.map3.render.e.modellayer.Marker;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringCondition;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringLabelStyle;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringSimpleStyleMapper;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfo;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * MapFragment2 in an activity, against the API stand-in behind a recording HTTP server: the map comes up and draws,
 * the camera moves, a marker and a map spot are hit by taps at their screen points.
 */
@RunWith(RobolectricTestRunner.class)
public class MapFragment2Test {

    /** About Tokyo station, in the Tokyo datum the app works in. */
    private static final NTGeoLocation TOKYO_STATION = new NTGeoLocation(35.678165, 139.770675);
    /**
     * The lettering style is mapped under this tag, and the spot list request must carry it in its
     * tag query parameter.
     */
    private static final String TAG = "sharecycle-docomo";

    private ApiServer api;
    /**
     * The relay that the map access really talks to. It sits between the map and api so that spot
     * list traffic can be captured.
     */
    private HttpServer front;
    /** map/spot/list requests seen by the front server: query and answer. */
    private final List<String[]> spotRequests = new CopyOnWriteArrayList<>();

    /**
     * Kept so that tearDown can take the activity through pause, stop and destroy.
     */
    private ActivityController<FragmentActivity> activityController;
    private FragmentActivity activity;
    private MapFragment2 fragment;
    /**
     * Controller taken from the fragment after the options are applied; every test acts through
     * it.
     */
    private MapControllerWrapper map;

    @Before
    public void setUp() throws Exception {
        api = ApiServer.start(0);
        // Port 0 lets the system pick a free port; the actual one is read back when base is built.
        front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        front.createContext("/", exchange -> {
            // Strips ApiServer.BASE_PATH from the incoming URI and puts api.baseUrl() in front of
            // the rest. A request for base plus map/spot/list therefore reaches the api at the
            // same relative path, with its query intact. This relies on every request path
            // starting with BASE_PATH, which holds because all endpoints are built from base.
            URL target = new URL(api.baseUrl() + exchange.getRequestURI().toString().substring(ApiServer.BASE_PATH.length()));
            HttpURLConnection c = (HttpURLConnection) target.openConnection();
            int status = c.getResponseCode();
            // For error statuses the body is in the error stream. readAll turns a null stream into
            // an empty body.
            byte[] body = readAll(status < 400 ? c.getInputStream() : c.getErrorStream());
            // Only spot list calls are recorded, as the raw query plus the decoded JSON body, for
            // spotRequest and firstSpotItem. The copy-on-write list lets the server thread append
            // while the test thread iterates.
            if (exchange.getRequestURI().getPath().endsWith("map/spot/list")) {
                spotRequests.add(new String[]{exchange.getRequestURI().getRawQuery(), new String(body, "UTF-8")});
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The upstream status is passed through, with a fixed JSON content type and the exact
            // body length.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        front.start();
        // Base URI of the relay, with BASE_PATH appended; every endpoint in createAccess is built
        // under it.
        Uri base = Uri.parse("http://127.0.0.1:" + front.getAddress().getPort() + ApiServer.BASE_PATH);

        activityController = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = activityController.get();
        fragment = new MapFragment2();
        // commitNow attaches the fragment synchronously, so its view exists before applyOptions
        // runs.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The map is set up after the fragment is attached; getMap must return non-null from here
        // on.
        NTMapOptions options = new NTMapOptions(createAccess(base));
        options.setMapDatum(MapScaleUtils.GeodeticDatum.TOKYO);
        options.setCenterLocation(TOKYO_STATION);
        options.setZoomIndex(15f);
        fragment.applyOptions(options);
        map = fragment.getMap();
        assertNotNull(map);
    }

    @After
    public void tearDown() {
        if (activityController != null) {
            // Teardown runs in reverse of setup: first the activity, then the relay, then the api.
            activityController.pause().stop().destroy();
        }
        front.stop(0);
        api.stop();
    }

    /** The map access as MapAccessFactory builds it for MapActivity: base URI, QueryProvider, RequestHeaderProvider. */
    private NTOnlineMapAccess createAccess(Uri base) {
        // Fixed query and header sets handed to the access builder, so that every run sends the
        // same values.
        QueryProvider queries = () -> {
            Map<String, String> q = new HashMap<>();
            q.put("edition", "e3");
            q.put("product", "dokodemo_cycle");
            return q;
        };
        RequestHeaderProvider headers = () -> {
            Map<String, String> h = new HashMap<>();
            h.put("x-up-devcap-releaseversion", "1.2.0");
            h.put("x-up-datum", "tokyo");
            return h;
        };
        // Every endpoint is a path under base. The cache lives in the activity's files directory
        // and holds 40 × 1024 × 1024 = 41,943,040 bytes.
        NTOnlineMapAccess.Builder builder = NTOnlineMapAccess.builder(activity.getApplicationContext(), queries, headers);
        builder.cacheDirectory(activity.getFilesDir().toString());
        builder.cacheSize(40 * 1024 * 1024);
        builder.map(path(base, "map/metadata"), path(base, "map"));
        builder.annotation(path(base, "map/annotation/metadata"), path(base, "map/annotation"));
        builder.palette(path(base, "map/palette"));
        builder.landmark3D(path(base, "map/landmark"));
        builder.mapSpot(path(base, "map/spot/list"));
        return builder.build();
    }

    private static String path(Uri base, String path) {
        // appendEncodedPath keeps the slashes as segment separators instead of escaping them, so
        // map/spot/list becomes three path segments.
        return base.buildUpon().appendEncodedPath(path).toString();
    }

    @Test
    public void mapComesUpAndDraws() {
        // Waits until the GL shadow has recorded a glClear call, which shows that rendering has
        // started.
        await("a frame drawn", () -> ShadowGLThread.glCalls("glClear") > 0);
        // The fragment's first child is taken as the drawing surface. A zero laid-out size would
        // leave nothing to draw on or tap.
        View surface = ((ViewGroup) fragment.getView()).getChildAt(0);
        assertTrue(surface.getWidth() > 0 && surface.getHeight() > 0);
    }

    @Test
    public void movingTheCameraChangesCameraState() {
        AtomicReference<CameraState> reported = new AtomicReference<>();
        // Only the latest reported state is kept, so the wait below judges the state after both
        // moves.
        map.setFigureListener(reported::set);
        NTGeoLocation target = new NTGeoLocation(35.6717, 139.765);

        // The listener can fire for the move and again for the zoom. The wait therefore accepts
        // only a state that has both the target and 17.
        map.moveTo(target, false);
        map.animateZoom(17f, false, null);

        // CameraState: getHeading() carries the zoom index (what applyMapState and selectFigure read it as)
        await("camera state reported", () -> reported.get() != null
                && near(reported.get().getLocation(), target) && reported.get().getHeading() == 17f);
        // The same state must then be readable directly from the controller, and getZoom must
        // agree within 0.001.
        CameraState now = map.getCurrentFigure();
        assertTrue(near(now.getLocation(), target));
        assertEquals(17f, now.getHeading(), 0.001f);
        assertEquals(17f, map.getZoom(), 0.001f);
    }

    @Test
    public void tapOnMarkerHitsIt() {
        NTGeoLocation location = new NTGeoLocation(35.6745, 139.77);
        AtomicReference<Marker> clicked = new AtomicReference<>();
        Marker marker = new Marker(activity);
        marker.setLocation(location);
        // Centre gravity anchors the marker on its location, so its hit point is the view centre
        // once the camera is there.
        marker.setGravity(MapScaleUtils.Alignment.CENTER);
        // Only the click is recorded; the drag callbacks are left empty.
        marker.setEventListener(new Marker.MarkerEventListener() {
            @Override
            public void onMarkerClick(Marker m) {
                clicked.set(m);
            }

            @Override
            public void onMarkerDrag(Marker m, float x, float y) {
            }

            @Override
            public void onMarkerDragCancel(Marker m) {
            }

            @Override
            public void onMarkerDragEnd(Marker m) {
            }

            @Override
            public void onMarkerDragStart(Marker m) {
            }
        });
        map.addRenderTarget(marker);
        // the marker's screen point is the centre of the view once the camera is there
        map.moveTo(location, false);
        // Compared by identity, so the click must be for this very marker.
        tapUntil("marker clicked", () -> clicked.get() == marker);
    }

    @Test
    public void spotLetteringRequestsShownMeshAndSpotsAreTappable() {
        AtomicReference<NTMapSpotData> clicked = new AtomicReference<>();
        // Grouping is turned off below, so only single-spot clicks are expected; the grouped
        // callback stays empty.
        map.setMapSpotLetteringListener(new MapControllerWrapper.MapSpotLetteringListener() {
            @Override
            public void onMapSpotLetteringClick(NTMapSpotData data) {
                clicked.set(data);
            }

            @Override
            public void onGroupedMapSpotLetteringClick(List<NTMapSpotData> dataList,
                    com.sysazo.components.common.location.CenterSizeRect rect) {
            }
        });
        NTMapSpotLetteringSimpleStyleMapper styles = new NTMapSpotLetteringSimpleStyleMapper();
        // One style for the tag: a centred star icon, shown from zoom 6 to 21 with priority 0.
        // That range covers the starting zoom of 15.
        styles.putMapping(TAG, NTMapSpotLetteringStyleInfo.builder()
                .labelStyle(NTMapSpotLetteringLabelStyle.icon(android.R.drawable.star_big_on, MapScaleUtils.Alignment.CENTER))
                .zoomRange(new FloatRange(6f, 21f))
                .priority(0)
                .build());
        // The condition takes the mapper's tag set, so the spot list request should carry exactly
        // that tag.
        NTMapSpotLetteringCondition condition = new NTMapSpotLetteringCondition(styles.getTagSet(), "", styles);
        condition.setGroupingEnable(false);
        condition.setZoomRange(new FloatRange(6f, 21f));
        // Once the condition is set, the test expects spot list requests to show up at the relay.
        map.setMapSpotLetteringCondition(condition);

        // a request for the mesh shown at the map centre, with the condition's tag
        String centerMesh = ApiServer.meshCode(TOKYO_STATION.getLatitude(), TOKYO_STATION.getLongitude(), 10);
        await("map/spot/list for the centre mesh", () -> spotRequest(centerMesh) != null);
        String[] request = spotRequest(centerMesh);
        // The raw query is parsed behind a dummy host so that Uri decodes it. If the check fails,
        // the message shows the whole query.
        assertTrue(request[0], Uri.parse("http://x/?" + request[0]).getQueryParameter("tag").equals(TAG));

        // tap a port the answers brought, at its screen point (the view centre once the camera is there)
        await("ports answered", () -> firstSpotItem() != null);
        JsonObject item = firstSpotItem();
        // Coordinates in the answer follow the request's coord-unit: integer values for millisec,
        // decimal degrees otherwise.
        String unit = Uri.parse("http://x/?" + request[0]).getQueryParameter("coord-unit");
        JsonObject coord = item.getAsJsonObject("disp_coord");
        NTGeoLocation spot = "millisec".equals(unit)
                ? new NTGeoLocation(coord.get("lat").getAsInt(), coord.get("lon").getAsInt())
                : new NTGeoLocation(coord.get("lat").getAsDouble(), coord.get("lon").getAsDouble());
        // With the camera centred on the spot, the spot's screen point is the view centre.
        map.moveTo(spot, false);
        tapUntil("spot clicked", () -> clicked.get() != null);
        // The clicked data must be the same port, matched by name.
        assertEquals(item.get("name").getAsString(), clicked.get().getName());
    }

    // ---------------------------------------------------------------- helpers

    private String[] spotRequest(String mesh) {
        // The mesh parameter holds several mesh codes joined by dots, and a request matches if any
        // of them equals the wanted code. For example, mesh=a.b.c matches b. The first match in
        // arrival order is returned.
        for (String[] r : spotRequests) {
            String meshes = Uri.parse("http://x/?" + r[0]).getQueryParameter("mesh");
            if (meshes != null && java.util.Arrays.asList(meshes.split("\\.")).contains(mesh)) {
                return r;
            }
        }
        return null;
    }

    /** First item of the answered map/spot/list requests, or null. */
    private JsonObject firstSpotItem() {
        // Answers with no items array or an empty one are skipped. A body that is not a JSON
        // object makes Gson throw.
        for (String[] r : spotRequests) {
            JsonArray items = JsonParser.parseString(r[1]).getAsJsonObject().getAsJsonArray("items");
            if (items != null && items.size() > 0) {
                return items.get(0).getAsJsonObject();
            }
        }
        return null;
    }

    /** The map draws only when asked: taps the centre again (slower than a double tap) until a frame has placed what is there. */
    private void tapUntil(String what, BooleanSupplier condition) {
        // A one-element array, so that the lambda can update the time of the last tap.
        long[] lastTap = {0};
        await(what, () -> {
            // At most one tap per 500 ms of looper clock, so two taps are never read as a double
            // tap. Each await round advances that clock by 20 ms, so a tap goes out about every 26
            // rounds.
            if (SystemClock.uptimeMillis() - lastTap[0] > 500) {
                tapAtCenter();
                lastTap[0] = SystemClock.uptimeMillis();
            }
            return condition.getAsBoolean();
        });
    }

    private void tapAtCenter() {
        View surface = ((ViewGroup) fragment.getView()).getChildAt(0);
        // Half the width and half the height, where whatever sits at the camera centre is drawn.
        float x = surface.getWidth() / 2f;
        float y = surface.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, with meta state 0, which reads as a
        // single tap.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the main looper (and its clock) until the condition holds; the GL, timer and network threads run freely. */
    private static void await(String what, BooleanSupplier condition) {
        // The 30 s deadline uses the wall clock, not the looper clock that idleFor advances.
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            // idleFor moves the paused main looper's clock forward 20 ms and runs whatever falls
            // due. The sleep gives the other threads 20 ms of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored before the test fails, so the runner can still
                // see it.
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // getErrorStream can return null when there is no error body; that case yields an empty
        // array.
        if (in == null) {
            return out.toByteArray();
        }
        byte[] buf = new byte[8192];
        int n;
        // Copies in 8 KiB chunks until the end of the stream, then closes the stream.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}

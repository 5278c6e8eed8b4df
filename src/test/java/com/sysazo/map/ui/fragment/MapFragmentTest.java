/*
 * Hosts MapFragment in MapHostTestActivity, wired to a fresh ApiServer for each test. The tests
 * drive the map through MapFacade, the map controller, simulated touches and location fixes. setUp
 * grants location access, saves the company filter and points the activity at the server before
 * building it, then waits for the tracking-mode buttons. The tests poll with await because ports,
 * fixes and frames arrive from other threads. The helpers count ports by company tag, check each
 * port's pin through the style mapper reached by reflection, tap the centre of the map view, and
 * build GPS fixes.
 */
package com.sysazo.map.ui.fragment;

import static com.sysazo.local.sharecycle.AppStart.await;
import static com.sysazo.local.sharecycle.AppStart.field;
import static com.sysazo.local.sharecycle.AppStart.letteringManager;
import static com.sysazo.local.sharecycle.AppStart.mapContext;
import static com.sysazo.local.sharecycle.AppStart.mapFragment;
import static com.sysazo.local.sharecycle.AppStart.near;
import static com.sysazo.local.sharecycle.AppStart.shownPorts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sysazo.R;
import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.MapController;
import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.gesture.ShadowGLThread;
import com.sysazo.components.map3.render.e.modellayer.SymbolNode;
import com.sysazo.components.map3.render.manager.mapspot.INTMapSpotLetteringStyleMapper;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringCondition;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.local.sharecycle.common2.CompanyFilterPrefs;
import com.sysazo.local.sharecycle.common2.SharecycleCompany;
import com.sysazo.map.control.MapEventFacade;
import com.sysazo.map.control.MapFacade;
import com.sysazo.map.control.model.MapSpotData;
import com.sysazo.map.ui.dialog.GpsInvalidityDialog;
import com.sysazo.map.ui.event.MapEvent;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import apiserver.ApiServer;
import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's map layer through MapFragment in a MapHost activity, against the API stand-in: the share-cycle ports of
 * map/spot/list for the filtered companies, the tap stream, the my-location marker and the GPS-off dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    /**
     * Pin drawables indexed by bicycle count. assertPins caps the count at 9, so the last entry
     * also covers any higher count.
     */
    private static final int[] DOCOMO_PINS = {R.drawable.pin_docomo_0, R.drawable.pin_docomo_1, R.drawable.pin_docomo_2,
            R.drawable.pin_docomo_3, R.drawable.pin_docomo_4, R.drawable.pin_docomo_5, R.drawable.pin_docomo_6,
            R.drawable.pin_docomo_7, R.drawable.pin_docomo_8, R.drawable.pin_docomo_9};
    private static final int[] PIPPA_PINS = {R.drawable.pin_pippa_0, R.drawable.pin_pippa_1, R.drawable.pin_pippa_2,
            R.drawable.pin_pippa_3, R.drawable.pin_pippa_4, R.drawable.pin_pippa_5, R.drawable.pin_pippa_6,
            R.drawable.pin_pippa_7, R.drawable.pin_pippa_8, R.drawable.pin_pippa_9};

    /** Shinjuku, where the PiPPA ports are (WGS84, as ports.json). */
    private static final NTGeoLocation SHINJUKU = new NTGeoLocation(35.6905, 139.7045);

    private Application app;
    private LocationManager locationManager;
    /**
     * Started anew on a free port for each test and stopped in tearDown.
     */
    private ApiServer api;
    private ActivityController<MapHostTestActivity> controller;
    private MapHostTestActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Location starts on, so only the GPS-off test has to turn it off.
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the filter stores the companies left out
        CompanyFilterPrefs.saveCompanyFilter(app, Arrays.asList(SharecycleCompany.HELLO_CYCLING, SharecycleCompany.COGICOGI));

        // Port 0 lets the system pick a free port, and baseUrl reports the one chosen.
        api = ApiServer.start(0);
        // A static field, so it must be set before the activity is built and reads it.
        MapHostTestActivity.baseUri = Uri.parse(api.baseUrl());
        controller = Robolectric.buildActivity(MapHostTestActivity.class).setup();
        activity = controller.get();
        // The current-location button appears only once the map is up, and the GPS-off test clicks
        // it.
        await("the map parts of the tracking mode", () -> activity.findViewById(R.id.map_current) != null);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        api.stop();
    }

    @Test
    public void portsOfFilteredCompaniesShownWithPinPerCompanyAndCount() {
        MapFacade.fromActivity(activity).resetMap();
        // the user zooms out to see the ports around
        mapFragment(activity).getMap().animateZoom(13f, false, null);

        // around Tokyo station: the docomo ports, none of the companies filtered out
        await("docomo ports shown", () -> count(shownPorts(activity), SharecycleCompany.DOCOMO_BIKESHARE) >= 2);
        // Checks every port shown at that moment, not only the two that were counted.
        assertPins(shownPorts(activity));

        // in Shinjuku: the PiPPA ports
        MapFacade.fromActivity(activity).moveTo(GeoCalculator.toTokyoDatum(SHINJUKU), false, null);
        await("PiPPA ports shown", () -> count(shownPorts(activity), SharecycleCompany.PIPPA) >= 2);
        assertPins(shownPorts(activity));
    }

    @Test
    public void tappingPortPublishesItOnTapStream() {
        // A thread-safe list, because the subscription may add taps from another thread while the
        // test thread polls and reads the list.
        List<MapSpotData> tapped = new CopyOnWriteArrayList<>();
        Disposable subscription = MapEventFacade.fromActivity(activity).getTapEvents().subscribe(tapped::add);
        MapFacade.fromActivity(activity).resetMap();
        await("ports shown", () -> !shownPorts(activity).isEmpty());

        NTMapSpotData port = shownPorts(activity).get(0);
        MapFacade.fromActivity(activity).moveTo(port.getDispCoordinate(), false, null);
        // glClear calls are used to count frames. Waiting for more than five beyond this count
        // means the map has redrawn with the port at the centre before the tap.
        int frames = ShadowGLThread.glCalls("glClear");
        await("frames with the port at the centre", () -> ShadowGLThread.glCalls("glClear") > frames + 5);

        tapAtCenter();
        await("port published", () -> !tapped.isEmpty());
        subscription.dispose();
        assertEquals(port.getName(), tapped.get(0).getName());
        // The published spot code joins the provider id and the spot id with a hyphen.
        assertEquals(port.getProviderId() + "-" + port.getSpotId(), tapped.get(0).getSpotCode());
    }

    @Test
    public void locationFixMovesMyLocationMarker() {
        MapFacade facade = MapFacade.fromActivity(activity);
        NTGeoLocation fix = new NTGeoLocation(35.6745, 139.77);
        NTGeoLocation expected = GeoCalculator.toTokyoDatum(fix);
        // The marker node is read by reflection from the route component.
        SymbolNode marker = (SymbolNode) field(mapContext(activity).getRouteComponent(), "locationLayer");
        // The marker is not yet at the fix, so the later match shows that the fix moved it.
        assertFalse(near(marker.getLocation(), expected));

        shadowOf(locationManager).simulateLocation(fix(fix));

        await("my-location marker at the fix", () -> near(marker.getLocation(), expected));
        assertTrue(near(facade.getCurrentLocation(), expected));
        // 12.5 is the accuracy that fix() puts on every location.
        assertTrue(mapContext(activity).getRouteComponent().getLocation().getAccuracy() == 12.5f);
    }

    @Test
    public void currentLocationButtonWithLocationOffOpensGpsOffDialog() {
        shadowOf(locationManager).setLocationEnabled(false);
        // The secure LOCATION_MODE setting is also forced off when it is not already, so any check
        // that reads that setting sees location off too.
        if (Settings.Secure.getInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, -1) != Settings.Secure.LOCATION_MODE_OFF) {
            Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        }

        activity.findViewById(R.id.map_current).performClick();
        // Runs the work posted by the click, including the dialog fragment's transaction, before
        // the lookups.
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog fragment is found by the event name, which is used as its tag.
        Fragment dialogFragment = activity.getSupportFragmentManager().findFragmentByTag(MapEvent.GPS_INVALIDITY.toString());
        assertTrue(dialogFragment instanceof GpsInvalidityDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.map_dialog_gps_invalidity_title),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
    }

    @Test
    public void zoomButtonsAndCompassFollowTheCamera() {
        View zoomIn = activity.findViewById(R.id.map_zoom_in);
        View zoomOut = activity.findViewById(R.id.map_zoom_out);
        MapControllerWrapper map = mapFragment(activity).getMap();
        map.animateZoom(13f, false, null);
        // 13 lies between the zoom limits, so both buttons are on.
        await("both zoom buttons on between the limits", () -> zoomIn.isEnabled() && zoomOut.isEnabled());
        // 100 and then 0 go past the closest and the farthest zoom, each turning one button off.
        map.animateZoom(100f, false, null);
        await("zoom in off at the closest zoom", () -> !zoomIn.isEnabled() && zoomOut.isEnabled());
        map.animateZoom(0f, false, null);
        await("zoom out off at the farthest zoom", () -> zoomIn.isEnabled() && !zoomOut.isEnabled());

        // the map turned by 90 degrees: the needle turns back by as much
        ((MapController) field(map, "mapController")).setRotationAround(90f, null, false, null);
        // Rotating the map by +90 sets the compass's direction field to -90.
        await("the compass turned", () -> (float) field(activity.findViewById(R.id.map_compass), "direction") == -90f);
    }

    // ---------------------------------------------------------------- helpers

    private static int count(List<NTMapSpotData> ports, SharecycleCompany company) {
        int n = 0;
        for (NTMapSpotData port : ports) {
            // A port belongs to a company when its tags include that company's tag.
            if (port.getTags().contains(company.getTag())) {
                n++;
            }
        }
        return n;
    }

    /** Each port shown is of a company the filter leaves in, with its company's pin for its bicycle count. */
    private void assertPins(List<NTMapSpotData> ports) {
        // The lettering manager's condition holds the style mapper the map uses for spot icons.
        // Both are private, so reflection is used to reach them.
        NTMapSpotLetteringCondition condition = (NTMapSpotLetteringCondition) field(letteringManager(activity), "mCondition");
        INTMapSpotLetteringStyleMapper styles;
        try {
            Method getStyleMapper = NTMapSpotLetteringCondition.class.getDeclaredMethod("getStyleMapper");
            getStyleMapper.setAccessible(true);
            styles = (INTMapSpotLetteringStyleMapper) getStyleMapper.invoke(condition);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Map<String, Integer> pins = new HashMap<>();
        for (NTMapSpotData port : ports) {
            assertFalse(port.getName(), port.getTags().contains(SharecycleCompany.HELLO_CYCLING.getTag()));
            assertFalse(port.getName(), port.getTags().contains(SharecycleCompany.COGICOGI.getTag()));
            // realTimeInfo holds the bicycle count as text; a non-numeric value throws an
            // exception and fails the test.
            int bikes = Integer.parseInt(port.getRealTimeInfo());
            int expected;
            if (port.getTags().contains(SharecycleCompany.DOCOMO_BIKESHARE.getTag())) {
                // Capped at index 9, so 3 bikes gives pin_docomo_3 and 12 bikes gives
                // pin_docomo_9.
                expected = DOCOMO_PINS[Math.min(bikes, 9)];
            } else if (port.getTags().contains(SharecycleCompany.PIPPA.getTag())) {
                expected = PIPPA_PINS[Math.min(bikes, 9)];
            } else {
                throw new AssertionError("port of another company shown: " + port.getName() + " " + port.getTags());
            }
            // The icon the map would draw in the default route mode, compared with the expected
            // pin.
            int icon = styles.getStyle(port).getLabelStyle(MapScaleUtils.RouteMode.DEFAULT).getIconResource();
            assertEquals(port.getName() + " (" + bikes + ")", expected, icon);
            pins.put(port.getName(), icon);
        }
        // Fails when no port was passed in, so an empty list cannot pass the check.
        assertFalse(pins.isEmpty());
    }

    private void tapAtCenter() {
        View root = mapFragment(activity).getView();
        // The centre of the map view, where moveTo placed the port.
        float x = root.getWidth() / 2f;
        float y = root.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart and sharing down time t, so the pair
        // reads as a single tap.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Location fix(NTGeoLocation at) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Takes WGS84 degrees as a device reports them; the test compares against the Tokyo-datum
        // conversion of the same point.
        location.setLatitude(at.getLatitude());
        location.setLongitude(at.getLongitude());
        location.setAccuracy(12.5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }
}

/*
 * Feeds a simulated GPS fix through PositioningLocationSource and checks what reaches its
 * callbacks and what is kept for the next start. Each test builds the source, starts it with a
 * recording status callback and pushes a fix through the shadow LocationManager. The fix reaches
 * the callback only after the main looper is idled, so the tests poll for it. With the permissions
 * granted, the fix arrives converted to the Tokyo datum and is stored. Without them, the source
 * reports unavailable, and neither the callback nor the store receives anything.
 */
package com.sysazo.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.common.location.NTGeoLocation;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PositioningLocationSourceTest {

    private static final double LATITUDE = 35.681236;
    private static final double LONGITUDE = 139.767125;
    /**
     * Reported back unchanged through the callback, so it is compared with zero tolerance.
     */
    private static final float ACCURACY = 12.5f;

    private Application app;
    private LocationManager locationManager;
    private PositioningLocationSource source;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // GPS is on for both tests; only the permission differs between them.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        if (source != null) {
            // source is still null when a test failed before creating it.
            source.stop();
            source.refresh();
        }
    }

    @Test
    public void gpsFixReachesCallbackAndIsStored() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        source = new PositioningLocationSource(app);
        RecordingStatusCallback callback = new RecordingStatusCallback();
        source.start(callback);

        shadowOf(locationManager).simulateLocation(fix());
        awaitUpdate(callback);

        // the SDK works in the Tokyo datum: NTLocationData converts the device's fix, and the engine stand-in passes it on
        NTGeoLocation expected = GeoCalculator.toTokyoDatum(new NTGeoLocation(LATITUDE, LONGITUDE));
        NTGeoLocation received = callback.locations.get(0);
        assertNotNull(received);
        // A tolerance of 1 in getLatitudeMillSec units allows for rounding in the datum
        // conversion.
        assertEquals(expected.getLatitudeMillSec(), received.getLatitudeMillSec(), 1);
        assertEquals(expected.getLongitudeMillSec(), received.getLongitudeMillSec(), 1);
        assertEquals(ACCURACY, callback.accuracies.get(0), 0f);
        // The availability callback must also have reported true by the time the fix arrived.
        assertTrue(callback.available);

        // stored for the next start
        AppLocationData stored = LastLocationStore.companion.loadLocation(app);
        assertNotNull(stored);
        assertEquals(expected.getLatitudeMillSec(), stored.getGeoLocation().getLatitudeMillSec(), 1);
        assertEquals(expected.getLongitudeMillSec(), stored.getGeoLocation().getLongitudeMillSec(), 1);
    }

    @Test
    public void withoutPermissionUnavailableAndNoUpdates() throws Exception {
        source = new PositioningLocationSource(app);
        RecordingStatusCallback callback = new RecordingStatusCallback();
        source.start(callback);

        RecordingLocationCallback last = new RecordingLocationCallback();
        // Without the permission, the last-location request answers through onUnavailable and
        // never calls onLocation, so location stays null.
        source.requestLastLocation(last);
        assertTrue(last.unavailable);
        assertNull(last.location);

        shadowOf(locationManager).simulateLocation(fix());
        // Twenty rounds of idling plus 10 ms sleeps, about 200 ms in all, give any update the time
        // it would need to arrive.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(callback.locations.isEmpty());
        // Nothing was stored for this test.
        assertNull(LastLocationStore.companion.loadLocation(app));
    }

    private static Location fix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        location.setAccuracy(ACCURACY);
        // Current time and elapsed-realtime stamps make this a fresh, complete fix.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** the fix goes through the positioning thread, then is posted to the main looper */
    private static void awaitUpdate(RecordingStatusCallback callback) throws InterruptedException {
        // Polls for up to 5 s. Each round runs the main looper's pending posts and then sleeps 10
        // ms so the other thread can deliver the fix.
        long deadline = System.currentTimeMillis() + 5000;
        while (callback.locations.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no location update reached the callback", !callback.locations.isEmpty());
    }

    /**
     * What the app's manifest must declare for the location feed, and does not yet: the location permissions
     * (LocationPermissions.hasPermission reads them from the package) and Play services' version meta-data
     * (without it isGooglePlayServicesAvailable throws). Set here on the package as the manifest would.
     */
    private static final class RecordingStatusCallback implements LocationSource.StatusCallback {
        /**
         * Updates in arrival order; the tests read index 0, which is the first fix.
         */
        final List<NTGeoLocation> locations = new ArrayList<>();
        final List<Float> accuracies = new ArrayList<>();
        /**
         * Holds the last value reported and stays false until onAvailabilityChanged is called.
         */
        boolean available;

        @Override
        public void onLocationUpdate(NTGeoLocation location, float accuracy, int direction) {
            locations.add(location);
            accuracies.add(accuracy);
        }

        @Override
        public void onAvailabilityChanged(boolean available) {
            this.available = available;
        }
    }

    /**
     * Records the answer to requestLastLocation: either a location or the unavailable flag.
     */
    private static final class RecordingLocationCallback implements LocationSource.LocationCallback {
        NTGeoLocation location;
        boolean unavailable;

        @Override
        public void onLocation(NTGeoLocation location, float accuracy) {
            this.location = location;
        }

        @Override
        public void onUnavailable() {
            unavailable = true;
        }
    }
}

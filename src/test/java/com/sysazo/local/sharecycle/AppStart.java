/*
 * Sets up and inspects the app for Robolectric page tests. start() runs chooseMocha, grants
 * location permissions, marks the terms as agreed and then builds MapActivity; chooseMocha must
 * run before the activity exists, because it writes the server choice to developer_prefs and makes
 * DeveloperPrefs read that file again. Most of the other helpers walk a view tree in pre-order, or
 * reach through private fields with field() to get the map, its renderer and its lettering
 * manager. await() is the shared wait loop: it advances the main looper and sleeps in real time
 * until a condition holds, and fails after 20 seconds.
 */
package com.sysazo.local.sharecycle;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chibatching.kotpref.KotprefModel;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.render.MapRenderer;
import com.sysazo.components.map3.render.lettering.LetteringItem;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringManager;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.local.sharecycle.domain.repository.local.ApplicationPrefs;
import com.sysazo.local.sharecycle.domain.repository.local.DeveloperPrefs;
import com.sysazo.local.sharecycle.ui.activity.MapActivity;
import com.sysazo.map.MapContext;
import com.sysazo.map.ui.fragment.MapFragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's start for the page tests: terms agreed, server MOCHA (the API stand-in on port 80), MapActivity set up. */
public final class AppStart {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private AppStart() {
    }

    public static ActivityController<MapActivity> start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This runs before the activity is built, so the activity reads MOCHA from developer_prefs
        // when it is created.
        chooseMocha(app);
        // The location permissions are already held when the activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ApplicationPrefs.instance.setAgreedRegulation(true);
        // setup() takes the activity through create, start, resume and visible before it returns.
        return Robolectric.buildActivity(MapActivity.class).setup();
    }

    /** The developer menu's server setting (developer_prefs key_server_name) on MOCHA: the API stand-in, on port 80. */
    public static void chooseMocha(Context app) throws Exception {
        ApiServer.startShared();
        // commit() writes synchronously, so the value is stored before reopenDeveloperPrefs makes
        // DeveloperPrefs read the file again.
        app.getSharedPreferences("developer_prefs", Context.MODE_PRIVATE).edit().putString("key_server_name", "MOCHA").commit();
        reopenDeveloperPrefs();
    }

    /**
     * As in a new process, DeveloperPrefs opens developer_prefs anew at its next use. It is a Kotpref model, a JVM-wide
     * singleton here, which would keep the SharedPreferences of the first test's Application.
     */
    public static void reopenDeveloperPrefs() throws Exception {
        // This is the lazy delegate field behind KotprefModel's kotprefPreference property.
        // Replacing it with a fresh lazy value from the property's own initializer class means the
        // next access runs the initializer again, against the current Application.
        Field delegate = KotprefModel.class.getDeclaredField("kotprefPreference$delegate");
        delegate.setAccessible(true);
        Constructor<?> initializer = Class.forName("com.chibatching.kotpref.KotprefModel$kotprefPreference$2")
                .getDeclaredConstructor(KotprefModel.class);
        initializer.setAccessible(true);
        delegate.set(DeveloperPrefs.instance, LazyKt.lazy((Function0<?>) initializer.newInstance(DeveloperPrefs.instance)));
    }

    /** The API stand-in that {@link ApiServer#startShared()} started in this JVM. */
    public static ApiServer sharedApiServer() throws Exception {
        // The field is static, so get() takes a null owner.
        ApiServer server = (ApiServer) sharedField().get(null);
        assertNotNull("the API stand-in runs in this JVM", server);
        return server;
    }

    private static Field sharedField() throws Exception {
        Field shared = ApiServer.class.getDeclaredField("shared");
        shared.setAccessible(true);
        return shared;
    }

    /** Runs the body with the shared API stand-in stopped (requests fail to connect), then starts it again. */
    public static void withApiServerDown(Runnable body) throws Exception {
        sharedApiServer().stop();
        // With the static field cleared, sharedApiServer() fails its assertion until startShared
        // runs again in the finally block.
        sharedField().set(null, null);
        try {
            body.run();
        } finally {
            // The server is started again even if the body throws, so later tests still have a
            // server.
            ApiServer.startShared();
        }
    }

    public static Fragment page(MapActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contents_frame);
    }

    public static MapFragment mapFragment(FragmentActivity activity) {
        // The id comes from com.sysazo.R, not from this app's R, because the map fragment's id is
        // declared there.
        return (MapFragment) activity.getSupportFragmentManager().findFragmentById(com.sysazo.R.id.map_fragment);
    }

    public static MapContext mapContext(FragmentActivity activity) {
        return (MapContext) field(mapFragment(activity), "mapController");
    }

    public static NTMapSpotLetteringManager letteringManager(FragmentActivity activity) {
        MapControllerWrapper map = mapFragment(activity).getMap();
        // Two private hops get from the wrapper's mapController to its renderer, and then to the
        // renderer's lettering manager.
        MapRenderer renderer = (MapRenderer) field(field(map, "mapController"), "renderer");
        return renderer.getDataManager().getMapSpotLetteringManager();
    }

    /** The ports the map shows as pins (not grouped). */
    @SuppressWarnings("unchecked")
    public static List<NTMapSpotData> shownPorts(FragmentActivity activity) {
        NTMapSpotLetteringManager manager = letteringManager(activity);
        List<NTMapSpotData> ports = new ArrayList<>();
        // Await lets other threads run freely while this list is read, so the read holds the
        // manager's monitor.
        synchronized (manager) {
            for (LetteringItem item : (List<LetteringItem>) field(manager, "mShowLabelList")) {
                ports.add(item.getMapSpot());
            }
        }
        return ports;
    }

    /** Texts of the visible TextViews under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view != null) {
            collect(view, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An INVISIBLE or GONE view hides its whole subtree, so none of its descendants are
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Any TextView subclass counts, such as Button. Texts are added in pre-order, so a
            // parent's text comes before its children's.
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The visible TextView with this text under the view, or null. */
    public static TextView findText(View view, String text) {
        // A null root or an invisible subtree gives null. Otherwise the first exact text match in
        // pre-order wins.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The rows of the first visible list under the view. */
    public static List<View> rows(View root) {
        List<View> rows = new ArrayList<>();
        // RecyclerView's getChildCount counts only the rows that are laid out, not every item in
        // the adapter.
        RecyclerView list = root == null ? null : list(root);
        if (list != null) {
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** The row of a list that holds the view. */
    public static View rowOf(View view) {
        assertNotNull(view);
        // Climbs parents until the next parent is a RecyclerView, and returns that direct child,
        // which is the row's item view.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Within 10 milliseconds of arc of each other. */
    public static boolean near(NTGeoLocation a, NTGeoLocation b) {
        // A null a gives false. For example, latitudes 100 and 110 millisecond-units apart pass,
        // but 100 and 111 do not.
        return a != null && Math.abs(a.getLatitudeMillSec() - b.getLatitudeMillSec()) <= 10
                && Math.abs(a.getLongitudeMillSec() - b.getLongitudeMillSec()) <= 10;
    }

    private static RecyclerView list(View view) {
        // An invisible RecyclerView is not returned, but its descendants are still searched.
        if (view instanceof RecyclerView && view.getVisibility() == View.VISIBLE) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The state of the page's bottom sheet (BottomSheetBehavior.STATE_*), or -1 without one. */
    public static int sheetState(View view) {
        // The first view in pre-order whose CoordinatorLayout parameters hold a
        // BottomSheetBehavior decides the result.
        if (view.getLayoutParams() instanceof androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams) {
            Object behavior = ((androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams) view.getLayoutParams()).getBehavior();
            if (behavior instanceof com.google.android.material.bottomsheet.BottomSheetBehavior) {
                return ((com.google.android.material.bottomsheet.BottomSheetBehavior<?>) behavior).getState();
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                int state = sheetState(((ViewGroup) view).getChildAt(i));
                // -1 means nothing was found in that child's subtree, so the search moves on to
                // the next sibling.
                if (state != -1) {
                    return state;
                }
            }
        }
        return -1;
    }

    /** The stand-in's great-circle distance in metres. */
    public static double distance(NTGeoLocation a, NTGeoLocation b) {
        double p1 = Math.toRadians(a.getLatitude());
        double p2 = Math.toRadians(b.getLatitude());
        double dl = Math.toRadians(b.getLongitude() - a.getLongitude());
        // This is the haversine term. For two points 0.01 degrees of latitude apart on one
        // meridian, h is sin² of about 8.73e-5 radians.
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
        // 6371008.8 is the mean Earth radius in metres. The example in the previous comment gives
        // about 1111.95 metres.
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }

    public static Object field(Object owner, String name) {
        // Walks from the runtime class up through its superclasses, so a field in the most derived
        // class shadows one with the same name higher up.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // superclass
            } catch (IllegalAccessException e) {
                // Access errors become test failures instead of checked exceptions.
                throw new AssertionError(e);
            }
        }
        // Reached only after every class up to Object lacked the field.
        throw new AssertionError("no field " + name + " in " + owner.getClass());
    }

    /** Runs the main looper (and its clock) until the condition holds; the GL and network threads run freely. */
    public static void await(String what, BooleanSupplier condition) {
        // The deadline uses the wall clock, because the looper clock is moved by idleFor and does
        // not track real time.
        long deadline = System.currentTimeMillis() + 20000;
        // The condition is checked before any idling, so an already-true condition returns at
        // once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            // Runs the main-looper tasks due within the next 20 ms of looper time, advancing its
            // clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // The real-time sleep gives the GL and network threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing.
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }
}

/*
 * Starts the real application and MapActivity through Robolectric after pointing the app at the
 * MOCHA server. It then checks the first-run steps: the agreement dialog, the location permission
 * and settings check, the push token header, and the forced update dialog. Each start goes through
 * the controller field so that tearDown can destroy the activity. idle drains the main looper
 * after clicks and starts, so posted fragment transactions and callbacks have run before
 * assertions. ApplicationPrefs and the shared API server outlive a single test, so each test sets
 * the agreement flag it needs and restores any server value it changes. Started-activity intents
 * queue up, so earlier ones are drained before the test asserts on the one a click starts.
 */
package com.sysazo.local.sharecycle.ui.activity;

import static com.sysazo.local.sharecycle.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.local.sharecycle.AppStart;
import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.ShareCycleApplication;
import com.sysazo.local.sharecycle.common2.SharecycleCompany;
import com.sysazo.local.sharecycle.domain.network.environment.ApiEnvironment;
import com.sysazo.local.sharecycle.domain.repository.local.ApplicationPrefs;
import com.sysazo.local.sharecycle.presentation.agreement.AgreementFragment;
import com.sysazo.local.sharecycle.presentation.portdetail.PortDetailFragment;
import com.sysazo.map.ui.fragment.MapFragment;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start as Android does it: the manifest's ShareCycleApplication, then the launcher MapActivity with its
 * main screen, against the API stand-in (the app's own MOCHA setting, staging.api.example on port 80).
 */
@RunWith(RobolectricTestRunner.class)
public class MapActivityStartTest {

    private ShareCycleApplication app;
    /**
     * Holds the activity currently started. It stays null if a test fails before starting one,
     * which tearDown checks.
     */
    private ActivityController<MapActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = (ShareCycleApplication) RuntimeEnvironment.getApplication();
        // The server choice is made before any activity starts, and assertMainScreen later
        // requires MOCHA.
        AppStart.chooseMocha(app);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Tears the activity down through its lifecycle so the next test starts on a destroyed
            // one.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void firstStartShowsMainScreenAndAgreementThenAgreeingStoresItAndInitializesApp() {
        // ApplicationPrefs is a process-wide singleton: an earlier test of this JVM may have agreed
        ApplicationPrefs.instance.setAgreedRegulation(false);
        MapActivity activity = start();
        assertMainScreen(activity);

        // The agreement dialog is found by its fragment tag. The same tag being absent after
        // agreeing proves it was removed.
        Fragment agreement = activity.getSupportFragmentManager().findFragmentByTag("agree_dialog_tag");
        assertTrue(agreement instanceof AgreementFragment);
        Dialog dialog = ((DialogFragment) agreement).getDialog();
        assertTrue(dialog.isShowing());
        // The dialog is not cancelable, so back or an outside tap cannot skip the agreement.
        assertFalse(((DialogFragment) agreement).isCancelable());
        // nothing of initializeApp ran yet: no location permission asked
        assertNull(permissionRequest(activity));

        // the terms open over it in a web dialog
        AppStart.findText(dialog.getWindow().getDecorView(), "利用規約").performClick();
        // Draining the looper runs the fragment transaction started by the click, so the
        // "regulation" fragment exists on the next line.
        idle();
        DialogFragment terms = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("regulation");
        WebView page = terms.getDialog().findViewById(R.id.webview);
        await("the terms page", () -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("http://staging.api.example/v1/00002035/menu?type=regulation", shadowOf(page).getLastLoadedUrl());
        // The terms dialog is dismissed and the looper drained, so the agree button is clicked on
        // the agreement dialog alone.
        terms.dismiss();
        idle();

        // viewWithText requires exactly one match, so a second view with the same text fails the
        // test.
        View agree = viewWithText(dialog.getWindow().getDecorView(), "同意する");
        agree.performClick();
        idle();

        assertTrue(ApplicationPrefs.instance.getAgreedRegulation());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("agree_dialog_tag"));
        // initializeApp: the location check asks for the location permission
        await("location permission asked", () -> permissionRequest(activity) != null);
        // The request's permission names must include fine location. Other permissions may also be
        // asked.
        assertTrue(Arrays.asList(permissionRequest(activity).getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void startWithAgreementGivenGoesOnWithoutDialog() {
        // Stored before the start, so the activity skips the agreement and goes straight on to its
        // initialization.
        ApplicationPrefs.instance.setAgreedRegulation(true);

        MapActivity activity = start();
        assertMainScreen(activity);

        await("location permission asked", () -> permissionRequest(activity) != null);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("agree_dialog_tag"));
        // the push token that Firebase gives the app goes with the requests
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // The token is fetched from Firebase first, then polled until the request header map
        // carries it under the token key.
        await("the push token", () -> token.equals(activity.getRequestHeader().buildHeaders().get("x-up-fcm-token")));
        printMainScreen(activity);
    }

    @Test
    public void locationSettingsCheckPassesWithLocationOnAndAsksForTheSettingsWithLocationOff() throws Exception {
        // permission granted, location on: the check ends in Available and nothing is shown
        controller = AppStart.start();
        MapActivity activity = controller.get();
        await("the location check", () -> {
            // The activity's private disposable field is read by reflection. A disposed, non-null
            // value is taken as the location check having finished.
            Disposable check = (Disposable) AppStart.field(activity, "disposable");
            return check != null && check.isDisposed();
        });
        idle();
        // No toast and no intent-sender request means the check ended without asking the user for
        // anything.
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        // The first activity is destroyed here so the second start is a fresh one. tearDown then
        // covers only the second controller.
        controller.pause().stop().destroy();

        // location off: the check starts the resolution, which opens the location settings
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        controller = AppStart.start();
        MapActivity next = controller.get();
        // With location disabled, the check starts a resolution as an intent-sender request
        // instead of passing.
        await("the location settings resolution", () -> shadowOf(next).getLastIntentSenderRequest() != null);
        ShadowActivity.IntentSenderRequest resolution = shadowOf(next).getLastIntentSenderRequest();
        assertEquals(100, resolution.requestCode);
        // Drains every intent queued so far, so the next read returns only what the resolution
        // starts.
        while (shadowOf(next).getNextStartedActivity() != null) {
            // what the start opened before
        }
        // Sending the recorded resolution starts its activity, which must be the system location
        // settings screen.
        resolution.send();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(next).getNextStartedActivity().getAction());
    }

    @Test
    public void serverAskingForANewerVersionShowsTheForceUpdateDialogToTheStorePage() throws Exception {
        ApplicationPrefs.instance.setAgreedRegulation(true);
        // the server's minimum app version goes above this app's 1.2.0
        Object data = AppStart.field(AppStart.sharedApiServer(), "data");
        // The server's response data is changed in place through a private field, so every later
        // request in this JVM sees the new minimum until it is restored.
        Field minimum = data.getClass().getDeclaredField("minimumAppVersion");
        minimum.setAccessible(true);
        Object before = minimum.get(data);
        // 1.3.0 is above the app's 1.2.0, which makes the server demand a newer version.
        minimum.set(data, "1.3.0");
        MapActivity activity;
        // The finally block restores the old minimum even if the dialog never appears. The shared
        // server would otherwise force updates in later tests.
        try {
            activity = start();
            await("the force update dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("force_update_dialog_tag") != null);
        } finally {
            minimum.set(data, before);
        }
        DialogFragment update = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("force_update_dialog_tag");
        // Not cancelable, so the user cannot dismiss the update dialog and keep using the app.
        assertFalse(update.isCancelable());

        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the start opened before (the location permission request)
        }
        ((AlertDialog) update.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens the store page for this package and then finishes the
        // activity.
        assertEquals("market://details?id=com.sysazo.local.sharecycle", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private MapActivity start() {
        // setup() drives create, start, resume and visible. The idle that follows runs whatever
        // those steps posted.
        controller = Robolectric.buildActivity(MapActivity.class).setup();
        idle();
        return controller.get();
    }

    private void assertMainScreen(MapActivity activity) {
        assertSame(app, activity.getApplication());
        assertNotNull(app.getAppComponent());
        assertNotNull(activity.getComponent());
        assertEquals(ApiEnvironment.MOCHA, activity.getServer());
        assertNotNull(activity.getRequestHeader());

        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment) instanceof MapFragment);
        // The root page of the navigator is the port detail page, so it is both current and at the
        // root.
        assertTrue(activity.getFragmentNavigator().currentFragment() instanceof PortDetailFragment);
        assertTrue(activity.getFragmentNavigator().isAtRoot());
        // Every drawer entry must exist in the layout and have a click listener. An entry added
        // without a view fails here, named by the assertion message.
        for (DrawerMenuItem item : DrawerMenuItem.values()) {
            View view = activity.findViewById(item.getMenuId());
            assertNotNull(item.name(), view);
            assertTrue(item.name(), view.hasOnClickListeners());
        }
        PublisherAdView ad = activity.findViewById(R.id.adview_map);
        assertNotNull(ad);
        assertNotNull(ad.getAdSize());
        // The banner's ad size must be set and its ad unit id must match this exact path.
        assertEquals("/6499/example/banner", ad.getAdUnitId());
    }

    /** What the main screen shows once it is up, for the README's start command. */
    private static void printMainScreen(MapActivity activity) {
        // Printing waits until the map shows at least one port, so the list below is never empty.
        await("ports on the map", () -> !AppStart.shownPorts(activity).isEmpty());
        StringBuilder out = new StringBuilder("\n== share cycle: the main screen ==\npage: ")
                .append(AppStart.page(activity).getClass().getSimpleName())
                .append("\ntexts: ").append(AppStart.texts(AppStart.page(activity).getView()))
                .append("\nsearch box: ").append(((TextView) activity.findViewById(R.id.top_menu_bar_textview)).getHint())
                .append("\ndrawer:");
        for (DrawerMenuItem item : DrawerMenuItem.values()) {
            out.append(' ').append(AppStart.texts(activity.findViewById(item.getMenuId())));
        }
        out.append("\nports on the map:\n");
        for (NTMapSpotData port : AppStart.shownPorts(activity)) {
            out.append("  ").append(port.getName());
            for (SharecycleCompany company : SharecycleCompany.values()) {
                // A company is named only when its tag appears among the port's tags. A port can
                // list several companies, or none.
                if (port.getTags().contains(company.getTag())) {
                    out.append(", ").append(company.getName());
                }
            }
            out.append(", ").append(port.getRealTimeInfo()).append(" bicycles\n");
        }
        System.out.println(out);
    }

    /** The system's permission request that the app's location check started (through RxPermissions' fragment). */
    private static Intent permissionRequest(MapActivity activity) {
        // peek does not consume the intent, so await can poll this repeatedly and later assertions
        // still see the same request.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        // Only a permission request intent is returned. Any other next activity yields null.
        return next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()) ? next : null;
    }

    private static View viewWithText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view must carry the text. The assertion message is the text itself, so a
        // failure names what was searched for.
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    private static void idle() {
        // Runs every task due on the main looper, including fragment transactions and callbacks
        // posted by the steps before.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

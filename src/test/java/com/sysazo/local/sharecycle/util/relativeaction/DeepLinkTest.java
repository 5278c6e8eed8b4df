package com.sysazo.local.sharecycle.util.relativeaction;

import static com.sysazo.local.sharecycle.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.sysazo.local.sharecycle.AppStart;
import com.sysazo.local.sharecycle.domain.repository.local.ApplicationPrefs;
import com.sysazo.local.sharecycle.presentation.webview.WebViewFragment;
import com.sysazo.local.sharecycle.ui.activity.MapActivity;

import java.time.Duration;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's deep links (RelativeActionHandler, by URI host) as MapActivity's start hands them over once the terms are
 * agreed, against the API stand-in on the MOCHA server.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * Wrapped with Uri.encode when placed in the url query, and expected back decoded, both in the
     * fragment arguments and in the browser intent.
     */
    private static final String PAGE = "https://example.com/campaign?id=7";

    private Application app;
    private ActivityController<MapActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.chooseMocha(app);
        // Set before any activity is built; otherwise the start would stop at the agreement
        // dialog.
        ApplicationPrefs.instance.setAgreedRegulation(true);
    }

    @After
    public void tearDown() {
        // Still null when a test failed before calling start().
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void webviewHostOpensInAppWebPageOfUrl() {
        MapActivity activity = start("sharecycle://webview?url=" + Uri.encode(PAGE));

        await("the web page", () -> current(activity) instanceof WebViewFragment);
        assertEquals(PAGE, current(activity).getArguments().getString("url"));
    }

    @Test
    public void browserHostOpensUrlInBrowser() {
        // a browser on the device
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        // Registering the activity together with an https VIEW filter lets the package manager
        // resolve the link's intent to a browser.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        } catch (Exception e) {
            // The shadow call declares a checked exception, so it is rethrown as a test failure.
            throw new AssertionError(e);
        }

        MapActivity activity = start("sharecycle://browser?url=" + Uri.encode(PAGE));

        // A one-element array lets the lambda, which can only capture effectively final variables,
        // hand back the intent it found.
        Intent[] opened = new Intent[1];
        await("the browser started", () -> (opened[0] = nextStartedView(activity)) != null);
        assertEquals(Uri.parse(PAGE), opened[0].getData());
        assertFalse(current(activity) instanceof WebViewFragment);
    }

    @Test
    public void informationHostOpensInformationPageOfServer() {
        MapActivity activity = start("sharecycle://information");

        await("the information page", () -> current(activity) instanceof WebViewFragment);
        assertEquals("http://staging.api.example/v1/00002035/menu?type=info", current(activity).getArguments().getString("url"));
    }

    @Test
    public void unknownHostDoesNothing() {
        MapActivity activity = start("sharecycle://nosuchpage?url=" + Uri.encode(PAGE));
        // Waits 2 s of real time, so that any late navigation, browser start or toast would
        // already have happened before the checks.
        idle(Duration.ofSeconds(2));

        // the terms were taken as agreed, so the start went on to the link
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("agree_dialog_tag"));
        assertFalse(current(activity) instanceof WebViewFragment);
        assertNull(nextStartedView(activity));
        assertNull(ShadowToast.getLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    private MapActivity start(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri), app, MapActivity.class);
        // setup() runs create, start, resume and visible. The controller is stored for tearDown.
        controller = Robolectric.buildActivity(MapActivity.class, intent).setup();
        return controller.get();
    }

    private static Fragment current(MapActivity activity) {
        return activity.getFragmentNavigator().currentFragment();
    }

    /** The next ACTION_VIEW the activity started (the other starts, e.g. location settings, are skipped). */
    private static Intent nextStartedView(MapActivity activity) {
        Intent started;
        // Each intent taken from the queue is consumed, including the skipped non-VIEW ones. null
        // means the queue is empty.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    private static void idle(Duration duration) {
        // Each round advances the main looper by 20 ms and then sleeps 20 ms of wall time, so both
        // the looper clock and background threads move forward. Two seconds gives at most 100
        // rounds.
        long end = System.currentTimeMillis() + duration.toMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before failing, so the runner still sees the
            // interruption.
            Thread.currentThread().interrupt();
            fail("interrupted");
        }
    }
}

/*
 * Base class for the page tests. Before each test it starts the app through AppStart and waits
 * until the root page is PortDetailFragment. After each test it pauses, stops and destroys the
 * activity.
 */
package com.sysazo.local.sharecycle;

import static com.sysazo.local.sharecycle.AppStart.await;
import static com.sysazo.local.sharecycle.AppStart.page;

import com.sysazo.local.sharecycle.presentation.portdetail.PortDetailFragment;
import com.sysazo.local.sharecycle.ui.activity.MapActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

/** The page tests begin at the root page (PortDetailFragment) after {@link AppStart#start()}. */
public abstract class AtRootPage {

    protected ActivityController<MapActivity> controller;
    protected MapActivity activity;

    @Before
    public void setUp() throws Exception {
        start();
    }

    @After
    public void tearDown() {
        // There is no controller before the first start.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The app's start; called again, the next start. */
    protected void start() throws Exception {
        // Closes any running activity first, so calling start() mid-test acts as a fresh start of
        // the app.
        tearDown();
        controller = AppStart.start();
        activity = controller.get();
        await("the port detail page", () -> page(activity) instanceof PortDetailFragment);
    }
}

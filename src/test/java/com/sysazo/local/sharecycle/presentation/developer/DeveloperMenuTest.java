/*
 * Tests the developer menu's server picker from start to finish. The test picks MOCHA in the
 * ListPreference dialog and checks that it is stored. It then confirms the reboot dialog while a
 * SecurityManager turns the process exit into an exception. Last, it simulates a new process: a
 * new ShareCycleApplication is attached to the old base context and DeveloperPrefs is reopened.
 * MapActivity then starts from the restart intent and is checked for the MOCHA server and a
 * working request stack.
 */
package com.sysazo.local.sharecycle.presentation.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.sysazo.local.sharecycle.AppStart;
import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.ShareCycleApplication;
import com.sysazo.local.sharecycle.domain.network.environment.ApiEnvironment;
import com.sysazo.local.sharecycle.domain.repository.local.ApplicationPrefs;
import com.sysazo.local.sharecycle.ui.activity.DeveloperMenuActivity;
import com.sysazo.local.sharecycle.ui.activity.MapActivity;

import java.security.Permission;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The developer menu: a server chosen in key_server_name is stored, the app asks to restart, and the next start uses it. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperMenuTest {

    /**
     * This runs without AppStart.start, so developer_prefs holds no server setting at first.
     */
    @Test
    public void chosenServerIsStoredAndUsedAtTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences developerPrefs = app.getSharedPreferences("developer_prefs", Context.MODE_PRIVATE);
        // Reopened before the menu is built, so DeveloperPrefs reads this test's Application and
        // not the one from an earlier test.
        AppStart.reopenDeveloperPrefs();

        try {
            // a start with no setting runs on PRO; no request is made from the menu
            ActivityController<DeveloperMenuActivity> menu = Robolectric.buildActivity(DeveloperMenuActivity.class).setup();
            // Runs the main-looper tasks that the menu's setup posted.
            idle();
            DeveloperMenuFragment fragment = (DeveloperMenuFragment) menu.get().getSupportFragmentManager()
                    .findFragmentById(R.id.developer_menu_fragment);
            ListPreference picker = fragment.findPreference("key_server_name");
            assertEquals(ApiEnvironment.PRO.name(), picker.getValue());

            // the user opens the list and picks MOCHA
            fragment.getListView().findViewHolderForAdapterPosition(0).itemView.performClick();
            idle();
            DialogFragment list = (DialogFragment) fragment.getFragmentManager()
                    .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
            ListView items = ((AlertDialog) list.getDialog()).getListView();
            // The list position of MOCHA is assumed to equal its enum ordinal. The next assertion
            // checks that the entry at that position reads MOCHA.
            int mocha = ApiEnvironment.MOCHA.ordinal();
            assertEquals("MOCHA", ((TextView) items.getChildAt(mocha)).getText().toString());
            // Clicks the row the same way a touch would, passing its view, its position and its
            // adapter id.
            items.performItemClick(items.getChildAt(mocha), mocha, items.getItemIdAtPosition(mocha));
            idle();

            assertEquals("MOCHA", developerPrefs.getString("key_server_name", null));

            // the reboot dialog: OK restarts the app through ProcessPhoenix, which ends the process
            AlertDialog reboot = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(reboot.isShowing());
            // The previous manager is kept so the finally block can put it back.
            SecurityManager previous = System.getSecurityManager();
            System.setSecurityManager(new NoExit());
            try {
                reboot.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                // fail throws an AssertionError, which the RuntimeException catch does not take,
                // so it ends the test once the previous manager is restored.
                fail("ProcessPhoenix.triggerRebirth did not end the process");
            } catch (RuntimeException e) {
                // ProcessExit may reach this catch wrapped inside other exceptions, so the chain
                // of causes is searched. Any other RuntimeException is rethrown.
                Throwable cause = e;
                while (cause != null && !(cause instanceof ProcessExit)) {
                    cause = cause.getCause();
                }
                if (cause == null) {
                    throw e;
                }
                // the process would end here
            } finally {
                System.setSecurityManager(previous);
            }
            // Runs what the click posted before the started activity is read.
            idle();
            Intent phoenix = shadowOf(menu.get()).getNextStartedActivity();
            assertNotNull(phoenix);
            assertEquals(ProcessPhoenix.class.getName(), phoenix.getComponent().getClassName());
            // ProcessPhoenix carries the activity to open after the restart as the first intent in
            // this list.
            ArrayList<Intent> restart = phoenix.getParcelableArrayListExtra("phoenix_restart_intents");
            assertEquals(MapActivity.class.getName(), restart.get(0).getComponent().getClassName());

            // the next start: a new process, a new ShareCycleApplication, then MapActivity from the restart intent
            ShareCycleApplication next = new ShareCycleApplication();
            // The new application is attached to the old base context, so it reads the same
            // SharedPreferences files, including the MOCHA setting written above.
            ReflectionHelpers.callInstanceMethod(Application.class, next, "attach", ClassParameter.from(Context.class, app.getBaseContext()));
            RuntimeEnvironment.application = next;
            // Reopened before onCreate, so anything onCreate reads through DeveloperPrefs comes
            // from the new application.
            AppStart.reopenDeveloperPrefs();
            next.onCreate();

            // The ApiServer is started before the activity's start requests.
            ApiServer.startShared();
            shadowOf(next).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            ApplicationPrefs.instance.setAgreedRegulation(true);
            // The activity is built from the restart intent, as ProcessPhoenix would launch it.
            ActivityController<MapActivity> start = Robolectric.buildActivity(MapActivity.class, restart.get(0)).setup();
            try {
                MapActivity activity = start.get();
                assertSame(next, activity.getApplication());
                assertEquals(ApiEnvironment.MOCHA, activity.getServer());
                assertEquals("http://staging.api.example/v1/00002035/", activity.getUri().toString());
                // the start's request stack reaches the API stand-in
                assertNotNull(activity.getInitialCheckUseCase().observeInitialCheck()
                        .subscribeOn(Schedulers.io()).timeout(20, TimeUnit.SECONDS).blockingGet());
            } finally {
                start.pause().stop().destroy();
            }
        } finally {
            // later tests: DeveloperPrefs opens their own developer_prefs at its first use
            AppStart.reopenDeveloperPrefs();
        }
    }

    private static void idle() {
        // Runs the main-looper tasks that are already due, without moving the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A marker exception that lets the catch block tell the simulated exit apart from other
     * failures.
     */
    private static final class ProcessExit extends SecurityException {
        private static final long serialVersionUID = 1L;
    }

    /** Turns the process's exit into an exception (ProcessPhoenix.triggerRebirth calls Runtime.exit). */
    private static final class NoExit extends SecurityManager {
        @Override
        public void checkExit(int status) {
            // Every exit status is turned into the marker exception, so the JVM keeps running.
            throw new ProcessExit();
        }

        /**
         * The permission checks are empty, so installing this manager blocks nothing else,
         * including setSecurityManager when the previous manager is restored.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }
    }
}

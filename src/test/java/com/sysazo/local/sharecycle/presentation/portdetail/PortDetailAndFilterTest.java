package com.sysazo.local.sharecycle.presentation.portdetail;

import static com.sysazo.local.sharecycle.AppStart.await;
import static com.sysazo.local.sharecycle.AppStart.distance;
import static com.sysazo.local.sharecycle.AppStart.field;
import static com.sysazo.local.sharecycle.AppStart.findText;
import static com.sysazo.local.sharecycle.AppStart.letteringManager;
import static com.sysazo.local.sharecycle.AppStart.mapContext;
import static com.sysazo.local.sharecycle.AppStart.mapFragment;
import static com.sysazo.local.sharecycle.AppStart.page;
import static com.sysazo.local.sharecycle.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import android.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.lettering.LetteringItem;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringManager;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.local.sharecycle.AppStart;
import com.sysazo.local.sharecycle.common2.CompanyFilterPrefs;
import com.sysazo.local.sharecycle.common2.SharecycleCompany;
import com.sysazo.local.sharecycle.ui.activity.MapActivity;
import com.sysazo.map.control.MapFacade;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Issue 11 from MapActivity's start (terms agreed, server MOCHA = the API stand-in): a port the map publishes on its
 * tap stream opens in the root page's bottom sheet with spot/portdetail's details and the route times; the company
 * filter stores the companies left out and the map's lettering condition drops their tags.
 */
@RunWith(RobolectricTestRunner.class)
public class PortDetailAndFilterTest {

    private ActivityController<MapActivity> controller;
    private MapActivity activity;

    @Before
    public void setUp() throws Exception {
        controller = AppStart.start();
        activity = controller.get();
        await("the port detail page", () -> page(activity) instanceof PortDetailFragment);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void tappedPortShowsDetailsAndRouteTimes() {
        NTGeoLocation center = MapFacade.fromActivity(activity).getCenter();
        mapFragment(activity).getMap().animateZoom(13f, false, null);
        // 銀座四丁目 (docomo, no bicycles in ports.json) is about a kilometre from the start position
        NTMapSpotData port = awaitPort("銀座四丁目");

        // what the map's lettering click listener does with a tapped port
        mapContext(activity).getMapOptions().notifyMapSpot(port);

        await("the company from spot/portdetail", () -> sheetTexts().contains("ドコモ・バイクシェア"));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, AppStart.sheetState(page(activity).getView()));
        List<String> texts = sheetTexts();
        assertTrue(texts.toString(), texts.contains("銀座四丁目"));
        assertTrue(texts.toString(), texts.contains("東京都中央区銀座4-6"));
        assertTrue("availability " + texts, texts.contains("0"));

        double metres = distance(center, port.getDispCoordinate());
        String bicycle = "約 " + (int) Math.max(1, Math.ceil(metres / 250.0)) + "分";
        String walk = "約 " + (int) Math.max(1, Math.ceil(metres / 80.0)) + "分";
        await("route times " + bicycle + " / " + walk + " " + sheetTexts(), () -> sheetTexts().contains(bicycle) && sheetTexts().contains(walk));

        // the port's phone number dials
        findText(page(activity).getView(), "03-0000-0102").performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:03-0000-0102", dial.getDataString());
    }

    @Test
    public void uncheckedCompanyIsStoredAndLeftOffTheMap() {
        await("the map's spot lettering", () -> tags() != null && tags().contains(SharecycleCompany.HELLO_CYCLING.getTag()));

        activity.findViewById(com.sysazo.R.id.filter_button).performClick();
        await("the filter dialog", () -> filterDialog() != null && filterDialog().getDialog() != null
                && findText(filterDialog().getDialog().getWindow().getDecorView(), SharecycleCompany.HELLO_CYCLING.getName()) != null);
        Dialog dialog = filterDialog().getDialog();
        View root = dialog.getWindow().getDecorView();
        rowOf(findText(root, SharecycleCompany.HELLO_CYCLING.getName())).performClick();
        findText(root, RuntimeEnvironment.getApplication().getString(com.sysazo.local.sharecycle.R.string.ok)).performClick();

        await("the dialog closed", () -> filterDialog() == null || !filterDialog().isAdded());
        assertEquals(SharecycleCompany.HELLO_CYCLING.getTag(),
                PreferenceManager.getDefaultSharedPreferences(activity).getString("company_filter", null));
        assertFalse(CompanyFilterPrefs.getCompanyFilter(activity).contains(SharecycleCompany.HELLO_CYCLING));
        await("the lettering condition without " + SharecycleCompany.HELLO_CYCLING.getTag(),
                () -> !tags().contains(SharecycleCompany.HELLO_CYCLING.getTag()));
        assertTrue(tags().contains(SharecycleCompany.DOCOMO_BIKESHARE.getTag()));
    }

    // ---------------------------------------------------------------- helpers

    private List<String> sheetTexts() {
        return texts(page(activity).getView());
    }

    private DialogFragment filterDialog() {
        return (DialogFragment) page(activity).requireFragmentManager().findFragmentByTag("filter_dialog_tag");
    }

    private static View rowOf(TextView label) {
        assertNotNull(label);
        View view = label;
        ViewParent parent = view.getParent();
        while (!(parent instanceof RecyclerView)) {
            view = (View) parent;
            parent = view.getParent();
        }
        return view;
    }

    /** The tags of the map's spot lettering condition. */
    @SuppressWarnings("unchecked")
    private List<String> tags() {
        NTMapSpotLetteringManager manager = letteringManager(activity);
        Object condition = field(manager, "mCondition");
        return condition == null ? null : (List<String>) field(field(condition, "mMapSpotKey"), "mTagList");
    }

    @SuppressWarnings("unchecked")
    private NTMapSpotData awaitPort(String name) {
        NTMapSpotData[] found = new NTMapSpotData[1];
        await("port " + name + " on the map", () -> {
            NTMapSpotLetteringManager manager = letteringManager(activity);
            synchronized (manager) {
                for (LetteringItem item : (List<LetteringItem>) field(manager, "mShowLabelList")) {
                    if (name.equals(item.getMapSpot().getName())) {
                        found[0] = item.getMapSpot();
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}

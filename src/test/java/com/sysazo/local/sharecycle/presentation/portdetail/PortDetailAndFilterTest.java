package com.sysazo.local.sharecycle.presentation.portdetail;

import static com.sysazo.local.sharecycle.AppStart.await;
import static com.sysazo.local.sharecycle.AppStart.distance;
import static com.sysazo.local.sharecycle.AppStart.field;
import static com.sysazo.local.sharecycle.AppStart.findText;
import static com.sysazo.local.sharecycle.AppStart.letteringManager;
import static com.sysazo.local.sharecycle.AppStart.mapContext;
import static com.sysazo.local.sharecycle.AppStart.mapFragment;
import static com.sysazo.local.sharecycle.AppStart.near;
import static com.sysazo.local.sharecycle.AppStart.page;
import static com.sysazo.local.sharecycle.AppStart.rowOf;
import static com.sysazo.local.sharecycle.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import android.preference.PreferenceManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringManager;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.local.sharecycle.AppStart;
import com.sysazo.local.sharecycle.AtRootPage;
import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.binding.FragmentPortDetailBinding;
import com.sysazo.local.sharecycle.common2.CompanyFilterPrefs;
import com.sysazo.local.sharecycle.common2.SharecycleCompany;
import com.sysazo.local.sharecycle.presentation.webview.WebViewFragment;
import com.sysazo.map.control.MapFacade;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * From MapActivity's start (terms agreed, server MOCHA = the API stand-in): a port the map publishes on its
 * tap stream opens in the root page's bottom sheet with spot/portdetail's details and the route times (no_route when
 * its route searches fail); its actions dial the port, open the operator's app or store page, the operator's and the
 * port opinion web pages, and hand off to the bicycle route app after its intro the first time; the company filter
 * stores the companies left out, the map's lettering condition drops their tags, and so it stays at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class PortDetailAndFilterTest extends AtRootPage {

    @Test
    public void tappedPortShowsDetailsAndRouteTimes() {
        NTGeoLocation center = MapFacade.fromActivity(activity).getCenter();
        mapFragment(activity).getMap().animateZoom(13f, false, null);
        // 銀座四丁目 (docomo, no bicycles in ports.json) is about a kilometre from the start position
        NTMapSpotData port = awaitPort("銀座四丁目");

        tap(port);

        await("the company from spot/portdetail", () -> sheetTexts().contains("ドコモ・バイクシェア"));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, AppStart.sheetState(page(activity).getView()));
        List<String> texts = sheetTexts();
        assertTrue(texts.toString(), texts.contains("銀座四丁目"));
        assertTrue(texts.toString(), texts.contains("東京都中央区銀座4-6"));
        assertTrue("availability " + texts, texts.contains("0"));
        // its picture goes through GlideApp (the app's Glide module), with img_no_image until it loads
        ImageView image = ((FragmentPortDetailBinding) field(page(activity), "portDetailBinding")).portDetailImage;
        assertEquals(R.drawable.img_no_image, shadowOf(image.getDrawable()).getCreatedFromResId());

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
    public void portWhoseRouteFailsShowsNoRoute() throws Exception {
        mapFragment(activity).getMap().animateZoom(13f, false, null);
        NTMapSpotData port = awaitPort("銀座四丁目");

        // the network fails while the port is tapped: its route searches end in errors
        AppStart.withApiServerDown(() -> {
            tap(port);
            await("the two route searches ended", this::routeSearchesEnded);
        });
        List<String> texts = sheetTexts();
        assertTrue(texts.toString(), texts.contains("銀座四丁目"));
        assertEquals(texts.toString(), 2, Collections.frequency(texts, activity.getString(R.string.no_route)));
    }

    @Test
    public void operatorActionOpensTheAppOrItsStorePage() throws Exception {
        mapFragment(activity).getMap().animateZoom(13f, false, null);
        // docomo's app is not installed: its Play Store page
        tap(awaitPort("銀座四丁目"));
        Intent docomo = operatorAction(SharecycleCompany.DOCOMO_BIKESHARE);
        assertEquals(Intent.ACTION_VIEW, docomo.getAction());
        assertEquals("market://details?id=com.d_bikeshare", docomo.getDataString());

        // PiPPA's app is installed: it opens on the port (portId 30301)
        install("com.obsiot.pippa", "pippabike");
        MapFacade.fromActivity(activity).moveTo(GeoCalculator.toTokyoDatum(new NTGeoLocation(35.6905, 139.7045)), false, null);
        tap(awaitPort("新宿三丁目"));
        Intent pippa = operatorAction(SharecycleCompany.PIPPA);
        assertEquals(Intent.ACTION_VIEW, pippa.getAction());
        assertEquals("pippabike://app?id=30301", pippa.getDataString());
        assertEquals("com.obsiot.pippa", pippa.getPackage());
    }

    @Test
    public void uncheckedCompanyIsStoredLeftOffTheMapAndRememberedAtTheNextStart() throws Exception {
        await("the map's spot lettering", () -> tags() != null && tags().contains(SharecycleCompany.HELLO_CYCLING.getTag()));

        View root = openFilter();
        rowOf(findText(root, SharecycleCompany.HELLO_CYCLING.getName())).performClick();
        findText(root, activity.getString(R.string.ok)).performClick();

        await("the dialog closed", () -> filterDialog() == null || !filterDialog().isAdded());
        assertEquals(SharecycleCompany.HELLO_CYCLING.getTag(),
                PreferenceManager.getDefaultSharedPreferences(activity).getString("company_filter", null));
        assertFalse(CompanyFilterPrefs.getCompanyFilter(activity).contains(SharecycleCompany.HELLO_CYCLING));
        await("the lettering condition without " + SharecycleCompany.HELLO_CYCLING.getTag(),
                () -> !tags().contains(SharecycleCompany.HELLO_CYCLING.getTag()));
        assertTrue(tags().contains(SharecycleCompany.DOCOMO_BIKESHARE.getTag()));

        start(); // the next start
        await("the map's spot lettering", () -> tags() != null && tags().contains(SharecycleCompany.DOCOMO_BIKESHARE.getTag()));
        assertFalse(tags().toString(), tags().contains(SharecycleCompany.HELLO_CYCLING.getTag()));
        root = openFilter();
        assertFalse(checkBoxOf(root, SharecycleCompany.HELLO_CYCLING).isChecked());
        assertTrue(checkBoxOf(root, SharecycleCompany.DOCOMO_BIKESHARE).isChecked());
    }

    @Test
    public void bicycleRouteAppIntroTheFirstTimeThenStraightToTheApp() throws Exception {
        mapFragment(activity).getMap().animateZoom(13f, false, null);
        NTMapSpotData port = awaitPort("銀座四丁目");
        tap(port);
        await("the port in the sheet", () -> sheetTexts().contains("ドコモ・バイクシェア"));
        await("the map on the port", () -> near(MapFacade.fromActivity(activity).getCenter(), port.getDispCoordinate()));
        View bicycle = (View) findText(page(activity).getView(), "自転車").getParent();

        // the first time: the intro dialog, then the app's store page (not installed)
        bicycle.performClick();
        AlertDialog intro = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(findText(intro.getWindow().getDecorView(), "自転車ルート検索アプリ"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        intro.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the hand-off", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("market://details?id=com.sysazo.local.cycle", shadowOf(activity).getNextStartedActivity().getDataString());

        // the next time, installed: no dialog, the route to the port in the app
        install("com.sysazo.local.cycle", "launchnavitimecycle");
        bicycle.performClick();
        assertSame(intro, ShadowDialog.getLatestDialog());
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sysazo.local.cycle", route.getPackage());
        assertEquals("routeresult", route.getData().getQueryParameter("function"));
        assertEquals("銀座四丁目", route.getData().getQueryParameter("g_name"));
        // from the current location (the start position, no fix yet), not the map centre now on the port
        NTGeoLocation here = MapFacade.fromActivity(activity).getCurrentLocation();
        assertEquals(String.valueOf(here.getLatitudeMillSec()), route.getData().getQueryParameter("s_lat"));
        assertEquals(String.valueOf(here.getLongitudeMillSec()), route.getData().getQueryParameter("s_lon"));
    }

    @Test
    public void sheetLinksOpenTheOperatorPageAndThePortOpinionPage() {
        mapFragment(activity).getMap().animateZoom(13f, false, null);
        NTMapSpotData port = awaitPort("銀座四丁目");
        tap(port);
        await("the port in the sheet", () -> sheetTexts().contains("ドコモ・バイクシェア"));
        ((View) findText(page(activity).getView(), "事業者のサイトを見る").getParent()).performClick();
        assertEquals("https://docomo-bikeshare.example/", awaitWebPage());

        activity.onBackPressed();
        await("the port detail page", () -> page(activity) instanceof PortDetailFragment && page(activity).getView() != null);
        tap(port);
        await("the port in the sheet", () -> sheetTexts().contains("ドコモ・バイクシェア"));
        ((View) findText(page(activity).getView(), "情報提供").getParent()).performClick();
        assertEquals("http://staging.api.example/v1/00002035/spot/portopinion?portName=" + Uri.encode("銀座四丁目")
                + "&code=000135-D0102", awaitWebPage());
    }

    // ---------------------------------------------------------------- helpers

    private List<String> sheetTexts() {
        return texts(page(activity).getView());
    }

    /** Installs an app of the package that opens links of the scheme. */
    private void install(String packageName, String scheme) {
        ComponentName app = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter opens = new IntentFilter(Intent.ACTION_VIEW);
        opens.addCategory(Intent.CATEGORY_DEFAULT);
        opens.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, opens);
    }

    /** What the map's lettering click listener does with a tapped port. */
    private void tap(NTMapSpotData port) {
        mapContext(activity).getMapOptions().notifyMapSpot(port);
    }

    /** Taps the sheet's operator action, labelled for the company once spot/portdetail answered; the started Intent. */
    private Intent operatorAction(SharecycleCompany company) {
        String label = activity.getString(company.getDetailRes());
        await(label + " in the sheet", () -> findText(page(activity).getView(), label) != null);
        findText(page(activity).getView(), label).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The URL the web page opened over the root page loads. */
    private String awaitWebPage() {
        await("the web page", () -> page(activity) instanceof WebViewFragment && page(activity).getView() != null
                && shadowOf((WebView) page(activity).getView().findViewById(R.id.webview)).getLastLoadedUrl() != null);
        return shadowOf((WebView) page(activity).getView().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** The port page's two route searches (PortDetailViewModel.disposables) have ended. */
    @SuppressWarnings("unchecked")
    private boolean routeSearchesEnded() {
        List<Disposable> searches = (List<Disposable>) field(((PortDetailFragment) page(activity)).viewModel, "disposables");
        return searches.size() == 2 && searches.stream().allMatch(Disposable::isDisposed);
    }

    /** Runs the body with this JVM's API stand-in stopped, as when the network fails, then starts it again. */
    /** Taps the map's filter button; the filter dialog's window once its companies are listed. */
    private View openFilter() {
        activity.findViewById(com.sysazo.R.id.filter_button).performClick();
        await("the filter dialog", () -> filterDialog() != null && filterDialog().getDialog() != null
                && findText(filterDialog().getDialog().getWindow().getDecorView(), SharecycleCompany.HELLO_CYCLING.getName()) != null);
        return filterDialog().getDialog().getWindow().getDecorView();
    }

    private static CheckBox checkBoxOf(View root, SharecycleCompany company) {
        ViewGroup row = (ViewGroup) rowOf(findText(root, company.getName()));
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof CheckBox) {
                return (CheckBox) row.getChildAt(i);
            }
        }
        throw new AssertionError("no check box for " + company);
    }

    private DialogFragment filterDialog() {
        return (DialogFragment) page(activity).requireFragmentManager().findFragmentByTag("filter_dialog_tag");
    }

    /** The tags of the map's spot lettering condition. */
    @SuppressWarnings("unchecked")
    private List<String> tags() {
        NTMapSpotLetteringManager manager = letteringManager(activity);
        Object condition = field(manager, "mCondition");
        return condition == null ? null : (List<String>) field(field(condition, "mMapSpotKey"), "mTagList");
    }

    private NTMapSpotData awaitPort(String name) {
        NTMapSpotData[] found = new NTMapSpotData[1];
        await("port " + name + " on the map", () -> {
            for (NTMapSpotData port : AppStart.shownPorts(activity)) {
                if (name.equals(port.getName())) {
                    found[0] = port;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}

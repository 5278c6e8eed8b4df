/*
 * Opens pages from the navigation drawer of the activity that AtRootPage supplies, then checks
 * which page each item leads to and what it loads. openDrawerItem taps the top-bar button, waits
 * until the drawer is fully open, and then taps a menu item. rows and rowNames read whatever page
 * is current, so they must be called only after an await has confirmed that page. webView returns
 * null until the current page has a view. This lets await predicates poll it without throwing, and
 * the shadow's last loaded URL is read only once it is non-null.
 */
package com.sysazo.local.sharecycle.presentation.webview;

import static com.sysazo.local.sharecycle.AppStart.await;
import static com.sysazo.local.sharecycle.AppStart.findText;
import static com.sysazo.local.sharecycle.AppStart.page;
import static com.sysazo.local.sharecycle.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.sysazo.local.sharecycle.AppStart;
import com.sysazo.local.sharecycle.AtRootPage;
import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.presentation.appinfo.AppInfoFragment;
import com.sysazo.local.sharecycle.presentation.companylist.CompanyListFragment;
import com.sysazo.uuid.UuidManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * From MapActivity's start (terms agreed, server MOCHA = the API stand-in), through the drawer: the company
 * list opens the company's page, loaded with the app's UUID header (back goes back in the page first); app info shows
 * the version and opens the licence page and the OSS licence list.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest extends AtRootPage {

    /**
     * Both tests compare full loaded URLs against this prefix, so the path and query after it must
     * match exactly.
     */
    private static final String BASE = "http://staging.api.example/v1/00002035/";

    @Test
    public void companyListOpensCompanyPageWithUuidHeaderAndBackGoesBackInPageFirst() {
        openDrawerItem(R.id.drawer_companies_list);
        // Waiting for exactly five rows guards the next assertion. rowNames flattens every text of
        // every row, so the five rows together must carry exactly these five strings, in this
        // order.
        await("the company list", () -> page(activity) instanceof CompanyListFragment && rows().size() == 5);
        assertEquals(List.of("ドコモ・バイクシェア", "HELLO CYCLING", "PiPPA", "COGICOGI", "その他レンタサイクル"), rowNames());

        // The third row is tapped. Its platformId query value is what identifies it in the URL
        // asserted below.
        rows().get(2).performClick(); // PiPPA
        // The conditions short-circuit in this order, so shadowOf is never handed a null WebView.
        await("the company page", () -> page(activity) instanceof WebViewFragment && webView() != null
                && shadowOf(webView()).getLastLoadedUrl() != null);
        ShadowWebView web = shadowOf(webView());
        assertEquals(BASE + "business/companylp?type=company&platformId=000137", web.getLastLoadedUrl());
        // The identifier is resolved again with the same prefix. The test then requires it to
        // carry that prefix and to equal the header sent with the page load.
        String uuid = UuidManager.resolveUuid(activity, "DCNS");
        assertTrue(uuid, uuid.startsWith("DCNS"));
        assertEquals(uuid, web.getLastAdditionalHttpHeaders().get("x-up-universally-uniqueid"));

        // a link followed inside the page: back goes back in the page, then to the company list
        web.pushEntryToHistory(web.getLastLoadedUrl());
        // The loaded URL is pushed first, so the shadow's history holds two entries with the
        // second page current. This gives the WebView something to go back to.
        web.pushEntryToHistory(BASE + "business/companylp?type=company&platformId=000137&page=2");
        activity.onBackPressed();
        // A single goBack call, with the page unchanged, shows that the first back press was
        // consumed by the WebView and not by the page navigator.
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(page(activity) instanceof WebViewFragment);
        activity.onBackPressed();
        await("the company list again", () -> page(activity) instanceof CompanyListFragment);
    }

    @Test
    public void appInfoShowsVersionAndOpensLicencePages() {
        openDrawerItem(R.id.drawer_about_app);
        await("the app info page", () -> page(activity) instanceof AppInfoFragment && page(activity).getView() != null);
        // The assertion message is the page's full text list, so a failure shows what was actually
        // rendered.
        assertTrue(texts(page(activity).getView()).toString(), texts(page(activity).getView()).contains("バージョン 1.2.0"));

        findText(page(activity).getView(), "ライセンス").performClick();
        // getNextStartedActivity consumes the recorded intent. Only the component class is
        // compared, not extras.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OssLicensesMenuActivity.class.getName(), started.getComponent().getClassName());

        findText(page(activity).getView(), "サービス情報").performClick();
        await("the licence page", () -> page(activity) instanceof WebViewFragment && webView() != null
                && shadowOf(webView()).getLastLoadedUrl() != null);
        assertEquals(BASE + "menu?type=license", shadowOf(webView()).getLastLoadedUrl());
    }

    /** Opens the drawer with the root page's drawer button and taps the item, as the user does. */
    private void openDrawerItem(int id) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.top_menu_bar_category_search).performClick();
        // await calls the lambda repeatedly, so each poll advances the drawer by one computeScroll
        // step until it reports open.
        await("the drawer open", () -> {
            drawer.computeScroll(); // its slide runs frame by frame, as drawn
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        // The item is looked up inside the navigation view, so only the drawer's own menu entry
        // can be clicked.
        activity.findViewById(R.id.navigation_view).findViewById(id).performClick();
    }

    private WebView webView() {
        View root = page(activity).getView();
        return root == null ? null : root.findViewById(R.id.webview);
    }

    private List<View> rows() {
        return AppStart.rows(page(activity).getView());
    }

    private List<String> rowNames() {
        List<String> names = new ArrayList<>();
        for (View row : rows()) {
            names.addAll(texts(row));
        }
        return names;
    }
}

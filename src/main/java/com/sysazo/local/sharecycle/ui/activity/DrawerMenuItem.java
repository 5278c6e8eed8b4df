/*
 * Links each drawer menu resource id to an action run with the fragment navigator and the API
 * server. Five entries show a screen through showFragment and log a drawer-tap event with the
 * constant's name. Three of these are web pages built for the given server with a back icon. The
 * last two send the user to another product app. The first time, they show an intro dialog whose
 * positive button launches the app, and they record that the intro was shown. Later taps launch
 * the app directly and log a hand-off event.
 */
package com.sysazo.local.sharecycle.ui.activity;

import android.content.Context;
import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.common.MenuPage;
import com.sysazo.local.sharecycle.domain.network.environment.ApiEnvironment;
import com.sysazo.local.sharecycle.common.NavIcon;
import com.sysazo.local.sharecycle.presentation.appinfo.AppInfoFragment;
import com.sysazo.local.sharecycle.presentation.companylist.CompanyListFragment;
import com.sysazo.local.sharecycle.presentation.webview.WebViewFragment;
import com.sysazo.local.sharecycle.util.Analytics;
import com.sysazo.local.sharecycle.util.intent.IntentsKt;
import com.sysazo.local.sharecycle.util.intent.Product;

public enum DrawerMenuItem {
    /**
     * Builds the information page URL for the chosen server and shows it in a web view with a back
     * icon.
     */
    INFORMATION(R.id.drawer_information) {
        @Override
        public void open(MapActivity.FragmentNavigator pageController, ApiEnvironment server) {
            Intrinsics.checkParameterIsNotNull(pageController, "pageController");
            Intrinsics.checkParameterIsNotNull(server, "server");
            pageController.showFragment(WebViewFragment.Companion.newInstance(MenuPage.INFORMATION.buildUrlForServer(server), NavIcon.BACK));
            Bundle bundle = new Bundle();
            bundle.putString("項目名", name());
            Analytics.INSTANCE.logEvent("ドロアー項目タップ", bundle);
        }
    },
    OPINION(R.id.drawer_opinion_contact) {
        @Override
        public void open(MapActivity.FragmentNavigator pageController, ApiEnvironment server) {
            Intrinsics.checkParameterIsNotNull(pageController, "pageController");
            Intrinsics.checkParameterIsNotNull(server, "server");
            pageController.showFragment(WebViewFragment.Companion.newInstance(MenuPage.OPINION.buildUrlForServer(server), NavIcon.BACK));
            Bundle bundle = new Bundle();
            bundle.putString("項目名", name());
            Analytics.INSTANCE.logEvent("ドロアー項目タップ", bundle);
        }
    },
    /**
     * Same flow as OPINION, but with the URL of the OPINION_FOR_COMPANY page.
     */
    OPINION_FOR_COMPANY(R.id.drawer_opinion_for_company) {
        @Override
        public void open(MapActivity.FragmentNavigator pageController, ApiEnvironment server) {
            Intrinsics.checkParameterIsNotNull(pageController, "pageController");
            Intrinsics.checkParameterIsNotNull(server, "server");
            pageController.showFragment(WebViewFragment.Companion.newInstance(MenuPage.OPINION_FOR_COMPANY.buildUrlForServer(server), NavIcon.BACK));
            Bundle bundle = new Bundle();
            bundle.putString("項目名", name());
            Analytics.INSTANCE.logEvent("ドロアー項目タップ", bundle);
        }
    },
    /**
     * Shows the app info screen. The server argument is checked but not used for the page.
     */
    ABOUT_APP(R.id.drawer_about_app) {
        @Override
        public void open(MapActivity.FragmentNavigator pageController, ApiEnvironment server) {
            Intrinsics.checkParameterIsNotNull(pageController, "pageController");
            Intrinsics.checkParameterIsNotNull(server, "server");
            pageController.showFragment(AppInfoFragment.FACTORY.newInstance());
            Bundle bundle = new Bundle();
            bundle.putString("項目名", name());
            Analytics.INSTANCE.logEvent("ドロアー項目タップ", bundle);
        }
    },
    /**
     * Shows the company list screen. As with ABOUT_APP, the server is only null-checked.
     */
    COMPANIES_LIST(R.id.drawer_companies_list) {
        @Override
        public void open(MapActivity.FragmentNavigator pageController, ApiEnvironment server) {
            Intrinsics.checkParameterIsNotNull(pageController, "pageController");
            Intrinsics.checkParameterIsNotNull(server, "server");
            pageController.showFragment(CompanyListFragment.Companion.create());
            Bundle bundle = new Bundle();
            bundle.putString("項目名", name());
            Analytics.INSTANCE.logEvent("ドロアー項目タップ", bundle);
        }
    },
    /**
     * Does nothing when there is no current fragment or it has no activity. Unlike the other page
     * entries, this path logs no drawer-tap event.
     */
    TO_SYSAZO(R.id.drawer_sysazo) {
        @Override
        public void open(MapActivity.FragmentNavigator pageController, ApiEnvironment server) {
            Intrinsics.checkParameterIsNotNull(pageController, "pageController");
            Intrinsics.checkParameterIsNotNull(server, "server");
            androidx.fragment.app.Fragment currentFragment = pageController.currentFragment();
            if (currentFragment != null) {
                androidx.fragment.app.FragmentActivity activity = currentFragment.getActivity();
                if (activity != null) {
                    Context it = activity;
                    // Once the intro has been marked shown, the app is launched straight away and
                    // the method returns before the dialog code.
                    if (IntentsKt.hasShownSysazoAppIntro(it)) {
                        androidx.fragment.app.Fragment fragment = pageController.currentFragment();
                        IntentsKt.launchProductApp(fragment != null ? fragment.getActivity() : null, Product.SYSAZO);
                        Bundle bundle = new Bundle();
                        bundle.putString("アプリ名", "RouteApp");
                        Analytics.INSTANCE.logEvent("自社アプリへ送客（ドロアー）", bundle);
                        return;
                    }
                    // Closing the dialog does nothing. Choosing "try to use" runs
                    // MainAppIntroClickListener, which launches the app and logs the same event as
                    // the direct path.
                    new androidx.appcompat.app.AlertDialog.Builder(it)
                            .setView(R.layout.dialog_sysazo_app_intro)
                            .setPositiveButton(R.string.try_to_use, new MainAppIntroClickListener(pageController))
                            .setNegativeButton(R.string.common_close, null)
                            .show();
                    // Marks the intro shown right after the dialog appears, whichever button is
                    // pressed. The next tap therefore always launches the app directly.
                    IntentsKt.markSysazoIntroShown(it);
                }
            }
        }
    },
    /**
     * Mirrors TO_SYSAZO for the bicycle product, with its own intro layout, shown flag and
     * BicycleAppIntroClickListener.
     */
    TO_CYCLE_SYSAZO(R.id.drawer_cycle_sysazo) {
        @Override
        public void open(MapActivity.FragmentNavigator pageController, ApiEnvironment server) {
            Intrinsics.checkParameterIsNotNull(pageController, "pageController");
            Intrinsics.checkParameterIsNotNull(server, "server");
            androidx.fragment.app.Fragment currentFragment = pageController.currentFragment();
            if (currentFragment != null) {
                androidx.fragment.app.FragmentActivity activity = currentFragment.getActivity();
                if (activity != null) {
                    Context it = activity;
                    if (IntentsKt.hasShownBicycleIntro(it)) {
                        androidx.fragment.app.Fragment fragment = pageController.currentFragment();
                        IntentsKt.launchProductApp(fragment != null ? fragment.getActivity() : null, Product.BICYCLE_SYSAZO);
                        Bundle bundle = new Bundle();
                        bundle.putString("アプリ名", "自転車RouteApp");
                        Analytics.INSTANCE.logEvent("自社アプリへ送客（ドロアー）", bundle);
                        return;
                    }
                    new androidx.appcompat.app.AlertDialog.Builder(it)
                            .setView(R.layout.dialog_cycle_sysazo_app_intro)
                            .setPositiveButton(R.string.try_to_use, new BicycleAppIntroClickListener(pageController))
                            .setNegativeButton(R.string.common_close, null)
                            .show();
                    IntentsKt.markBicycleIntroShown(it);
                }
            }
        }
    };

    /**
     * Menu resource id given to each constant's constructor. Callers can read it to match a
     * selected drawer item to its constant.
     */
    private final int menuId;

    /**
     * Each constant supplies its own action. All of them reject a null navigator or server.
     */
    public abstract void open(MapActivity.FragmentNavigator pageController, ApiEnvironment server);

    public static final Companion companion = new Companion(null);

    DrawerMenuItem(int menuId) {
        this.menuId = menuId;
    }

    public final int getMenuId() {
        return menuId;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker gVar) {
            this();
        }
    }
}

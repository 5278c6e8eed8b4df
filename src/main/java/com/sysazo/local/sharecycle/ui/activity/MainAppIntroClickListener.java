/*
 * Handles the positive button of the main app intro dialog. It launches the SYSAZO product from
 * the current fragment's activity and logs a hand-off analytics event with the app name. Its steps
 * match the direct-launch path of DrawerMenuItem.TO_SYSAZO.
 */
package com.sysazo.local.sharecycle.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.sysazo.local.sharecycle.util.Analytics;
import com.sysazo.local.sharecycle.util.intent.IntentsKt;
import com.sysazo.local.sharecycle.util.intent.Product;

final class MainAppIntroClickListener implements DialogInterface.OnClickListener {
    final MapActivity.FragmentNavigator pageController;

    MainAppIntroClickListener(MapActivity.FragmentNavigator fragmentNavigator) {
        this.pageController = fragmentNavigator;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The fragment is looked up at click time. If there is none, a null activity is passed to
        // launchProductApp.
        androidx.fragment.app.Fragment fragment = this.pageController.currentFragment();
        IntentsKt.launchProductApp(fragment != null ? fragment.getActivity() : null, Product.SYSAZO);
        Bundle bundle = new Bundle();
        bundle.putString("アプリ名", "RouteApp");
        Analytics.INSTANCE.logEvent("自社アプリへ送客（ドロアー）", bundle);
    }
}

/*
 * Callbacks from the app info view model to its screen: open a URL or show licenses.
 */
package com.sysazo.local.sharecycle.presentation.appinfo;

public interface AppInfoListener {
    void onUrlOpen(String url);

    void onLicensesClick();
}

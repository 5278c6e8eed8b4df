/*
 * Shows the information page in a web view fragment on top of MapActivity, without reading
 * anything from the dispatched URI.
 */
package com.sysazo.local.sharecycle.util.relativeaction.handler;

import android.content.Context;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import com.sysazo.local.sharecycle.common.MenuPage;
import com.sysazo.local.sharecycle.common.NavIcon;
import com.sysazo.local.sharecycle.presentation.webview.WebViewFragment;
import com.sysazo.local.sharecycle.ui.activity.MapActivity;

public final class MapInformationHandler implements ActionHandler {
    @Override
    public boolean handle(Context context, Uri uri) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        // Only a MapActivity context has the fragment navigator. From any other context this
        // returns false, which makes dispatch show the failure toast.
        if (!(context instanceof MapActivity)) {
            return false;
        }
        MapActivity mapActivity = (MapActivity) context;
        // The page address comes from MenuPage.INFORMATION.buildUrl applied to the activity's own
        // getUri(), not from the dispatched uri. The fragment gets the BACK nav icon.
        mapActivity.getFragmentNavigator().navigateTo(WebViewFragment.Companion.newInstance(MenuPage.INFORMATION.buildUrl(mapActivity.getUri()), NavIcon.BACK));
        return true;
    }
}

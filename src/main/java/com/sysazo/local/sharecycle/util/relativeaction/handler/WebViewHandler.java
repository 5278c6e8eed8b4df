/*
 * Opens the url query parameter's value in the app's own web view fragment inside MapActivity,
 * rather than in an external app.
 */
package com.sysazo.local.sharecycle.util.relativeaction.handler;

import android.content.Context;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import com.sysazo.local.sharecycle.common.NavIcon;
import com.sysazo.local.sharecycle.presentation.webview.WebViewFragment;
import com.sysazo.local.sharecycle.ui.activity.MapActivity;

public final class WebViewHandler implements ActionHandler {
    public static final Companion Companion = new Companion(null);

    @Override
    public boolean handle(Context context, Uri uri) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        String queryParameter = uri.getQueryParameter("url");
        // Both a url parameter and a MapActivity context are required, and either one missing
        // returns false so dispatch shows its toast. The decoded value goes to WebViewFragment
        // as-is, with the BACK nav icon.
        if (queryParameter == null || !(context instanceof MapActivity)) {
            return false;
        }
        ((MapActivity) context).getFragmentNavigator().navigateTo(WebViewFragment.Companion.newInstance(queryParameter, NavIcon.BACK));
        return true;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}

/*
 * Opens the address carried in the URI's url query parameter in an app that handles VIEW for it,
 * and reports success only when one could be started.
 */
package com.sysazo.local.sharecycle.util.relativeaction.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BrowserHandler implements ActionHandler {
    public static final Companion Companion = new Companion(null);

    @Override
    public boolean handle(Context context, Uri uri) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        // getQueryParameter returns the decoded value, so an address containing & or # has to
        // arrive percent-encoded to survive intact. A missing parameter returns false.
        String queryParameter = uri.getQueryParameter("url");
        if (queryParameter != null) {
            Uri parse = Uri.parse(queryParameter);
            Intrinsics.checkExpressionValueIsNotNull(parse, "Uri.parse(this)");
            Intent intent = new Intent(Intent.ACTION_VIEW, parse);
            // resolveActivity guards startActivity. With no matching app the handler returns false
            // and dispatch shows the failure toast, instead of an exception being thrown.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}

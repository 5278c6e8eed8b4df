/*
 * Routes an incoming URI to one of a fixed set of handlers, chosen by the URI's host. handleIntent
 * takes the intent's data URI, or failing that a "url" string extra, and passes it to dispatch.
 * dispatch looks up the ActionType, runs its handler and shows a failure toast when the handler
 * returns false. Each handler instance is created once with its enum constant and shared by every
 * dispatch.
 */
package com.sysazo.local.sharecycle.util.relativeaction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.util.relativeaction.handler.ActionHandler;
import com.sysazo.local.sharecycle.util.relativeaction.handler.BrowserHandler;
import com.sysazo.local.sharecycle.util.relativeaction.handler.MapInformationHandler;
import com.sysazo.local.sharecycle.util.relativeaction.handler.NoActionHandler;
import com.sysazo.local.sharecycle.util.relativeaction.handler.WebViewHandler;

public final class RelativeActionHandler {
    /**
     * Single shared instance; the private constructor prevents any other.
     */
    public static final RelativeActionHandler INSTANCE = new RelativeActionHandler();

    private RelativeActionHandler() {
    }

    public final void handleIntent(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        Uri data = intent.getData();
        // The data URI takes precedence, and the url extra is read only when getData() is null. If
        // neither yields a URI, nothing happens, not even a toast.
        if (data == null) {
            data = getUriFromIntent(intent);
        }
        if (data != null) {
            dispatch(context, data);
        }
    }

    public final void dispatch(Context context, Uri uri) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        // Unknown hosts map to NO_ACTION, whose handler returns true, so they are ignored without
        // a toast. Only a recognized action whose handler fails reaches the toast. For example,
        // host "browser" with no url parameter makes BrowserHandler return false, and the toast
        // shows.
        if (!ActionType.Companion.fromUri(uri).getHandler().handle(context, uri)) {
            Toast.makeText(context, R.string.relative_action_failure, Toast.LENGTH_SHORT).show();
        }
    }

    private final Uri getUriFromIntent(Intent intent) {
        Uri uri = null;
        // Extras may be absent; a missing or null "url" string leaves the result null.
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            String string = extras.getString("url");
            if (string != null) {
                uri = Uri.parse(string);
            }
        }
        return uri;
    }

    /**
     * Each constant's key is compared with a URI host, and its handler is the single instance that
     * serves every URI with that host.
     */
    public enum ActionType {
        NO_ACTION("", new NoActionHandler()),
        WEBVIEW("webview", new WebViewHandler()),
        BROWSER("browser", new BrowserHandler()),
        INFORMATION("information", new MapInformationHandler());

        public static final Companion Companion = new Companion(null);
        private final String key;
        private final ActionHandler handler;

        public static final class Companion {

            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            // Picks the action whose key equals the URI host, NO_ACTION otherwise.
            public final ActionType fromUri(Uri uri) {
                Intrinsics.checkParameterIsNotNull(uri, "uri");
                try {
                    String host = uri.getHost();
                    ActionType matched = null;
                    // Scans values() in declaration order and stops at the first exact,
                    // case-sensitive match. A null host matches no key and falls through to
                    // NO_ACTION.
                    for (ActionType actionType : ActionType.values()) {
                        if (Intrinsics.areEqual(actionType.getKey(), host)) {
                            matched = actionType;
                            break;
                        }
                    }
                    return matched == null ? ActionType.NO_ACTION : matched;
                } catch (Exception e) {
                    return ActionType.NO_ACTION;
                }
            }

        }

        private ActionType(String str, ActionHandler actionHandler) {
            this.key = str;
            this.handler = actionHandler;
        }

        public final String getKey() {
            return this.key;
        }

        public final ActionHandler getHandler() {
            return this.handler;
        }
    }
}

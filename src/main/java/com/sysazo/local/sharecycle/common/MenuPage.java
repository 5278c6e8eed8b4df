/*
 * Maps each menu page to the value of a type query parameter and builds that page's URL from a
 * base URI. The base URI can be passed in directly or taken from an ApiEnvironment, and
 * buildUrlForServer only resolves that URI and hands it to buildUrl.
 */
package com.sysazo.local.sharecycle.common;

import android.net.Uri;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.sysazo.local.sharecycle.domain.network.environment.ApiEnvironment;

public enum MenuPage {
    INFORMATION("info"),
    SERVICE_INFO("license"),
    PRIVACY_POLICY("privacyPolicy"),
    REGULATION("regulation"),
    OPINION("opinion"),
    OPINION_FOR_COMPANY("companyInquiry");

    public static final Companion Companion = new Companion(null);
    private final String path;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker gVar) {
            this();
        }
    }

    private MenuPage(String str) {
        this.path = str;
    }

    public final String buildUrl(Uri baseUri) {
        Intrinsics.checkParameterIsNotNull(baseUri, "baseUri");
        String builder = baseUri.buildUpon().appendEncodedPath("menu").appendQueryParameter("type", this.path).build().toString();
        Intrinsics.checkExpressionValueIsNotNull(builder, "baseUri.buildUpon()\n    …              .toString()");
        return builder;
    }

    public final String buildUrlForServer(ApiEnvironment apiEnvironment) {
        Intrinsics.checkParameterIsNotNull(apiEnvironment, "server");
        return buildUrl(apiEnvironment.buildUri());
    }
}

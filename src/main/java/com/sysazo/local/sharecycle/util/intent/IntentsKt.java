/*
 * Builds the intents that hand off to other apps and keeps two "intro shown" flags. The two route
 * builders each fill a Uri.Builder with the start point's parameters, then the goal point's,
 * through a private helper. They then re-parse the result into a VIEW intent pinned to one Product
 * package. launchProductApp falls back from starting an app to openProductPage, its market page.
 * The intro flags live in the default SharedPreferences, and each has-shown check returns false
 * until the matching mark method has run.
 */
package com.sysazo.local.sharecycle.util.intent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.sharecycle.domain.model.PointInputParameter;

public final class IntentsKt {
    public static final Intent buildSysazoRouteIntent(PointInputParameter start, PointInputParameter goal) {
        Intrinsics.checkParameterIsNotNull(start, "start");
        Intrinsics.checkParameterIsNotNull(goal, "goal");
        Uri.Builder encodedAuthority = new Uri.Builder().scheme("sysazo").encodedAuthority("totalnavisearch");
        Intrinsics.checkExpressionValueIsNotNull(encodedAuthority, "builder");
        appendPointParams(encodedAuthority, start, true);
        appendPointParams(encodedAuthority, goal, false);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(encodedAuthority.toString()));
        intent.setPackage(Product.SYSAZO.getPackageName());
        // setFlags replaces any flags already set; NEW_TASK lets the intent be started from a
        // non-Activity Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Nothing here checks that an activity handles the market URI, so startActivity throws when
     * none does.
     */
    public static final void openProductPage(Context context, Product product) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(product, "product");
        Intent intent = new Intent(Intent.ACTION_VIEW, product.getMarketUri());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static final void openUrl(Context context, String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        // A null context is ignored silently rather than rejected, while url must still be
        // non-null.
        if (context != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * isStart picks the s_ or g_ key prefix. Name, spot pair and node are each added only when
     * present, while lat and lon are always appended. For example, a start point named "A" with no
     * valid spot and a null node adds only s_name=A, s_lat and s_lon.
     */
    private static final void appendPointParams(Uri.Builder builder, PointInputParameter pointInputParameter, boolean isStart) {
        Pair hardcodedParse;
        String nameKey = isStart ? "s_name" : "g_name";
        String provIdKey = isStart ? "s_prov_id" : "g_prov_id";
        String spotIdKey = isStart ? "s_spot_id" : "g_spot_id";
        String nodeIdKey = isStart ? "s_node_id" : "g_node_id";
        String latKey = isStart ? "s_lat" : "g_lat";
        String lonKey = isStart ? "s_lon" : "g_lon";
        String name = pointInputParameter.getName();
        if (name != null) {
            builder.appendQueryParameter(nameKey, name);
        }
        // parseSpot runs only when hasValidSpot is true. The Pair's first element becomes the
        // prov_id value and its second the spot_id value, and a null Pair adds neither key.
        if (pointInputParameter.hasValidSpot() && (hardcodedParse = pointInputParameter.parseSpot()) != null) {
            builder.appendQueryParameter(provIdKey, (String) hardcodedParse.getFirst());
            builder.appendQueryParameter(spotIdKey, (String) hardcodedParse.getSecond());
        }
        String node = pointInputParameter.getNode();
        if (node != null) {
            builder.appendQueryParameter(nodeIdKey, node);
        }
        // Coordinates are written as the decimal strings of NTGeoLocation's getLatitudeMillSec and
        // getLongitudeMillSec, not as the raw getLat/getLon values.
        NTGeoLocation nTGeoLocation = new NTGeoLocation(pointInputParameter.getLat(), pointInputParameter.getLon());
        builder.appendQueryParameter(latKey, String.valueOf(nTGeoLocation.getLatitudeMillSec()));
        builder.appendQueryParameter(lonKey, String.valueOf(nTGeoLocation.getLongitudeMillSec()));
    }

    /**
     * Reads the flag written by markBicycleIntroShown; the result is false while the key has never
     * been written.
     */
    public static final boolean hasShownBicycleIntro(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("has_shown_bicycle_sysazo_app_intro", false);
    }

    public static final boolean hasShownSysazoAppIntro(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("has_shown_sysazo_app_intro", false);
    }

    public static final void markBicycleIntroShown(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a later has-shown check in the same process already sees true.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean("has_shown_bicycle_sysazo_app_intro", true);
        edit.apply();
    }

    public static final Intent buildBicycleRouteIntent(PointInputParameter start, PointInputParameter goal) {
        Intrinsics.checkParameterIsNotNull(start, "start");
        Intrinsics.checkParameterIsNotNull(goal, "goal");
        // Query order is function=routeresult first, then start, then goal. When neither point has
        // a name, this gives ?function=routeresult&s_lat=…&s_lon=…&g_lat=…&g_lon=….
        Uri.Builder appendQueryParameter = new Uri.Builder().scheme("launchnavitimecycle").encodedAuthority("app/function").appendQueryParameter("function", "routeresult");
        Intrinsics.checkExpressionValueIsNotNull(appendQueryParameter, "builder");
        appendShortPointParams(appendQueryParameter, start, true);
        appendShortPointParams(appendQueryParameter, goal, false);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appendQueryParameter.toString()));
        intent.setPackage(Product.BICYCLE_SYSAZO.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Counterpart of markBicycleIntroShown for the key read by hasShownSysazoAppIntro.
     */
    public static final void markSysazoIntroShown(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean("has_shown_sysazo_app_intro", true);
        edit.apply();
    }

    /**
     * Reduced form of appendPointParams that adds only the name (when non-null) and the
     * NTGeoLocation-derived lat and lon, with no spot or node keys.
     */
    private static final void appendShortPointParams(Uri.Builder builder, PointInputParameter pointInputParameter, boolean isStart) {
        String nameKey = isStart ? "s_name" : "g_name";
        String latKey = isStart ? "s_lat" : "g_lat";
        String lonKey = isStart ? "s_lon" : "g_lon";
        String name = pointInputParameter.getName();
        if (name != null) {
            builder.appendQueryParameter(nameKey, name);
        }
        NTGeoLocation nTGeoLocation = new NTGeoLocation(pointInputParameter.getLat(), pointInputParameter.getLon());
        builder.appendQueryParameter(latKey, String.valueOf(nTGeoLocation.getLatitudeMillSec()));
        builder.appendQueryParameter(lonKey, String.valueOf(nTGeoLocation.getLongitudeMillSec()));
    }

    // Starts the installed app, or opens its store page when it cannot be launched.
    public static final void launchProductApp(Context context, Product product) {
        // context may be null. Then no PackageManager is fetched, the launch intent stays null,
        // and the else branch is skipped too, so the call does nothing.
        Intrinsics.checkParameterIsNotNull(product, "product");
        Intent intent = null;
        PackageManager packageManager = context != null ? context.getPackageManager() : null;
        if (packageManager != null) {
            intent = packageManager.getLaunchIntentForPackage(product.getPackageName());
        }
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // entry. Either that or a launch intent no activity resolves sends the user to
        // openProductPage.
        if ((intent != null ? intent.resolveActivity(context.getPackageManager()) : null) != null) {
            context.startActivity(intent);
        } else if (context != null) {
            openProductPage(context, product);
        }
    }
}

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
    public static final Intent buildSysazoRouteIntent(PointInputParameter pointInputParameter, PointInputParameter pointInputParameter2) {
        Intrinsics.checkParameterIsNotNull(pointInputParameter, "start");
        Intrinsics.checkParameterIsNotNull(pointInputParameter2, "goal");
        Uri.Builder encodedAuthority = new Uri.Builder().scheme("sysazo").encodedAuthority("totalnavisearch");
        Intrinsics.checkExpressionValueIsNotNull(encodedAuthority, "builder");
        appendPointParams(encodedAuthority, pointInputParameter, true);
        appendPointParams(encodedAuthority, pointInputParameter2, false);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(encodedAuthority.toString()));
        intent.setPackage(Product.SYSAZO.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static final void openProductPage(Context context, Product product) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(product, "product");
        Intent intent = new Intent(Intent.ACTION_VIEW, product.getMarketUri());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static final void openUrl(Context context, String str) {
        Intrinsics.checkParameterIsNotNull(str, "url");
        if (context != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
        }
    }

    private static final void appendPointParams(Uri.Builder builder, PointInputParameter pointInputParameter, boolean z) {
        Pair hardcodedParse;
        String str2 = z ? "s_name" : "g_name";
        String str3 = z ? "s_prov_id" : "g_prov_id";
        String str4 = z ? "s_spot_id" : "g_spot_id";
        String str5 = z ? "s_node_id" : "g_node_id";
        String str6 = z ? "s_lat" : "g_lat";
        String str7 = z ? "s_lon" : "g_lon";
        String name = pointInputParameter.getName();
        if (name != null) {
            builder.appendQueryParameter(str2, name);
        }
        if (pointInputParameter.hasValidSpot() && (hardcodedParse = pointInputParameter.parseSpot()) != null) {
            builder.appendQueryParameter(str3, (String) hardcodedParse.getFirst());
            builder.appendQueryParameter(str4, (String) hardcodedParse.getSecond());
        }
        String node = pointInputParameter.getNode();
        if (node != null) {
            builder.appendQueryParameter(str5, node);
        }
        NTGeoLocation nTGeoLocation = new NTGeoLocation(pointInputParameter.getLat(), pointInputParameter.getLon());
        builder.appendQueryParameter(str6, String.valueOf(nTGeoLocation.getLatitudeMillSec()));
        builder.appendQueryParameter(str7, String.valueOf(nTGeoLocation.getLongitudeMillSec()));
    }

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
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean("has_shown_bicycle_sysazo_app_intro", true);
        edit.apply();
    }

    public static final Intent buildBicycleRouteIntent(PointInputParameter pointInputParameter, PointInputParameter pointInputParameter2) {
        Intrinsics.checkParameterIsNotNull(pointInputParameter, "start");
        Intrinsics.checkParameterIsNotNull(pointInputParameter2, "goal");
        Uri.Builder appendQueryParameter = new Uri.Builder().scheme("launchnavitimecycle").encodedAuthority("app/function").appendQueryParameter("function", "routeresult");
        Intrinsics.checkExpressionValueIsNotNull(appendQueryParameter, "builder");
        appendShortPointParams(appendQueryParameter, pointInputParameter, true);
        appendShortPointParams(appendQueryParameter, pointInputParameter2, false);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appendQueryParameter.toString()));
        intent.setPackage(Product.BICYCLE_SYSAZO.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static final void markSysazoIntroShown(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean("has_shown_sysazo_app_intro", true);
        edit.apply();
    }

    private static final void appendShortPointParams(Uri.Builder builder, PointInputParameter pointInputParameter, boolean z) {
        String str2 = z ? "s_name" : "g_name";
        String str3 = z ? "s_lat" : "g_lat";
        String str4 = z ? "s_lon" : "g_lon";
        String name = pointInputParameter.getName();
        if (name != null) {
            builder.appendQueryParameter(str2, name);
        }
        NTGeoLocation nTGeoLocation = new NTGeoLocation(pointInputParameter.getLat(), pointInputParameter.getLon());
        builder.appendQueryParameter(str3, String.valueOf(nTGeoLocation.getLatitudeMillSec()));
        builder.appendQueryParameter(str4, String.valueOf(nTGeoLocation.getLongitudeMillSec()));
    }

    // Starts the installed app, or opens its store page when it cannot be launched.
    public static final void launchProductApp(Context context, Product product) {
        Intrinsics.checkParameterIsNotNull(product, "product");
        Intent intent = null;
        PackageManager packageManager = context != null ? context.getPackageManager() : null;
        if (packageManager != null) {
            intent = packageManager.getLaunchIntentForPackage(product.getPackageName());
        }
        if ((intent != null ? intent.resolveActivity(context.getPackageManager()) : null) != null) {
            context.startActivity(intent);
        } else if (context != null) {
            openProductPage(context, product);
        }
    }
}

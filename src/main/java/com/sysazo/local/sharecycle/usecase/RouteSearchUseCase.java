/*
 * Starts a route search by choosing a fixed set of extra query parameters for the requested travel
 * mode and passing them, with the search parameter, to the route repository. Four constant maps
 * built in the static block hold the per-mode values. The walk and total modes copy theirs into a
 * new HashMap and add the walking speed read from preferences through the Context, while car and
 * bicycle return the shared map itself.
 */
package com.sysazo.local.sharecycle.usecase;

import android.content.Context;

import com.sysazo.local.sharecycle.domain.data.route.Route;
import com.sysazo.local.sharecycle.domain.model.RouteSearchParameter;
import com.sysazo.local.sharecycle.domain.repository.RouteRepository;
import com.sysazo.local.sharecycle.presentation.settings.WalkSpeed;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class RouteSearchUseCase {
    public static final Companion Companion = new Companion();
    /**
     * Each of these maps is built once and shared by every call; only the per-call copies made for
     * walk and total get extra entries.
     */
    private static final Map<String, String> bicycleParams;
    private static final Map<String, String> carParams;
    private static final Map<String, String> totalParams;
    private static final Map<String, String> walkParams;
    private final RouteRepository repository;

    public RouteSearchUseCase(RouteRepository routeSearchRepository) {
        repository = routeSearchRepository;
    }

    private final Map<String, String> getCarParams() {
        return carParams;
    }

    private final Map<String, String> getWalkParams(Context context) {
        // Copying leaves the static map untouched, so the walk speed added for one call never
        // carries into another.
        Map<String, String> map = new HashMap<>(walkParams);
        map.put("walkSpeed", WalkSpeed.Companion.fromPreferences(context).getKey());
        return map;
    }

    private final Map<String, String> getBicycleParams() {
        return bicycleParams;
    }

    private final Map<String, String> getTotalParams(Context context) {
        Map<String, String> map = new HashMap<>(totalParams);
        map.put("walkSpeed", WalkSpeed.Companion.fromPreferences(context).getKey());
        return map;
    }

    /**
     * Example: a BICYCLE parameter sends the three bicycle entries, while a TOTAL parameter sends
     * walkSpeed alone, since its base map is empty.
     */
    public final Single<Route> searchRoute(Context context, RouteSearchParameter parameter) {
        Map<String, String> params;
        switch (parameter.getType()) {
            case WALK:
                params = getWalkParams(context);
                break;
            case CAR:
                params = getCarParams();
                break;
            case TOTAL:
                params = getTotalParams(context);
                break;
            case BICYCLE:
                params = getBicycleParams();
                break;
            // Reached only for a type value that has no case above.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return repository.searchRoute(parameter, params);
    }

    public static final class Companion {

        private Companion() {
        }
    }

    static {
        walkParams = MapsKt.mapOf(TuplesKt.to("walk", "only"));
        carParams = MapsKt.mapOf(TuplesKt.to("car", "only"), TuplesKt.to("carRoute", "etc.smic"));
        totalParams = MapsKt.emptyMap();
        bicycleParams = MapsKt.mapOf(TuplesKt.to("bicycle", "only"), TuplesKt.to("bicycleSpeed", "standard"), TuplesKt.to("bicyclePriority", "recommend"));
    }
}

/*
 * Turns a map spot into a SpotSummary as an RxJava Function, usable in map operators through the
 * shared INSTANCE. A missing spot code becomes an empty string and a missing name a fixed
 * placeholder label; the address and the location's latitude and longitude are copied, and the
 * other fields keep their defaults.
 */
package com.sysazo.local.sharecycle.usecase;

import com.sysazo.local.sharecycle.domain.data.Coordinate;
import com.sysazo.local.sharecycle.domain.data.spot.SpotSummary;
import com.sysazo.map.control.model.MapSpotData;

import io.reactivex.functions.Function;

final class SpotSummaryMapper implements Function<MapSpotData, SpotSummary> {
    public static final SpotSummaryMapper INSTANCE = new SpotSummaryMapper();

    @Override
    public final SpotSummary apply(MapSpotData it) {
        String spotCode = it.getSpotCode();
        String name = it.getName();
        // Kotlin default-argument constructor: the mask 32714 selects the parameters left at their defaults
        return new SpotSummary(spotCode == null ? "" : spotCode, null, name == null ? "指定地点" : name, null, it.getAddress(), new Coordinate(it.getLocation().getLatitude(), it.getLocation().getLongitude()), null, null, null, null, null, null, null, null, null, 32714, null);
    }
}

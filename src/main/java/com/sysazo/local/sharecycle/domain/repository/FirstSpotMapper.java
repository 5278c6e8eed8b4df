package com.sysazo.local.sharecycle.domain.repository;

import com.sysazo.local.sharecycle.domain.data.spot.SpotListResponse;
import com.sysazo.local.sharecycle.domain.data.spot.SpotSummary;

import io.reactivex.functions.Function;

/**
 * Mapping function that reduces a spot list response to its first spot; SpotRepository.getSpot
 * uses it for detail lookups.
 */
final class FirstSpotMapper implements Function<SpotListResponse, SpotSummary> {
    public static final FirstSpotMapper INSTANCE = new FirstSpotMapper();

    @Override
    public final SpotSummary apply(SpotListResponse it) {
        // The list must not be empty: with no entries, get(0) throws and the mapped Single fails
        // with that error.
        return it.getItem().getList().get(0);
    }
}

/*
 * Mapping function that unwraps a spot list response into its full list of summaries;
 * SpotRepository.searchSpots uses the shared INSTANCE.
 */
package com.sysazo.local.sharecycle.domain.repository;

import com.sysazo.local.sharecycle.domain.data.spot.SpotListResponse;
import com.sysazo.local.sharecycle.domain.data.spot.SpotSummary;

import io.reactivex.functions.Function;

import java.util.List;

final class SpotListMapper implements Function<SpotListResponse, List<SpotSummary>> {
    public static final SpotListMapper INSTANCE = new SpotListMapper();

    @Override
    public final List<SpotSummary> apply(SpotListResponse it) {
        // Returns the item's list as is, so an empty result stays an empty list.
        return it.getItem().getList();
    }
}

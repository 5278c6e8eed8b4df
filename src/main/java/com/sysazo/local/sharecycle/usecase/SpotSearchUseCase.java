/*
 * Forwards spot lookups to the spot repository, each returned as a Single: a list search driven by
 * a GeoPoint.Word option, a single spot by its code, and autocomplete items for a type, a word and
 * a location. No argument is checked or changed before forwarding.
 */
package com.sysazo.local.sharecycle.usecase;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.sharecycle.domain.data.spot.AutocompleteItem;
import com.sysazo.local.sharecycle.domain.data.spot.SpotSummary;
import com.sysazo.local.sharecycle.domain.model.GeoPoint;
import com.sysazo.local.sharecycle.domain.repository.SpotRepository;

import io.reactivex.Single;

import java.util.List;

public final class SpotSearchUseCase {
    private final SpotRepository repository;

    public SpotSearchUseCase(SpotRepository spotSearchRepository) {
        repository = spotSearchRepository;
    }

    public final Single<List<SpotSummary>> searchSpots(GeoPoint.Word options) {
        return repository.searchSpots(options);
    }

    public final Single<SpotSummary> getSpot(String code) {
        return repository.getSpot(code);
    }

    public final Single<List<AutocompleteItem>> searchAutocomplete(String type, String word, NTGeoLocation location) {
        return repository.searchAutocomplete(type, word, location);
    }
}

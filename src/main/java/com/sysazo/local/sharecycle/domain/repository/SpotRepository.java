/*
 * Queries spots through SpotApi in three ways: a keyword search around a point, a detail lookup by
 * code, and autocomplete near a device location. Each call maps the raw response with one of the
 * shared mappers. Coordinates go to the API as one "lat,lon" string built by formatLocation.
 */
package com.sysazo.local.sharecycle.domain.repository;

import io.reactivex.Single;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.sharecycle.domain.data.spot.AutocompleteItem;
import com.sysazo.local.sharecycle.domain.data.spot.SpotSummary;
import com.sysazo.local.sharecycle.domain.model.GeoPoint;
import com.sysazo.local.sharecycle.domain.repository.api.SpotApi;

import java.util.List;

/**
 * スポット検索を扱うリポジトリ
 */
public final class SpotRepository {
    private final SpotApi spotSearchApi;

    public SpotRepository(SpotApi spotSearchApi) {
        this.spotSearchApi = spotSearchApi;
    }

    /**
     * スポット一覧情報を検索
     */
    public final Single<List<SpotSummary>> searchSpots(GeoPoint.Word options) {
        // The word and the position both come from one GeoPoint.Word, so each keyword search is
        // tied to a location.
        return spotSearchApi.getSpotList(
                options.getWord(),
                formatLocation(options.getLat(), options.getLon())
        )
                .map(SpotListMapper.INSTANCE);
    }

    /**
     * スポット詳細情報を取得
     */
    public final Single<SpotSummary> getSpot(String code) {
        // The detail endpoint answers with a spot list, and only its first entry is kept.
        return spotSearchApi.getPortDetail(code)
                .map(FirstSpotMapper.INSTANCE);
    }

    /**
     * スポットオートコンプリートを取得
     */
    public final Single<List<AutocompleteItem>> searchAutocomplete(
            String type,
            String word,
            NTGeoLocation location
    ) {
        return spotSearchApi.getAutocomplete(
                type,
                word,
                formatLocation(
                        location.getLatitude(),
                        location.getLongitude()
                )
        )
                .map(AutocompleteMapper.INSTANCE);
    }

    /**
     * Joins the two doubles with a comma using Java's default number text, e.g. 35.68 and 139.76
     * give "35.68,139.76", while a very small value such as 0.0001 prints as 1.0E-4.
     */
    private final String formatLocation(double latitude, double longitude) {
        return latitude + "," + longitude;
    }

}

/*
 * Wraps one SpotSummary as a list row, copying its name and address name into observable fields
 * when constructed. Later changes to the summary do not reach these fields.
 */
package com.sysazo.local.sharecycle.presentation.spotlist;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.sysazo.local.sharecycle.domain.data.spot.SpotSummary;

/**
 * スポット一覧の 1 行 (item_spot_list): スポット名と住所.
 */
public final class SpotListItem {

    private final SpotSummary spot;

    private final ObservableField<String> title;

    private final ObservableField<String> subtitle;

    private final ObservableBoolean visibility;

    public SpotListItem(SpotSummary spot) {
        this.spot = spot;
        this.title = new ObservableField<>(spot.getName());
        this.subtitle = new ObservableField<>(spot.getAddressName());
        // Starts visible, and nothing in this class changes it.
        this.visibility = new ObservableBoolean(true);
    }

    public final SpotSummary getSpot() {
        return spot;
    }

    public final ObservableField<String> getTitle() {
        return title;
    }

    public final ObservableField<String> getSubtitle() {
        return subtitle;
    }

    /** タイトルの表示 */
    public final ObservableBoolean getVisibility() {
        return visibility;
    }
}

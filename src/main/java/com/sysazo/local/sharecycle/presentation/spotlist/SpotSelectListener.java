/*
 * Callback for a spot chosen from the spot list.
 */
package com.sysazo.local.sharecycle.presentation.spotlist;

import com.sysazo.local.sharecycle.domain.data.spot.SpotSummary;

/**
 * スポット一覧の項目選択のリスナー.
 */
public interface SpotSelectListener {

    void onSpotClicked(SpotSummary spot);
}

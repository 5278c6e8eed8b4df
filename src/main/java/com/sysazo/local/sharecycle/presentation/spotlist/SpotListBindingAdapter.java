/*
 * Pushes spot rows from a data-binding expression into the spot list's SpotListAdapter.
 */
package com.sysazo.local.sharecycle.presentation.spotlist;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * fragment_spot_list の一覧に項目を流し込むバインディングアダプター.
 */
public final class SpotListBindingAdapter {

    private SpotListBindingAdapter() {
    }

    public static void updateAdapter(RecyclerView recyclerView, List<SpotListItem> items) {
        // Null items, or an adapter that is not a SpotListAdapter (including none yet), leave the
        // rows unchanged.
        if (items != null && recyclerView.getAdapter() instanceof SpotListAdapter) {
            ((SpotListAdapter) recyclerView.getAdapter()).setItems(items);
        }
    }
}

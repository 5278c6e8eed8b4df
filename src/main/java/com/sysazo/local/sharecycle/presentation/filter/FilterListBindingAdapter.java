/*
 * Pushes the filter rows from a data-binding expression into the list's FilterAdapter.
 */
package com.sysazo.local.sharecycle.presentation.filter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * fragment_filter の一覧に項目を流し込むバインディングアダプター.
 */
public final class FilterListBindingAdapter {

    private FilterListBindingAdapter() {
    }

    public static void setItems(RecyclerView recyclerView, List<FilterItem> items) {
        // Null items leave the current rows in place. So does a RecyclerView whose adapter is not
        // a FilterAdapter, including one with no adapter yet.
        if (items != null && recyclerView.getAdapter() instanceof FilterAdapter) {
            ((FilterAdapter) recyclerView.getAdapter()).setItems(items);
        }
    }
}

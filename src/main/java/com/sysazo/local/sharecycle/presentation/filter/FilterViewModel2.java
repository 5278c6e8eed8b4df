/*
 * Backs one filter row. It exposes the company name, the company icon resource and the checked
 * flag shared with the FilterItem. A tap flips that flag and then reports the item to the
 * OnItemClickListener, such as FilterViewModel.
 */
package com.sysazo.local.sharecycle.presentation.filter;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

/**
 * フィルター一覧の行のビューモデル (item_filter).
 */
public final class FilterViewModel2 {

    private final FilterItem item;

    private final OnItemClickListener listener;

    private final ObservableField<String> label;

    private final ObservableInt count;

    public FilterViewModel2(FilterItem item, OnItemClickListener listener) {
        this.item = item;
        this.listener = listener;
        this.label = new ObservableField<>(item.getCompany().getName());
        // Despite its name, count holds the company's icon resource id, not a number of anything.
        this.count = new ObservableInt(item.getCompany().getIconRes());
    }

    public final ObservableBoolean getChecked() {
        return item.getChecked();
    }

    public final ObservableField<String> getLabel() {
        return label;
    }

    /** 事業者アイコン */
    public final ObservableInt getCount() {
        return count;
    }

    public final void onClick() {
        // The flag is flipped before the listener runs, so the listener recounts with the new
        // value.
        item.getChecked().set(!item.getChecked().get());
        if (listener != null) {
            listener.onItemClick(item);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(FilterItem item);
    }
}

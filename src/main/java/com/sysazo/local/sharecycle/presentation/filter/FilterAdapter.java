/*
 * Shows a list of FilterItem rows; each is inflated from item_filter and bound to a new
 * FilterViewModel2 that carries the shared click listener. setItems replaces the whole list and
 * redraws every row.
 */
package com.sysazo.local.sharecycle.presentation.filter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.binding.FilterItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * フィルター一覧のアダプター.
 */
public final class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    /**
     * Must not be null, since getItemCount calls size on it; getItems returns this same list.
     */
    private List<FilterItem> items = new ArrayList<>();

    private final FilterViewModel2.OnItemClickListener listener;

    public FilterAdapter(FilterViewModel2.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FilterItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_filter, parent, false);
        return new FilterViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        // executePendingBindings applies the new model before the row is drawn.
        holder.getBinding().setViewModel(new FilterViewModel2(items.get(position), listener));
        holder.getBinding().executePendingBindings();
    }

    public List<FilterItem> getItems() {
        return items;
    }

    public void setItems(List<FilterItem> items) {
        // Stored by reference, so changes made later through getItems or through the caller's list
        // are not shown until notifyDataSetChanged runs again.
        this.items = items;
        notifyDataSetChanged();
    }

    public static final class FilterViewHolder extends RecyclerView.ViewHolder {

        private final FilterItemBinding binding;

        public FilterViewHolder(FilterItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public FilterItemBinding getBinding() {
            return binding;
        }
    }
}

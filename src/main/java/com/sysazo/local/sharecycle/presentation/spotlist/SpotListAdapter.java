/*
 * Shows SpotListItem rows in a RecyclerView through data-bound item_spot_list layouts and reports
 * a tapped row to an OnSpotClickListener as that row's SpotSummary. setItems replaces the whole
 * list and triggers a full redraw. Each holder gets its click handler once, when it is created.
 * The handler looks up the row at tap time, so it stays correct after the holder is rebound to
 * another item.
 */
package com.sysazo.local.sharecycle.presentation.spotlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.binding.SpotListItemBinding;
import com.sysazo.local.sharecycle.domain.data.spot.SpotSummary;

import java.util.ArrayList;
import java.util.List;

public final class SpotListAdapter extends RecyclerView.Adapter<SpotListAdapter.SpotViewHolder> {

    private List<SpotListItem> items = new ArrayList<>();

    private final OnSpotClickListener listener;

    public SpotListAdapter(OnSpotClickListener listener) {
        super();
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SpotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");

        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        ViewDataBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.item_spot_list,
                parent,
                false
        );

        Intrinsics.checkExpressionValueIsNotNull(binding, "DataBindingUtil.inflate(…spot_list, parent, false)");

        SpotListItemBinding itemBinding = (SpotListItemBinding) binding;
        final SpotViewHolder holder = new SpotViewHolder(itemBinding);

        holder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The position is read when the tap happens, not captured at creation. NO_POSITION
                // occurs for an item that is being removed or has not been laid out yet, and such
                // taps are dropped.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.onSpotClick(items.get(position).getSpot());
            }
        });

        return holder;
    }

    /**
     * Returns the same list instance the adapter reads from, not a copy.
     */
    public List<SpotListItem> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(SpotViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");

        SpotListItem item = items.get(position);

        // Handing the row's SpotListItem to the binding as viewModel lets the layout expressions
        // fill the row. The click listener was already set in onCreateViewHolder.
        holder.getBinding().setViewModel(item);
    }

    public void setItems(List<SpotListItem> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");

        // The list is kept by reference, so changes the caller makes to it later only show after
        // another notify call. notifyDataSetChanged redraws every row, since no diff is computed.
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnSpotClickListener {

        void onSpotClick(SpotSummary spot);
    }

    public static final class SpotViewHolder extends RecyclerView.ViewHolder {

        private final SpotListItemBinding binding;

        public SpotViewHolder(SpotListItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkParameterIsNotNull(binding, "binding");
            this.binding = binding;
        }

        public SpotListItemBinding getBinding() {
            return binding;
        }
    }

}

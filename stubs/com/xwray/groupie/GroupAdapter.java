// Stand-in for Groupie (com.xwray.groupie:groupie), which no registry here serves: only the members this project calls.
package com.xwray.groupie;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over groups: adapter position n is the n-th item of the groups laid end to end.
 * Each item's layout is its view type; a group's changes reach the RecyclerView as the matching notify calls.
 */
public class GroupAdapter<VH extends ViewHolder> extends RecyclerView.Adapter<VH> implements GroupDataObserver {

    private final List<Group> groups = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public GroupAdapter() {
    }

    /** Appends {@code group} after the groups already shown. */
    public void add(Group group) {
        int start = getItemCount();
        group.registerGroupDataObserver(this);
        groups.add(group);
        notifyItemRangeInserted(start, group.getItemCount());
    }

    /** Told of clicks on any item's view, with that item. */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        notifyDataSetChanged();
    }

    /** The item at adapter position {@code position}. */
    public Item getItem(int position) {
        int offset = position;
        for (Group group : groups) {
            int count = group.getItemCount();
            if (offset < count) {
                return group.getItem(offset);
            }
            offset -= count;
        }
        throw new IndexOutOfBoundsException("Adapter has " + getItemCount() + " items, asked for " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group group : groups) {
            count += group.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getLayout();
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return (VH) itemForViewType(viewType).createViewHolder(itemView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(VH holder, int position) {
        getItem(position).bind(holder, position, onItemClickListener);
    }

    // Group changes, in positions inside the group, become adapter notifications.

    @Override
    public void onItemRangeChanged(Group group, int positionStart, int itemCount) {
        notifyItemRangeChanged(adapterPosition(group) + positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(Group group, int positionStart, int itemCount) {
        notifyItemRangeInserted(adapterPosition(group) + positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(Group group, int positionStart, int itemCount) {
        notifyItemRangeRemoved(adapterPosition(group) + positionStart, itemCount);
    }

    @Override
    public void onItemMoved(Group group, int fromPosition, int toPosition) {
        int start = adapterPosition(group);
        notifyItemMoved(start + fromPosition, start + toPosition);
    }

    /** The adapter position of {@code group}'s first item. */
    private int adapterPosition(Group group) {
        int position = 0;
        for (Group each : groups) {
            if (each == group) {
                return position;
            }
            position += each.getItemCount();
        }
        throw new IllegalArgumentException("Group is not in this adapter: " + group);
    }

    /** An item whose layout is {@code viewType}: it makes the view holder for that layout. */
    private Item itemForViewType(int viewType) {
        int count = getItemCount();
        for (int position = 0; position < count; position++) {
            Item item = getItem(position);
            if (item.getLayout() == viewType) {
                return item;
            }
        }
        throw new IllegalStateException("No item has layout " + viewType);
    }
}

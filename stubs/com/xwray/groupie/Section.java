// Stand-in for Groupie (com.xwray.groupie:groupie), which no registry here serves: only the members this project calls.
package com.xwray.groupie;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list of groups (the body) followed by an optional footer group. {@link #update(Collection)}
 * replaces the body and tells the adapter, through DiffUtil, which rows were added, removed, moved or changed.
 */
public class Section implements Group {

    private final List<Group> children = new ArrayList<>();
    private Group footer;
    private final List<GroupDataObserver> observers = new ArrayList<>();

    public Section() {
    }

    /** Replaces the body with {@code groups}; the footer stays. */
    public void update(Collection<? extends Group> groups) {
        final List<Item> oldItems = flatten(children);
        final List<Item> newItems = flatten(groups);
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                Item oldItem = oldItems.get(oldItemPosition);
                Item newItem = newItems.get(newItemPosition);
                // Items of different layouts are never the same row; check that first so that an
                // isSameAs() which casts its argument only ever sees its own kind.
                return oldItem.getLayout() == newItem.getLayout() && newItem.isSameAs(oldItem);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
            }
        });
        children.clear();
        children.addAll(groups);
        // The body starts at this section's first position, so DiffUtil's positions are ours too.
        diff.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                for (GroupDataObserver observer : observers) {
                    observer.onItemRangeInserted(Section.this, position, count);
                }
            }

            @Override
            public void onRemoved(int position, int count) {
                for (GroupDataObserver observer : observers) {
                    observer.onItemRangeRemoved(Section.this, position, count);
                }
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                for (GroupDataObserver observer : observers) {
                    observer.onItemMoved(Section.this, fromPosition, toPosition);
                }
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                for (GroupDataObserver observer : observers) {
                    observer.onItemRangeChanged(Section.this, position, count);
                }
            }
        });
    }

    /** Shows {@code footer} after the body, in place of any earlier footer. */
    public void setFooter(Group footer) {
        int footerStart = bodyItemCount();
        if (this.footer != null && this.footer.getItemCount() > 0) {
            int oldCount = this.footer.getItemCount();
            for (GroupDataObserver observer : observers) {
                observer.onItemRangeRemoved(this, footerStart, oldCount);
            }
        }
        this.footer = footer;
        if (footer != null && footer.getItemCount() > 0) {
            for (GroupDataObserver observer : observers) {
                observer.onItemRangeInserted(this, footerStart, footer.getItemCount());
            }
        }
    }

    @Override
    public int getItemCount() {
        return bodyItemCount() + (footer != null ? footer.getItemCount() : 0);
    }

    @Override
    public Item getItem(int position) {
        int offset = position;
        for (Group child : children) {
            int count = child.getItemCount();
            if (offset < count) {
                return child.getItem(offset);
            }
            offset -= count;
        }
        if (footer != null && offset < footer.getItemCount()) {
            return footer.getItem(offset);
        }
        throw new IndexOutOfBoundsException("Section has " + getItemCount() + " items, asked for " + position);
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver groupDataObserver) {
        if (groupDataObserver != null && !observers.contains(groupDataObserver)) {
            observers.add(groupDataObserver);
        }
    }

    private int bodyItemCount() {
        int count = 0;
        for (Group child : children) {
            count += child.getItemCount();
        }
        return count;
    }

    private static List<Item> flatten(Collection<? extends Group> groups) {
        List<Item> items = new ArrayList<>();
        for (Group group : groups) {
            for (int i = 0; i < group.getItemCount(); i++) {
                items.add(group.getItem(i));
            }
        }
        return items;
    }
}

// Stand-in for Groupie (com.xwray.groupie:groupie), which no registry here serves: only the members this project calls.
package com.xwray.groupie;

import android.view.View;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One row of a {@link GroupAdapter}: its layout is {@link #getLayout()} (also its view type), and
 * {@link #bind(ViewHolder, int)} fills the view inflated from it.
 */
public abstract class Item<VH extends ViewHolder> implements Group {

    /** Items made without an id get a distinct negative one. */
    private static final AtomicLong NEXT_ID = new AtomicLong(0);

    private final long id;

    public Item() {
        this.id = NEXT_ID.decrementAndGet();
    }

    public long getId() {
        return id;
    }

    /** The layout resource inflated for this item. */
    public abstract int getLayout();

    /** Fills the view holder's views for this item. */
    public abstract void bind(VH viewHolder, int position);

    /** Makes the view holder for a view inflated from {@link #getLayout()}. */
    @SuppressWarnings("unchecked")
    public VH createViewHolder(View itemView) {
        return (VH) new ViewHolder(itemView);
    }

    /** Whether {@code other} stands for the same row as this item (used to work out what {@link Section#update} changed). */
    public boolean isSameAs(Item other) {
        return getLayout() == other.getLayout() && getId() == other.getId();
    }

    /** Called by the adapter: hooks up clicks, then binds. */
    void bind(VH viewHolder, int position, OnItemClickListener onItemClickListener) {
        viewHolder.bind(this, onItemClickListener);
        bind(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Item getItem(int position) {
        if (position != 0) {
            throw new IndexOutOfBoundsException("Item has one position, asked for " + position);
        }
        return this;
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver groupDataObserver) {
        // An item's own count never changes, and nothing in this project asks an item to redraw itself.
    }
}

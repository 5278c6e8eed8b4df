// Stand-in for Groupie (com.xwray.groupie:groupie), which no registry here serves: only the members this project calls.
package com.xwray.groupie;

/** A run of items shown one after another in a {@link GroupAdapter}; an {@link Item} is a group of one. */
public interface Group {

    /** How many items this group shows. */
    int getItemCount();

    /** The item at {@code position}, counted inside this group. */
    Item getItem(int position);

    /** The observer (the adapter) that this group tells about its changes. */
    void registerGroupDataObserver(GroupDataObserver groupDataObserver);
}

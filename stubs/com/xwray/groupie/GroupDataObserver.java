// Stand-in for Groupie (com.xwray.groupie:groupie), which no registry here serves: only the members this project calls.
package com.xwray.groupie;

/** Told by a group when its items change; positions are counted inside that group. */
public interface GroupDataObserver {

    void onItemRangeChanged(Group group, int positionStart, int itemCount);

    void onItemRangeInserted(Group group, int positionStart, int itemCount);

    void onItemRangeRemoved(Group group, int positionStart, int itemCount);

    void onItemMoved(Group group, int fromPosition, int toPosition);
}

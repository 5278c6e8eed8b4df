// Stand-in for Groupie (com.xwray.groupie:groupie), which no registry here serves: only the members this project calls.
package com.xwray.groupie;

import android.view.View;

/** Set on a {@link GroupAdapter}; told which item's view was clicked. */
public interface OnItemClickListener {

    void onItemClick(Item item, View view);
}

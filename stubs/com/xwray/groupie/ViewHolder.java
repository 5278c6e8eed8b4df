// Stand-in for Groupie (com.xwray.groupie:groupie), which no registry here serves: only the members this project calls.
package com.xwray.groupie;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holds one item's view and delivers clicks on it, with the item it shows, to the adapter's listener. */
public class ViewHolder extends RecyclerView.ViewHolder {

    private Item item;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener clickForwarder = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (onItemClickListener != null && item != null) {
                onItemClickListener.onItemClick(item, view);
            }
        }
    };

    public ViewHolder(View rootView) {
        super(rootView);
    }

    /** Called by the adapter before the item fills the view. */
    void bind(Item item, OnItemClickListener onItemClickListener) {
        this.item = item;
        this.onItemClickListener = onItemClickListener;
        itemView.setOnClickListener(onItemClickListener != null ? clickForwarder : null);
    }
}

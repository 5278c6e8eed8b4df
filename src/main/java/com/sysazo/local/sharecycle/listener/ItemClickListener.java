/*
 * Click listener bound to a fixed list position. On each click it passes that position and the
 * clicked view to a callback.
 */
package com.sysazo.local.sharecycle.listener;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    final ItemClickCallback callback;
    /**
     * Captured at construction, so the listener must be recreated when the position changes.
     */
    final int position;

    public interface ItemClickCallback {
        void onItemClick(int position, View view);
    }

    public ItemClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        callback.onItemClick(position, view);
    }
}

// Stand-in for Groupie's data-binding module (com.xwray.groupie:groupie-databinding), which no registry here serves: only the members this project calls.
package com.xwray.groupie.databinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xwray.groupie.Item;

/**
 * An item whose layout is a data-binding layout: the row's view gets its binding from
 * {@link DataBindingUtil#bind(View)}, and subclasses fill that binding in {@link #bind(ViewDataBinding, int)}.
 */
public abstract class BindableItem<T extends ViewDataBinding> extends Item<ViewHolder<T>> {

    public BindableItem() {
    }

    @Override
    public ViewHolder<T> createViewHolder(View itemView) {
        T binding = DataBindingUtil.bind(itemView);
        return new ViewHolder<>(binding);
    }

    @Override
    public void bind(ViewHolder<T> viewHolder, int position) {
        bind(viewHolder.binding, position);
        // Apply the variables just set now, so the row is right before it is drawn.
        viewHolder.binding.executePendingBindings();
    }

    /** Fills {@code viewBinding} for this item. */
    public abstract void bind(T viewBinding, int position);
}

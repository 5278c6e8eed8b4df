// Stand-in for Groupie's data-binding module (com.xwray.groupie:groupie-databinding), which no registry here serves: only the members this project calls.
package com.xwray.groupie.databinding;

import androidx.databinding.ViewDataBinding;

/** A view holder for a data-bound layout: it keeps the binding made for the row's view. */
public class ViewHolder<T extends ViewDataBinding> extends com.xwray.groupie.ViewHolder {

    public final T binding;

    public ViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}

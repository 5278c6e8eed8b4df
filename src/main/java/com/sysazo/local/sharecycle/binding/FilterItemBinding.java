/*
 * Holds the views of one filter row (check box, row container and label) and its FilterViewModel2;
 * the subclass receives the views from its constructor and implements setViewModel, which is how
 * the row gets its check state, label, icon and click handling.
 */
package com.sysazo.local.sharecycle.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.presentation.filter.FilterViewModel2;

public abstract class FilterItemBinding extends ViewDataBinding {

    public final CheckBox checkBox;

    public final LinearLayout filterLayout;

    public final TextView labelText;

    protected FilterViewModel2 viewModel;

    protected FilterItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , CheckBox checkBox
        , LinearLayout filterLayout
        , TextView labelText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.filterLayout = filterLayout;
        this.labelText = labelText;
    }

    public abstract void setViewModel(FilterViewModel2 viewModel);

}

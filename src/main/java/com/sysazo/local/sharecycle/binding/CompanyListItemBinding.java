/*
 * Holds the views of one company list row and the CompanyListViewModel2 bound to it; a subclass
 * receives the row container and name text from its constructor, and attaching a view model
 * through setViewModel is what drives the row's text, icon and click handling.
 */
package com.sysazo.local.sharecycle.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.presentation.companylist.CompanyListViewModel2;

public abstract class CompanyListItemBinding extends ViewDataBinding {

    public final LinearLayout itemLayout;

    public final TextView nameText;

    protected CompanyListViewModel2 viewModel;

    protected CompanyListItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , LinearLayout itemLayout
        , TextView nameText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.itemLayout = itemLayout;
        this.nameText = nameText;
    }

    public abstract void setViewModel(CompanyListViewModel2 viewModel);

}

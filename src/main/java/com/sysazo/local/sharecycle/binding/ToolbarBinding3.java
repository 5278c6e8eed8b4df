/*
 * Declares the toolbar view and the ToolbarViewModel field that a subclass reads when wiring the
 * navigation button; the subclass constructor passes the toolbar in.
 */
package com.sysazo.local.sharecycle.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel;

public abstract class ToolbarBinding3 extends ViewDataBinding {

    public final Toolbar toolbar;

    protected ToolbarViewModel viewModel;

    protected ToolbarBinding3(DataBindingComponent bindingComponent, View root, int localFieldCount
        , Toolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }

}

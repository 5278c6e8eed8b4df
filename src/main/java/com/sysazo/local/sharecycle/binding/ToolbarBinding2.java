/*
 * Declares a binding for a layout with a single `Toolbar`. The model lives in `toolbarV`, and the
 * concrete subclass implements `setToolbarV` to store it and rebind.
 */
package com.sysazo.local.sharecycle.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel;

public abstract class ToolbarBinding2 extends ViewDataBinding {

    /**
     * Read by the subclass during `executeBindings` to wire the navigation click.
     */
    protected ToolbarViewModel toolbarV;

    @NonNull
    public final Toolbar toolbar;


    protected ToolbarBinding2(DataBindingComponent bindingComponent, View root, int localFieldCount,
                              @NonNull Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }

    public abstract void setToolbarV(@Nullable ToolbarViewModel toolbarV);

}

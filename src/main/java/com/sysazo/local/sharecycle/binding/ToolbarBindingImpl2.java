/*
 * Binds a toolbar layout so that a click on the navigation button reaches
 * `ToolbarViewModel.onNavigationClick`. Setting the model sets dirty bit 0x1 and requests a
 * rebind. `executeBindings` then installs one reused click listener that holds the current model,
 * or removes the listener when the model is null. `invalidateAll` sets bit 0x2, so the first pass
 * after construction also wires the listener.
 */
package com.sysazo.local.sharecycle.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel;

public class ToolbarBindingImpl2 extends ToolbarBinding2 {

    /**
     * There are no included layouts and no views looked up by id; the single slot 0 is the root
     * `Toolbar`.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Created on first need and reused, so rebinding only swaps the model it points at.
     */
    private NavigationClickListener navigationClickListener;
    // Each bit marks a binding expression that has to be re-evaluated.
    private long mDirtyFlags = -1L;

    public ToolbarBindingImpl2(@Nullable DataBindingComponent bindingComponent,
                               @NonNull View root) {
        // One slot is enough because the root view is the toolbar itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes,
                sViewsWithIds));

    }

    private ToolbarBindingImpl2(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        // The binding observes no local fields, so `onFieldChange` never has work to do.
        super(bindingComponent, root, 0,

                (Toolbar) bindings[0]);
        // Clears the binding tag so the root is not taken as an unbound marker.
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlag;
        synchronized (this) {
            dirtyFlag = mDirtyFlags;
            mDirtyFlags = 0;
        }

        NavigationClickListener toolbarVMClick = null;
        ToolbarViewModel toolbarViewModel = toolbarV;
        // 0x3 covers a new model (0x1) and a full invalidate (0x2).
        if ((dirtyFlag & 0x3L) != 0) {
            if (toolbarViewModel != null) {
                NavigationClickListener toolbarViewNavigationClickListener = navigationClickListener;
                if (toolbarViewNavigationClickListener == null) {
                    toolbarViewNavigationClickListener = new NavigationClickListener();
                    navigationClickListener = toolbarViewNavigationClickListener;
                }
                // With a non-null model this returns the shared listener, now holding that model.
                toolbarVMClick = toolbarViewNavigationClickListener
                        .setToolbarVMset(toolbarViewModel);
            }
        }
        if ((dirtyFlag & 0x3L) != 0) {
            // When the model is null, `toolbarVMClick` is still null here, so the navigation click
            // listener is removed.
            this.toolbar.setNavigationOnClickListener(toolbarVMClick);
        }

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any earlier flags, since bit 0x2 alone makes the next pass rewire the
            // listener.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // There is no contained binding, so only this binding's own flags count.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setToolbarV(@Nullable ToolbarViewModel toolbarV) {
        this.toolbarV = toolbarV;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding with property id 1, then schedules `executeBindings`.
        notifyPropertyChanged(1);
        super.requestRebind();

    }

    /**
     * Forwards the click to the model it holds; `onClick` requires that model to be non-null.
     */
    public static class NavigationClickListener implements View.OnClickListener {
        private ToolbarViewModel toolbarViewModel;

        public NavigationClickListener setToolbarVMset(ToolbarViewModel toolbarVMset) {
            this.toolbarViewModel = toolbarVMset;
            // Returns null for a null model, so the caller can pass the result straight to
            // `setNavigationOnClickListener`.
            return (toolbarVMset == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.toolbarViewModel.onNavigationClick(arg0);
        }
    }
}

/*
 * Connects a toolbar's navigation button to ToolbarViewModel.onNavigationClick through one
 * reusable listener object. executeBindings wraps the current view model in that listener, or
 * clears the toolbar's navigation listener when the view model is null. There are no observed
 * fields, and setVariable accepts no variable.
 */
package com.sysazo.local.sharecycle.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel;

public class ToolbarBindingImpl3 extends ToolbarBinding3  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // listeners
    private OnClickListenerImpl clickListener;

    /**
     * Forwards navigation clicks to the view model it holds; setValue returns null for a null view
     * model, so the toolbar only receives this listener while it holds a non-null value.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ToolbarViewModel value;
        public OnClickListenerImpl setValue(ToolbarViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onNavigationClick(view); 
        }
    }

    /**
     * Only bits 0x1 and 0x2 are read; both -1 at construction and 0x2 from invalidateAll match
     * mask 0x3.
     */
    private long mDirtyFlags = -1L;
    public ToolbarBindingImpl3(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ToolbarBindingImpl3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed slots, so onFieldChange never has a field to handle and always returns
        // false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.Toolbar) bindings[0]
            );
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ToolbarViewModel viewModel = this.viewModel;
        OnClickListenerImpl viewModelOnNavigationClickAndroidViewViewJavaLangObjectNullCalculatedListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // The single clickListener instance is created on first use and reused on later
            // passes; only its target view model is replaced.
            if (viewModel != null) {
                // read viewModel::onNavigationClick(android.view.View)
                viewModelOnNavigationClickAndroidViewViewJavaLangObjectNullCalculatedListener = (((clickListener == null) ? (clickListener = new OnClickListenerImpl()) : clickListener).setValue(viewModel));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null view model yields a null listener here, which removes any navigation click
            // handler set earlier.
            this.toolbar.setNavigationOnClickListener(viewModelOnNavigationClickAndroidViewViewJavaLangObjectNullCalculatedListener);
        }
    }
}

/*
 * Puts a ToolbarViewModel's navigation icon and navigation click handler into the root Toolbar.
 * setViewModel sets dirty bit 0x1 and asks for a rebind. executeBindings then reads the icon with
 * the root view's context and wraps the model's onNavigationClick in a reused OnClickListenerImpl.
 * Nothing observable is registered, so only a new model or invalidateAll causes a rebind.
 */
package com.sysazo.local.sharecycle.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel;

public class ToolbarBindingImpl extends ToolbarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // listeners
    private OnClickListenerImpl mViewModelOnNavigationClickAndroidViewViewOnClickListener;

    // 0x1 viewModel, 0x2 initial binding
    private long mDirtyFlags = -1L;

    public ToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: the root view is itself the Toolbar, so no id map is needed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields, which is why onFieldChange always returns false.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts no variables by id, so the model can be given only through setViewModel.
        return false;
    }

    @Override
    public void setViewModel(@Nullable ToolbarViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ToolbarViewModel viewModel = mViewModel;
        android.graphics.drawable.Drawable viewModelNavigationIconContext = null;
        // The listener object is created on first use and afterwards only pointed at the current
        // model.
        OnClickListenerImpl viewModelOnNavigationClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model both values stay null, so the pass below removes the icon and
                // the click listener.
                if (viewModel != null) {
                    // read viewModel.navigationIcon(context)
                    viewModelNavigationIconContext = viewModel.navigationIcon(getRoot().getContext());
                    // read viewModel::onNavigationClick
                    viewModelOnNavigationClickAndroidViewViewOnClickListener = (((mViewModelOnNavigationClickAndroidViewViewOnClickListener == null) ? (mViewModelOnNavigationClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnNavigationClickAndroidViewViewOnClickListener).setValue(viewModel));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.toolbar.setNavigationIcon(viewModelNavigationIconContext);
            // Both calls run together whenever bit 0x1 or bit 0x2 is set.
            this.toolbar.setNavigationOnClickListener(viewModelOnNavigationClickAndroidViewViewOnClickListener);
        }
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ToolbarViewModel value;
        /**
         * Returns null for a null model, so the toolbar gets no listener at all instead of one
         * that forwards to nothing.
         */
        public OnClickListenerImpl setValue(ToolbarViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view on to the model's onNavigationClick.
            this.value.onNavigationClick(arg0);
        }
    }
}

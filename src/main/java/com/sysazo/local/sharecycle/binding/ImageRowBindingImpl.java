/*
 * Locates a row's views, passes them to ImageRowBinding and takes part in the refresh cycle with
 * no values to bind. The public constructor has mapBindings fill a five-slot array, with the root
 * ConstraintLayout in slot 0 and the four id-registered views in slots 1 to 4. The private
 * constructor casts the slots, ties the root to this binding and flags a full rebind.
 * executeBindings later only clears that flag.
 */
package com.sysazo.local.sharecycle.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.R;

public class ImageRowBindingImpl extends ImageRowBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots map by number (padding_view 1, line_icon 2, link_name 3, indicator 4) and are
        // passed on as 4, 2, 3, 1 to match ImageRowBinding's parameter order.
        sViewsWithIds.put(R.id.padding_view, 1);
        sViewsWithIds.put(R.id.line_icon, 2);
        sViewsWithIds.put(R.id.link_name, 3);
        sViewsWithIds.put(R.id.indicator, 4);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ImageRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ImageRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the tag mapBindings used to find the root before the root is linked to this
        // binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit remains set; only executeBindings zeroes the flags.
     */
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // bit 0: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
